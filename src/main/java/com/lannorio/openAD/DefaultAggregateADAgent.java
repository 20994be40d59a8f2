/*
 * Fallback ad agent that only logs calls, never stores the listener and reports no ad as ready.
 */
package com.lannorio.openAD;

import com.lannorio.Logger.Logger;

public class DefaultAggregateADAgent extends AggregateADAgent {
    private static String TAG = "DefaultAggregateADAgent";

    @Override
    public void initSDK(AdInitListener adInitListener, String adId) {
        Logger.i(TAG, "initSDK");
        if (adInitListener != null){
            // Reports failure with an empty message so a caller waiting on initialization still
            // gets a callback; a null listener receives nothing.
            adInitListener.onInit(false, "");
        }
    }

    @Override
    public void loadAd(int adType, String unitId, String mediaInfo) {
        Logger.i(TAG, "loadAd");
    }

    @Override
    public void showAd(int adType, String unitId) {
        Logger.i(TAG, "showAd");
    }

    @Override
    public boolean isAdReady(int adType, String unitId) {
        return false;
    }

    @Override
    public void setAdListener(AggregateAdListener aggregateAdListener) {
        Logger.i(TAG, "setAdListener");
    }
}
