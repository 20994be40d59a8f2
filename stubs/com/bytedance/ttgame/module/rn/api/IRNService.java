// Stand-in for the vendor SDK's in-game page (RN) service interface.
package com.bytedance.ttgame.module.rn.api;

import android.app.Activity;

import com.bytedance.ttgame.module.rn.api.model.GmUploadInfo;

import java.util.List;
import java.util.Map;

public interface IRNService {
    void registerRNUnityNotificationListener(IUnityNotificationListener listener);

    void updateGameConfig(Activity activity, GmUploadInfo info, IConfigListener listener);

    void openFaceVerify(Activity activity, String url, IActivityListener listener);

    boolean appOpenMarketUrl(Activity activity, String url);

    boolean appOpenMarketUrl(Activity activity, String url, String inGameId, IRNPageListener listener);

    boolean appOpenMarketUrl(Activity activity, String url, String inGameId, Map<String, Object> data, IRNPageListener listener);

    void queryActivityNotifyByType(Activity activity, String type, IQueryNotifyListener listener);

    void queryActivityNotifyById(Activity activity, String id, IQueryNotifyListener listener);

    void queryConfigValueByKey(Activity activity, String key, IConfigLoadListener listener);

    void hideRNWindow(Activity activity, String windowId, IWindowOperationListener listener);

    void showRNWindow(Activity activity, String windowId, IWindowOperationListener listener);

    void closeRNWindow(Activity activity, String windowId, WindowListener listener);

    List getOpenWindowList();

    void popAllWindow(Activity activity);

    void sendEventToRN(Activity activity, String rnName, String eventName, String message);

    boolean getRNDebug();

    void setRNDebug(boolean enable);

    void showTestPage(Activity activity);
}
