// Stand-in for the vendor SDK's share content.
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

public class TTShareContentModel {
    public String title;
    public String desc;
    public String webPageUrl;
    public String imageUrl;
    public String videoUrl;
    public TTShareDouYinExtendModel douYinExtendModel;
    public TTWBExtra wbExtra;
    public TTShareItemType shareType;
    public TTShareContentType contentType;

    public static class Builder {
        private final TTShareContentModel model = new TTShareContentModel();

        public void setTitle(String title) {
            model.title = title;
        }

        public void setDesc(String desc) {
            model.desc = desc;
        }

        public void setWebPageUrl(String webPageUrl) {
            model.webPageUrl = webPageUrl;
        }

        public void setImageUrl(String imageUrl) {
            model.imageUrl = imageUrl;
        }

        public void setVideoUrl(String videoUrl) {
            model.videoUrl = videoUrl;
        }

        public void setShareDouYinExtendModel(TTShareDouYinExtendModel douYinExtendModel) {
            model.douYinExtendModel = douYinExtendModel;
        }

        public void setWBExtra(TTWBExtra wbExtra) {
            model.wbExtra = wbExtra;
        }

        public void setShareType(TTShareItemType shareType) {
            model.shareType = shareType;
        }

        public void setShareContentType(TTShareContentType contentType) {
            model.contentType = contentType;
        }

        public TTShareContentModel build() {
            return model;
        }
    }
}
