// Stand-in for the vendor SDK's activity-notice query callback.
package com.bytedance.ttgame.module.rn.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.rn.api.model.NotifyData;

import java.util.List;

public interface IQueryNotifyListener {
    void onFailed();

    void onSuccess(List<NotifyData> list);

    void onNetworkError(GSDKError error);
}
