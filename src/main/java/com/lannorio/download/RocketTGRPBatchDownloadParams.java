package com.lannorio.download;

import java.io.Serializable;

/**
 * Batch download options, read through package-private fields within com.lannorio.download. The
 * needReturn* flags only add path lists to the matching callback's JSON.
 */
public class RocketTGRPBatchDownloadParams implements Serializable {
    /**
     * One of the RocketTGRPBatchDownloadType constants.
     */
    int type = RocketTGRPBatchDownloadType.ByAllRes;
    boolean isSequential = false;
    String[] paths = null;
    String directory = null;
    String label = null;
    int priority = 0;
    int policy = 0;
    boolean startDownloadImmediately = true;
    boolean needReturnResPathListOnStartCallback = false;
    boolean needReturnResPathListOnProgressCallback = false;
    boolean needReturnResPathListOnResumeCallback = false;
    boolean needReturnSuccessResPathListOnPauseCallback = false;
    boolean needReturnUnfinishedResPathListOnPauseCallback = false;
    boolean needReturnSuccessResPathListOnStopCallback = false;
    boolean needReturnUnfinishedResPathListOnStopCallback = false;
    boolean needReturnSuccessResPathListOnCompleteCallback = false;
    boolean needReturnUnfinishedResPathListOnCompleteCallback = false;
}
