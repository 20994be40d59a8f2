/*
 * A single callback that carries an initialisation result flag and a message.
 */
package com.lannorio.downloader;

public interface IDownloaderInitListener {
    void onInitResult(boolean result, String message);
}
