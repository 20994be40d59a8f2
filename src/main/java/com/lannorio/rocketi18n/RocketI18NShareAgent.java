/*
 * Turns a JSON parameter string into a share request for the IShareService component and reports
 * the outcome to the caller's listeners as JSON. getShareDataBuilderWithParam reads the optional
 * keys into local values, maps them onto a content model builder and wraps that with the current
 * activity and panel id; on a JSONException it returns null, which both share methods report as a
 * params error. Both share methods register a result callback that serializes TTShareResult with
 * Gson and adds code, message and a channel name for shareType. The panel variant also registers a
 * cancel callback when showPanel is true. Activity results and permission results are forwarded
 * unchanged to the same component.
 */
package com.lannorio.rocketi18n;

import android.content.Intent;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTDYAnchorAppInfo;
import com.bytedance.ttgame.module.share.api.entity.TTDYMicroAppInfo;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareDouYinExtendModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.entity.TTWBExtra;
import com.bytedance.ttgame.module.share.api.panel.OnTTPanelActionCallback;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.share.PanelListener;
import com.lannorio.share.ShareAgent;
import com.lannorio.share.ShareListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NShareAgent extends ShareAgent {
    private static final String TAG = "RocketI18NShareAgent";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The component is looked up on each call rather than held in a field.
        IShareService iShareService = Rocket.getInstance().getComponent(IShareService.class);
        iShareService.handleShareResultOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IShareService iShareService = Rocket.getInstance().getComponent(IShareService.class);
        // Unlike the activity-result hook, this call also passes the current activity from
        // ActivityManager.
        iShareService.onRequestPermissionsResult(ActivityManager.getActivity(),requestCode, permissions, grantResults);
    }

    @Override
    public void shareContentV2(String paramsJsonStr, boolean showPanel, final ShareListener shareListener, final PanelListener panelListener) {
        Logger.i(TAG, "shareContent: " + paramsJsonStr);


        // A null builder means the parameter JSON could not be read; the failure goes to
        // shareListener synchronously and no share is attempted.
        TTShareData.Builder shareDataBuilder = getShareDataBuilderWithParam(paramsJsonStr);
        if (shareDataBuilder == null) {
            shareListener.onShareFailed("shareContent: params error");
            Logger.i(TAG, "shareContent: params error");
            return;
        }

        // 分享结果回调
        shareDataBuilder.setEventCallback(new TTShareEventCallback.EmptyShareEventCallBack() {
            @Override
            public void onShareResultEvent(TTShareResult shareResult) {
                super.onShareResultEvent(shareResult);

                // The result is serialized as a tree so extra properties can be added. addProperty
                // replaces any existing member of the same name, so shareType ends up holding the
                // channel string from TTShareItemType.getChannel rather than the serialized field
                // value.
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(shareResult);
                GSDKError error = shareResult.error;
                if (error != null) {
                    jsonElement.getAsJsonObject().addProperty("code", error.getCode());
                    jsonElement.getAsJsonObject().addProperty("message", error.getMessage());
                }
                jsonElement.getAsJsonObject().addProperty("shareType", TTShareItemType.getChannel(shareResult.shareType));
                String shareResultStr = gson.toJson(jsonElement);
                // Success needs a non-null error object whose isSuccess() is true; a result with
                // no error object at all goes to onShareFailed.
                if (error != null && error.isSuccess()) {
                    shareListener.onShareSuccess(shareResultStr);
                } else {
                    shareListener.onShareFailed(shareResultStr);
                }
            }
        });
        // The cancel callback is registered only when a panel is shown, so panelListener goes
        // unused when showPanel is false.
        if (showPanel) {
            shareDataBuilder.setPanelActionCallback(new OnTTPanelActionCallback.EmptyPanelActionCallback() {
                @Override
                public void onPanelDismissByShareCanel(TTShareResult shareResult) {
                    super.onPanelDismissByShareCanel(shareResult);

                    Gson gson = new Gson();
                    // Built the same way as the share result JSON, with code, message and the
                    // channel name for shareType.
                    JsonElement jsonElement = gson.toJsonTree(shareResult);
                    if (shareResult.error != null) {
                        jsonElement.getAsJsonObject().addProperty("code", shareResult.error.getCode());
                        jsonElement.getAsJsonObject().addProperty("message", shareResult.error.getMessage());
                    }
                    jsonElement.getAsJsonObject().addProperty("shareType", TTShareItemType.getChannel(shareResult.shareType));
                    String shareResultStr = gson.toJson(jsonElement);
                    panelListener.onCancelShareByClosePanel(shareResultStr);
                }
            });
        }

        // Both callbacks are set on the builder before build so they become part of the data
        // handed to the service.
        TTShareData data = shareDataBuilder.build();
        IShareService shareService = Rocket.getInstance().getComponent(IShareService.class);
        shareService.shareContent(data, showPanel);
    }

    /**
     * Every key is optional: a missing key leaves its local value null, and the matching setter
     * below is skipped. Any JSONException aborts the whole read and returns null, whether it comes
     * from unparseable input or from a key with the wrong type, such as a tags value that is not
     * an array.
     */
    private TTShareData.Builder getShareDataBuilderWithParam(String params) {
        String title = null;
        String content = null;
        String linkUrl = null;
        String imageUrl = null;
        String videoUrl = null;
        ArrayList<String> tags = null;
        TTDYMicroAppInfo microAppInfo = null;
        TTDYAnchorAppInfo anchorAppInfo = null;
        String sgName = null;
        String secName = null;
        String sgExtParam = null;
        String contentType = null;
        String shareType = null;
        String panelId = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("title")) {
                title = jsonObject.getString("title");
                Logger.i(TAG, "title: " + title);
            }
            if (jsonObject.has("content")) {
                content = jsonObject.getString("content");
                Logger.i(TAG, "content: " + content);
            }
            if (jsonObject.has("linkUrl")) {
                linkUrl = jsonObject.getString("linkUrl");
                Logger.i(TAG, "linkUrl: " + linkUrl);
            }
            if (jsonObject.has("imageUrl")) {
                imageUrl = jsonObject.getString("imageUrl");
                Logger.i(TAG, "imageUrl: " + imageUrl);
            }
            if (jsonObject.has("videoUrl")) {
                videoUrl = jsonObject.getString("videoUrl");
                Logger.i(TAG, "VideoUrl: " + videoUrl);
            }
            // Only the presence of hasTags matters, not its value. When it is present, the tag
            // list and both app-info objects are created even if no related keys follow, so the
            // extension model below is attached with an empty tag list. Every such request also
            // sets the anchor business type to 10.
            if (jsonObject.has("hasTags")) {
                tags = new ArrayList<>();
                microAppInfo = new TTDYMicroAppInfo();
                anchorAppInfo = new TTDYAnchorAppInfo();
                anchorAppInfo.setAnchorBusinessType(10);
                // Tags are copied in array order, and an empty array leaves the list empty.
                if (jsonObject.has("tags")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("tags");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            tags.add(jsonArray.getString(i));
                        }
                    }
                    Logger.i(TAG, "hasTags: " + Arrays.toString(tags.toArray()));
                }
                if (jsonObject.has("microAppId")) {
                    microAppInfo.setAppId(jsonObject.getString("microAppId"));
                    Logger.i(TAG, "microAppId: " + jsonObject.getString("microAppId"));
                }
                if (jsonObject.has("microAppTitle")) {
                    microAppInfo.setAppTitle(jsonObject.getString("microAppTitle"));
                    Logger.i(TAG, "microAppTitle: " + jsonObject.getString("microAppTitle"));
                }
                if (jsonObject.has("microAppUrl")) {
                    microAppInfo.setAppUrl(jsonObject.getString("microAppUrl"));
                    Logger.i(TAG, "microAppUrl: " + jsonObject.getString("microAppUrl"));
                }
                if (jsonObject.has("microAppDescription")) {
                    microAppInfo.setDescription(jsonObject.getString("microAppDescription"));
                    Logger.i(TAG, "microAppDescription: " + jsonObject.getString("microAppDescription"));
                }
                if (jsonObject.has("anchorAppInfoExtra")) {
                    // The nested object is passed on as a JSONObject, not a string; the log
                    // pretty-prints it with an indent of 4.
                    anchorAppInfo.setGameExtra(jsonObject.getJSONObject("anchorAppInfoExtra"));
                    Logger.i(TAG, "anchorAppInfoExtra:\n" + jsonObject.getJSONObject("anchorAppInfoExtra").toString(4) + "\n");
                }
            }
            if (jsonObject.has("sgName")) {
                sgName = jsonObject.getString("sgName");
                Logger.i(TAG, "sgName: " + sgName);
            }
            if (jsonObject.has("secName")) {
                secName = jsonObject.getString("secName");
                Logger.i(TAG, "secName:" + secName);
            }
            if (jsonObject.has("sgExtParam")) {
                sgExtParam = jsonObject.getString("sgExtParam");
                Logger.i(TAG, "sgExtParam:" + sgExtParam);
            }
            if (jsonObject.has("contentType")) {
                contentType = jsonObject.getString("contentType");
                Logger.i(TAG, "contentType: " + contentType);
            }
            if (jsonObject.has("shareType")) {
                shareType = jsonObject.getString("shareType");
                Logger.i(TAG, "shareType: " + shareType);
            }
            if (jsonObject.has("panelId")) {
                panelId = jsonObject.getString("panelId");
                Logger.i(TAG, "panelId: " + panelId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // This second phase runs only after every key has been read successfully, so a partly
        // valid input never produces a builder.
        TTShareContentModel.Builder shareContentBuilder = new TTShareContentModel.Builder();
        if (title != null) {
            shareContentBuilder.setTitle(title);
        }
        if (content != null) {
            shareContentBuilder.setDesc(content);
        }
        if (linkUrl != null) {
            shareContentBuilder.setWebPageUrl(linkUrl);
        }
        if (imageUrl != null) {
            shareContentBuilder.setImageUrl(imageUrl);
        }
        if (videoUrl != null) {
            shareContentBuilder.setVideoUrl(videoUrl);
        }
        TTShareDouYinExtendModel shareDouYinExtendModel = null;
        // All three objects are created together under hasTags, so this test is true exactly when
        // that key was present.
        if (tags != null && microAppInfo != null && anchorAppInfo != null) {
            shareDouYinExtendModel = new TTShareDouYinExtendModel(tags, microAppInfo, anchorAppInfo);
            shareContentBuilder.setShareDouYinExtendModel(shareDouYinExtendModel);
        }
        // sgName alone decides whether a TTWBExtra is attached; secName and sgExtParam are copied
        // even when they are null.
        if (sgName != null) {
            TTWBExtra ttwbExtra = new TTWBExtra();
            ttwbExtra.setSgName(sgName);
            ttwbExtra.setSecName(secName);
            ttwbExtra.setSgExtParam(sgExtParam);
            shareContentBuilder.setWBExtra(ttwbExtra);
        }
        // An empty shareType string is treated like a missing one, and no share type is set.
        if (shareType != null && !shareType.isEmpty()) {
            TTShareItemType shareItemType = TTShareItemType.getShareItemType(shareType);
            shareContentBuilder.setShareType(shareItemType);
        }
        // A missing contentType is mapped to the string "null" so the switch never receives a null
        // value. Matching is exact and case-sensitive: "LINK" maps to H5, and any unlisted value,
        // for example "link", falls to the default and becomes TEXT with the same warning.
        switch (contentType != null ? contentType : "null") {
            case "TEXT":
                shareContentBuilder.setShareContentType(TTShareContentType.TEXT);
                break;
            case "LINK":
                shareContentBuilder.setShareContentType(TTShareContentType.H5);
                break;
            case "IMAGE":
                shareContentBuilder.setShareContentType(TTShareContentType.IMAGE);
                break;
            case "VIDEO":
                shareContentBuilder.setShareContentType(TTShareContentType.VIDEO);
                break;
            case "TEXT_IMAGE":
                shareContentBuilder.setShareContentType(TTShareContentType.TEXT_IMAGE);
                break;
            case "SUPER_GROUP":
                shareContentBuilder.setShareContentType(TTShareContentType.SUPER_GROUP);
                break;
            default:
                Logger.w(TAG, "getShareDataBuilderWithParam: contentType in params is null, contentType is set to TEXT as default");
                shareContentBuilder.setShareContentType(TTShareContentType.TEXT);
                break;
        }
        TTShareData.Builder builder = new TTShareData.Builder();
        // The activity is read from ActivityManager when the builder is made, not when the share
        // is sent.
        builder.setActivity(ActivityManager.getActivity());
        builder.setShareContentModel(shareContentBuilder.build());
        if (panelId != null) {
            builder.setPanelId(panelId);
        }
        return builder;
    }


    /**
     * Uses the same parsing and result reporting as shareContentV2, but registers no panel
     * callback even when showPanel is true, and the request goes through shareContentSilent.
     */
    @Override
    public void shareContentSilentV2(String paramsJsonStr, boolean showPanel, final ShareListener shareListener) {
        Logger.i(TAG, "shareContentSilent: " + paramsJsonStr);


        TTShareData.Builder shareDataBuilder = getShareDataBuilderWithParam(paramsJsonStr);
        if (shareDataBuilder == null) {
            shareListener.onShareFailed("shareContentSilent: params error");
            Logger.i(TAG, "shareContentSilent: params error");
            return;
        }

        // 分享结果回调
        shareDataBuilder.setEventCallback(new TTShareEventCallback.EmptyShareEventCallBack() {
            @Override
            public void onShareResultEvent(TTShareResult shareResult) {
                super.onShareResultEvent(shareResult);

                // Serialized and judged exactly as in shareContentV2, so a result with no error
                // object also counts as a failure.
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(shareResult);
                GSDKError error = shareResult.error;
                if (error != null) {
                    jsonElement.getAsJsonObject().addProperty("code", error.getCode());
                    jsonElement.getAsJsonObject().addProperty("message", error.getMessage());
                }
                jsonElement.getAsJsonObject().addProperty("shareType", TTShareItemType.getChannel(shareResult.shareType));
                String shareResultStr = gson.toJson(jsonElement);
                if (error != null && error.isSuccess()) {
                    shareListener.onShareSuccess(shareResultStr);
                } else {
                    shareListener.onShareFailed(shareResultStr);
                }
            }
        });

        TTShareData data = shareDataBuilder.build();
        IShareService shareService = Rocket.getInstance().getComponent(IShareService.class);
        shareService.shareContentSilent(data, showPanel);
    }
}
