// Stand-in for the Hades downloader library: the state of a multi-file task when a callback fires.
package com.bytedance.hades.downloader.api.data;

public class DownloadMultiInfo {
    private final int id;
    private final int status;
    private final long curBytes;
    private final long totalBytes;
    private final long transientSpeed;
    private final int downloadedFilesCount;
    private final int totalFilesCount;
    private final int errCode;
    private final String errMsg;

    /** transientSpeed in KiB per second. */
    public DownloadMultiInfo(int id, int status, long curBytes, long totalBytes, long transientSpeed,
            int downloadedFilesCount, int totalFilesCount, int errCode, String errMsg) {
        this.id = id;
        this.status = status;
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
        this.transientSpeed = transientSpeed;
        this.downloadedFilesCount = downloadedFilesCount;
        this.totalFilesCount = totalFilesCount;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getId() { return id; }
    public int getStatus() { return status; }
    public long getCurBytes() { return curBytes; }
    public long getTotalBytes() { return totalBytes; }
    public long getTransientSpeed() { return transientSpeed; }
    public int getDownloadedFilesCount() { return downloadedFilesCount; }
    public int getTotalFilesCount() { return totalFilesCount; }
    public int getErrCode() { return errCode; }
    public String getErrMsg() { return errMsg; }

    @Override
    public String toString() {
        return "DownloadMultiInfo{id=" + id + ", status=" + status + ", files " + downloadedFilesCount + "/"
                + totalFilesCount + ", " + curBytes + "/" + totalBytes + ", errCode=" + errCode + ", errMsg=" + errMsg + "}";
    }
}
