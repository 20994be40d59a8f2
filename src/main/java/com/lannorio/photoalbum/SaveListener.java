package com.lannorio.photoalbum;

/**
 * Result of a save into the album.
 */
public interface SaveListener {
    void onSaveResult(boolean success);
}
