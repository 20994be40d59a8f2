/*
 * Fetches notices for the current activity through the SDK notice service and hands the outcome to
 * a NoticeListener as a JSON string. fetchNotice decodes the params JSON object into a map, logs
 * each pair, then sends the request. Success serializes the response's notice list, and failure
 * serializes the whole GSDKError, both with the same Gson instance.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.notice.api.INoticeService;
import com.bytedance.ttgame.module.notice.api.Notice;
import com.bytedance.ttgame.module.notice.api.ResponseData;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.notice.NoticeAgent;
import com.lannorio.notice.NoticeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RocketI18NNoticeAgent extends NoticeAgent {
    private static final String TAG = "RocketI18NNoticeAgent";

    @Override
    public void fetchNotice(String params, final NoticeListener noticeListener) {
        Logger.i(TAG, "fetch notice begin " + params);

        Gson gson = new Gson();
        // params must be a JSON object such as {"lang":"en"}; its keys and values become the query
        // map passed to fetchNotices.
        Map<String, String> paramsMap = gson.fromJson(params, HashMap.class);

        // params output
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            Logger.i(TAG, "key: " + key + "  value: " + value);
        }

        INoticeService noticeService = Rocket.getInstance().getComponent(INoticeService.class);
        noticeService.fetchNotices(ActivityManager.getActivity(), paramsMap, new INoticeService.FetchNoticesCallback() {

            @Override
            public void onSuccess(ResponseData responseData) {
                List<Notice> noticesList = responseData.getData();
                // Only getData() is passed on, so the listener sees just the notice list; an empty
                // list arrives as [].
                String noticeResult = gson.toJson(noticesList);
                Logger.i(TAG, "fetch notice success " + noticeResult);
                noticeListener.OnNoticeFinish(true, noticeResult);
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                Logger.i(TAG, "fetch notice Fail! code: " + gsdkError.getCode() + " msg: " + gsdkError.getMessage());
                // The error is serialized directly rather than reshaped into code and msg, so its
                // JSON field names follow GSDKError's own fields.
                String errorResult = gson.toJson(gsdkError);
                noticeListener.OnNoticeFinish(false, errorResult);
            }
        });
    }

    @Override
    public void onApplicationCreate(Application app) {}
}
