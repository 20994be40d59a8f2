/*
 * Names the two supported downloader backends: Hades and TGRP.
 */
package com.lannorio.downloader;

public enum ESupportDownloaderType {
    Hades,
    TGRP,
}
