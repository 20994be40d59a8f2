package com.lannorio.android;

/**
 * Paths of a picked image: cropped big and small, or the original with its size.
 */
public interface ImagePickListener {
    void onPick(String path, String pathSmall);
    void onPickOrigin(String path, int width, int height);
}
