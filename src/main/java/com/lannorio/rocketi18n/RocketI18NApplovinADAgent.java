/*
 * Ad agent on the aggregate ad interface that only records and logs. initSDK, loadAd and showAd
 * write their arguments to the log, and setAdListener stores the listener. The consent, age,
 * do-not-sell and data-processing setters take no action. getHasUserConsent and isAdReady always
 * return false, so callers see no consent and no ready ad for any type or unit.
 */
package com.lannorio.rocketi18n;

import com.bytedance.ttgame.base.GSDKError;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.openAD.AdInitListener;
import com.lannorio.openAD.AggregateADAgent;
import com.lannorio.openAD.AggregateAdListener;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NApplovinADAgent extends AggregateADAgent {
    /**
     * Log tag for every message from this agent.
     */
    private static String TAG = "RocketI18NApplovinADAgent";

    /**
     * Null until setAdListener stores one.
     */
    private AggregateAdListener adListener = null;

    @Override
    public void initSDK(AdInitListener initListener, String adConfig) {
        Logger.i(TAG, "initSDK, params:" + adConfig);
    }


    @Override
    public void setAdListener(AggregateAdListener listener) {
        this.adListener = listener;
    }

    @Override
    public boolean getHasUserConsent() {
        return false;
    }

    @Override
    public void setHasUserConsent(boolean hasUserConsent) {

    }

    @Override
    public void setIsAgeRestrictedUser(boolean isAgeRestrictedUser) {

    }


    @Override
    public void setDoNotSell(boolean doNotSell) {

    }

    @Override
    public void setDataProcessingOptions(String countryCode, int region, int state) {

    }



    @Override
    public boolean isAdReady(final int adTypeId, String unitId) {

        return false;
    }

    private String getErrorInfo(String unitId, @NotNull GSDKError error) {
        JSONObject result = new JSONObject();
        try {
            result.put("adUnitId", unitId);
            result.put("errorCode", error.getCode());
            Gson gson = new Gson();
            String json = gson.toJson(error);
            result.put("detailError", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    @Override
    public void loadAd(final int adTypeId, final String unitId, String extra) {
        Logger.i(TAG, "loadAd,videoType:" + String.valueOf(adTypeId) + " unitId:" + unitId);
    }

    @Override
    public void showAd(final int adTypeId, String unitId) {
        Logger.i(TAG, "showAd, videoType：" + String.valueOf(adTypeId) + "unitId:" + unitId);
    }

    private void loadInterstitial(String unitId) {

    }

    private void loadRewardedAd(String unitId) {

    }

}
