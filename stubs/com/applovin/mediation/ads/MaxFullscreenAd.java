// Stand-in for what AppLovin MAX's full-screen ads share: no ad service here, so every load is "no fill".
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd implements MaxAd {
    private static final int NO_FILL = 204;
    private static final int NOT_READY = -24;

    private final String adUnitId;
    private MaxAdListener listener;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override public int getCode() { return code; }
            @Override public String getMessage() { return message; }
        };
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(() -> listener.onAdLoadFailed(adUnitId, error(NO_FILL, "No Fill")));
    }

    /** No ad ever loads, so none is ready to show. */
    public boolean isReady() {
        return false;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        post(() -> listener.onAdDisplayFailed(this, error(NOT_READY, "Ad not ready")));
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "";
    }
}
