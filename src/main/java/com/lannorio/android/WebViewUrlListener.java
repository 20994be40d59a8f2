/*
 * Callback that receives each URL a web view agent reports loading.
 */
package com.lannorio.android;

public interface WebViewUrlListener {
    void onLoadUrl(String url);
}
