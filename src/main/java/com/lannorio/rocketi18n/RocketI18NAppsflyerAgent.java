/*
 * Bridges Rocket's AppsFlyer deep-link and conversion callbacks to the game's listeners, and
 * buffers a result that arrives before a listener is set. onApplicationCreate installs both SDK
 * callbacks. Each callback either delivers straight to the registered listener or caches the JSON
 * in a field, and the matching setter flushes that cache once. Only the latest unread result of
 * each kind is kept, and a delivered cache is cleared so it is not sent twice.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.appsflyer.api.AppsFlyerDataListener;
import com.bytedance.ttgame.module.appsflyer.api.AppsFlyerDeepLinkCallback;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.appsflyer.AFAttributionListener;
import com.lannorio.appsflyer.AFDeeplinkListener;
import com.lannorio.appsflyer.AppsFlyerAgent;

import java.util.Map;

import org.json.JSONObject;

public final class RocketI18NAppsflyerAgent extends AppsFlyerAgent {

    private final String TAG = "RocketI18NAppsflyerAgent";
    /**
     * Cached deep-link JSON waiting for a listener; null means nothing is pending.
     */
    private String deeplinkData = null;
    /**
     * Holds either conversion JSON or a serialized error; isConversionDataSuccess records which
     * one.
     */
    private String conversionDataOrErrorJson = null;
    private boolean isConversionDataSuccess;


    /**
     * Both listeners stay null until their setters run, and results that arrive before then go to
     * the cache fields.
     */
    private AFDeeplinkListener deepLinkListener = null;
    private AFAttributionListener attributionListener = null;

    @Override
    public void onApplicationCreate(Application app) {
        Logger.i(TAG, "onApplicationCreate start");
        //deeplink 结果回调
        Rocket.getInstance().getComponent(IAppsFlyerService.class)
                .setAFDeepLinkDataCallback(new AppsFlyerDeepLinkCallback() {
                    @Override
                    public void onAppsFlyerDeepLinking(Map<String, String> map) {
                        // The map is serialized as a JSON object string; for example, key k with
                        // value v gives {"k":"v"}.
                        String info = new JSONObject(map).toString();
                        if (null == info) {
                            info = "";
                        }
                        Logger.d(TAG, "onAppsFlyerDeepLinking: " + info);
                        // Delivering directly also clears the cache, so setAFDeeplinkListener
                        // cannot replay an older link later.
                        if (null != deepLinkListener) {//如果早注册了，那么可以直接回传
                            deepLinkListener.onDeepLink(info);
                            deeplinkData = null;
                        } else { //没有注册，先缓存结果
                            // Overwrites any earlier unread link, so only the latest one is
                            // replayed.
                            deeplinkData = info;
                        }
                    }
                });

        //attribution 结果回调
        Rocket.getInstance().getComponent(IAppsFlyerService.class)
            .setAFDataCallback(new AppsFlyerDataListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                // Same serialization as the deep-link path, applied to the conversion map.
                String info = new JSONObject(map).toString();
                if (null == info) {
                    info = "";
                }
                Logger.d(TAG, "onConversionDataSuccess: " + info);
                if (null != attributionListener) {
                    // true marks this payload as conversion data rather than an error.
                    attributionListener.onConversionData(true, info);
                    conversionDataOrErrorJson = null;
                } else {
                    // The flag and payload are stored together, so setAFAttributionListener
                    // replays them with the matching success value.
                    isConversionDataSuccess = true;
                    conversionDataOrErrorJson = info;
                }
            }
            @Override
            public void onConversionDataFail(String error) {

                // Wraps the plain error text as a GSDKError with code -1, so listeners receive
                // JSON in the failure case too, serialized by Gson from its fields.
                GSDKError gsdkError = new GSDKError(-1, error, -1, error);
                Gson gson = new Gson();
                String errorJson = gson.toJson(gsdkError);
                Logger.d(TAG, "onConversionDataFail: " + errorJson);
                if (null != attributionListener) {
                    attributionListener.onConversionData(false, errorJson);
                    conversionDataOrErrorJson = null;
                } else  {
                    isConversionDataSuccess = false;
                    conversionDataOrErrorJson = errorJson;
                }
            }

            // Attribution failures are only logged: they reach no listener and are not cached.
            @Override
            public void onAttributionFailure(String error) {
                Logger.d(TAG, "onAttributionFailure: " + error);
            }
        });
    }


    @Override
    public void setAFDeeplinkListener(AFDeeplinkListener listener) {
        Logger.i(TAG, "setAFDeeplinkListener");
        // Passing null only detaches the listener; later deep links are cached again until a
        // non-null listener arrives.
        this.deepLinkListener = listener;//1、如果注册了，那么可以看一下有没有缓存的数据。有的话我们可以发出去
        if (null != deepLinkListener && null != deeplinkData) {
            deepLinkListener.onDeepLink(deeplinkData);
            deeplinkData = null;
        }
    }

    @Override
    public void setAFAttributionListener(AFAttributionListener listener) {
        Logger.i(TAG, "setAFAttributionListener");
        this.attributionListener = listener;
        // Replays a result that arrived before registration exactly once, then clears it along
        // with its flag's relevance.
        if (null != attributionListener && null != conversionDataOrErrorJson) {
            attributionListener.onConversionData(isConversionDataSuccess, conversionDataOrErrorJson);
            conversionDataOrErrorJson = null;
        }
    }

    @Override
    public String getAppsFlyerUID() {
        // appContext is inherited from AppsFlyerAgent and passed to Rocket unchanged.
        return Rocket.getInstance()
                .getComponent(IAppsFlyerService.class).getAppsFlyerUID(appContext);
    }
}
