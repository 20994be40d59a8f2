// Stand-in for the vendor SDK's extra share data for one short-video app.
package com.bytedance.ttgame.module.share.api.entity;

import java.util.ArrayList;

public class TTShareDouYinExtendModel {
    public final ArrayList<String> tags;
    public final TTDYMicroAppInfo microAppInfo;
    public final TTDYAnchorAppInfo anchorAppInfo;

    public TTShareDouYinExtendModel(ArrayList<String> tags, TTDYMicroAppInfo microAppInfo, TTDYAnchorAppInfo anchorAppInfo) {
        this.tags = tags;
        this.microAppInfo = microAppInfo;
        this.anchorAppInfo = anchorAppInfo;
    }
}
