// Stand-in for the vendor SDK's push payload, sent to the game as JSON: the link a push opens and its extra data.
package com.bytedance.ttgame.module.push.api;

public class PushInfo {
    public String openUrl;
    public String ext;

    public PushInfo(String openUrl, String ext) {
        this.openUrl = openUrl;
        this.ext = ext;
    }
}
