package com.lannorio.photoalbum;

/**
 * Result of the storage permission request.
 */
public interface RequestPerListener {
    void onRequestResult(boolean granted);
}
