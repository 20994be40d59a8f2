// Stand-in for the vendor SDK's in-game page (RN) service: its pages and configs come from the vendor's servers, so nothing opens and lookups are not available here.
package com.bytedance.ttgame.module.rn.api;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.rn.api.model.GmUploadInfo;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Answers on the main looper; the debug flag is kept. No page is ever open. */
public class RNService implements IRNService {
    private boolean debug;

    @Override
    public void registerRNUnityNotificationListener(IUnityNotificationListener listener) {
    }

    @Override
    public void updateGameConfig(Activity activity, GmUploadInfo info, IConfigListener listener) {
        Rocket.post(() -> listener.onReceiveErrorCode(GSDKError.NOT_AVAILABLE));
    }

    @Override
    public void openFaceVerify(Activity activity, String url, IActivityListener listener) {
        Rocket.post(() -> listener.onNetworkError(GSDKError.NOT_AVAILABLE));
    }

    @Override
    public boolean appOpenMarketUrl(Activity activity, String url) {
        return false;
    }

    @Override
    public boolean appOpenMarketUrl(Activity activity, String url, String inGameId, IRNPageListener listener) {
        return false;
    }

    @Override
    public boolean appOpenMarketUrl(Activity activity, String url, String inGameId, Map<String, Object> data, IRNPageListener listener) {
        return false;
    }

    @Override
    public void queryActivityNotifyByType(Activity activity, String type, IQueryNotifyListener listener) {
        Rocket.post(listener::onFailed);
    }

    @Override
    public void queryActivityNotifyById(Activity activity, String id, IQueryNotifyListener listener) {
        Rocket.post(listener::onFailed);
    }

    @Override
    public void queryConfigValueByKey(Activity activity, String key, IConfigLoadListener listener) {
        Rocket.post(() -> listener.onfailed(GSDKError.NOT_AVAILABLE));
    }

    @Override
    public void hideRNWindow(Activity activity, String windowId, IWindowOperationListener listener) {
        Rocket.post(() -> listener.onOperationResult(false));
    }

    @Override
    public void showRNWindow(Activity activity, String windowId, IWindowOperationListener listener) {
        Rocket.post(() -> listener.onOperationResult(false));
    }

    @Override
    public void closeRNWindow(Activity activity, String windowId, WindowListener listener) {
        Rocket.post(() -> listener.onWindowClosed(false));
    }

    @Override
    public List getOpenWindowList() {
        return new ArrayList<>();
    }

    @Override
    public void popAllWindow(Activity activity) {
    }

    @Override
    public void sendEventToRN(Activity activity, String rnName, String eventName, String message) {
    }

    @Override
    public boolean getRNDebug() {
        return debug;
    }

    @Override
    public void setRNDebug(boolean enable) {
        debug = enable;
    }

    @Override
    public void showTestPage(Activity activity) {
    }
}
