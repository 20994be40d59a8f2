package com.lannorio.android;

import androidx.core.content.FileProvider;

/**
 * 作为一个ContentProvider提供外部文件的安全访问
 */
public class OasisFileProvider extends FileProvider {
}
