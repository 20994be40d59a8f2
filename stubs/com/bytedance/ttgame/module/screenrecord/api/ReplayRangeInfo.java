// Stand-in for the vendor SDK's highlight time range: kept as given.
package com.bytedance.ttgame.module.screenrecord.api;

public class ReplayRangeInfo {
    private final float startTime;
    private final float endTime;
    private String uniqueName;
    private String aliasId;
    private String highlightName;

    public ReplayRangeInfo(float startTime, float endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public ReplayRangeInfo(float startTime, float endTime, String uniqueName, String aliasId, String highlightName) {
        this(startTime, endTime);
        this.uniqueName = uniqueName;
        this.aliasId = aliasId;
        this.highlightName = highlightName;
    }
}
