package com.lannorio.thanos;

/**
 * Handed to download.
 */
public interface ThanosDownloadListener {
}
