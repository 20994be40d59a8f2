// Stand-in for the vendor SDK's notice service: notices come from the vendor server, so fetching them is not available here.
package com.bytedance.ttgame.module.notice.api;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.Map;

public class NoticeService implements INoticeService {
    @Override
    public void fetchNotices(Activity activity, Map<String, String> params, FetchNoticesCallback callback) {
        Rocket.post(() -> callback.onFail(GSDKError.NOT_AVAILABLE));
    }
}
