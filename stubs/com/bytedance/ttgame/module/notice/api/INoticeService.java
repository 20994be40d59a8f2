// Stand-in for the vendor SDK's notice service interface: fetches the game's notices.
package com.bytedance.ttgame.module.notice.api;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;

import java.util.Map;

public interface INoticeService {
    void fetchNotices(Activity activity, Map<String, String> params, FetchNoticesCallback callback);

    interface FetchNoticesCallback {
        void onSuccess(ResponseData data);

        void onFail(GSDKError error);
    }
}
