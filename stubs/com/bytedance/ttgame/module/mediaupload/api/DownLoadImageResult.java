// Stand-in for the vendor SDK's downloaded image; only the vendor's media server has them, so none is made.
package com.bytedance.ttgame.module.mediaupload.api;

public class DownLoadImageResult {
}
