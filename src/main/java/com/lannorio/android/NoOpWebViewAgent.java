/*
 * Fallback web view agent whose methods all do nothing; WebViewAgent.createInstance uses it when
 * no configured agent class can be created.
 */
package com.lannorio.android;

public class NoOpWebViewAgent extends WebViewAgent {
    @Override
    public void open(String url, String config) {
        //nothing to do
    }

    @Override
    public void openWithExtra(String url, String config, String extra) {
        //nothing to do
    }

    @Override
    public void registerWebViewUrlListener(WebViewUrlListener webViewUrlListener) {

    }

    @Override
    public void unregisterWebViewUrlListener() {

    }
}
