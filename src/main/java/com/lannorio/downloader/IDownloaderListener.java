package com.lannorio.downloader;

/**
 * Every callback defaults to a no-op, so implementers override only those they need. The TGRP
 * batch bridge calls only the onMulti* ones.
 */
public interface IDownloaderListener {
    default void onStart(String str) {
    }

    default void onProgress(String str) {
    }

    default void onStop(boolean result, String str) {
    }

    default void onPause(String str) {
    }

    default void onResume(String str) {
    }

    default void onComplete(boolean result, String str) {
    }

    default void onMultiStart(String str) {
    }

    default void onMultiProgress(String str) {
    }

    default void onMultiStop(String str) {
    }

    default void onMultiPause(String str) {
    }

    default void onMultiResume(String str) {
    }

    default void onMultiComplete(boolean result, String str) {
    }
}
