/*
 * Callbacks for single downloads (URL or JSON strings) and batch downloads (the Multi methods, all
 * JSON strings). Every method has an empty default, so implementers override only the events they
 * need.
 */
package com.lannorio.downloader;

public interface IDownloaderListener {
    default void onStart(String url) {
    }

    default void onProgress(String json) {
    }

    default void onStop(boolean result, String url) {
    }

    default void onPause(String url) {
    }

    default void onResume(String url) {
    }

    default void onComplete(boolean result, String json) {
    }

    default void onMultiStart(String json) {
    }

    default void onMultiProgress(String json) {
    }

    default void onMultiStop(String json) {
    }

    default void onMultiPause(String json) {
    }

    default void onMultiResume(String json) {
    }

    /**
     * From the TGRP batch bridge, result is true only when the batch ended with code 0.
     */
    default void onMultiComplete(boolean result, String json) {
    }
}
