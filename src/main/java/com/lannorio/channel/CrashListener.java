package com.lannorio.channel;

/**
 * Result of an upload of a file.
 */
public interface CrashListener {
    void onUploadFile(String result);
}
