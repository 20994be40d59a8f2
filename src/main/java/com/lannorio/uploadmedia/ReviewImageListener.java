/*
 * Receives one review outcome as an ok flag plus error text.
 */
package com.lannorio.uploadmedia;

public interface ReviewImageListener {
    void onResult(boolean isOk, String error);
}
