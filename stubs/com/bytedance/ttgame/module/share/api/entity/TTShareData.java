// Stand-in for the vendor SDK's share request.
package com.bytedance.ttgame.module.share.api.entity;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.panel.OnTTPanelActionCallback;

public class TTShareData {
    public Activity activity;
    public TTShareContentModel contentModel;
    public String panelId;
    public TTShareEventCallback eventCallback;
    public OnTTPanelActionCallback panelActionCallback;

    public static class Builder {
        private final TTShareData data = new TTShareData();

        public void setActivity(Activity activity) {
            data.activity = activity;
        }

        public void setShareContentModel(TTShareContentModel contentModel) {
            data.contentModel = contentModel;
        }

        public void setPanelId(String panelId) {
            data.panelId = panelId;
        }

        public void setEventCallback(TTShareEventCallback eventCallback) {
            data.eventCallback = eventCallback;
        }

        public void setPanelActionCallback(OnTTPanelActionCallback panelActionCallback) {
            data.panelActionCallback = panelActionCallback;
        }

        public TTShareData build() {
            return data;
        }
    }
}
