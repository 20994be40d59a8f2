// Stand-in for the Hades downloader library: the state of a single-file task when a callback fires.
package com.bytedance.hades.downloader.api.data;

public class DownloadInfo {
    private final int id;
    private final String url;
    private final int status;
    private final long curBytes;
    private final long totalBytes;
    private final long transientSpeed;
    private final int errCode;
    private final String errMsg;

    /** transientSpeed in bytes per millisecond. */
    public DownloadInfo(int id, String url, int status, long curBytes, long totalBytes, long transientSpeed,
            int errCode, String errMsg) {
        this.id = id;
        this.url = url;
        this.status = status;
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
        this.transientSpeed = transientSpeed;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getId() { return id; }
    public String getUrl() { return url; }
    public int getStatus() { return status; }
    public long getCurBytes() { return curBytes; }
    public long getTotalBytes() { return totalBytes; }
    public long getTransientSpeed() { return transientSpeed; }
    public int getErrCode() { return errCode; }
    public String getErrMsg() { return errMsg; }

    @Override
    public String toString() {
        return "DownloadInfo{id=" + id + ", url=" + url + ", status=" + status + ", " + curBytes + "/" + totalBytes
                + ", errCode=" + errCode + ", errMsg=" + errMsg + "}";
    }
}
