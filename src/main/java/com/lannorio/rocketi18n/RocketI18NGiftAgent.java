/*
 * Redeems gifts through the Rocket SDK's ICDKeyService, either by exchanging a code or by claiming
 * a link gift. Both paths report to GiftListener.onGetGift with a success flag and a JSON string
 * built by Gson. Link gifts use activity_id, process_id and from_h5, which onCreate fills in from
 * the data URI of the current activity's intent. Until onCreate has run, those fields are null,
 * null and false.
 */
package com.lannorio.rocketi18n;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.cdkey.api.CDKeyInfo;
import com.bytedance.ttgame.module.cdkey.api.CDkeyExchangeResult;
import com.bytedance.ttgame.module.cdkey.api.GMGiftExchangeResult;
import com.bytedance.ttgame.module.cdkey.api.GMUserInfo;
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.gift.GiftAgent;
import com.lannorio.gift.GiftListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NGiftAgent extends GiftAgent {

    private static final String TAG = "RocketI18NGiftAgent";
    /**
     * These public fields are written by onCreate and read by getLinkGift.
     */
    public boolean from_h5;
    public String activity_id;
    public String process_id;

    public RocketI18NGiftAgent(){
        from_h5 = false;
    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    /**
     * 兑换领取
     */
    @Override
    public void getCDKeyGift(String code, String serverID, String roleID, GiftListener giftListener) {
        Logger.i(TAG,"getCDKeyGift");
        CDKeyInfo info = new CDKeyInfo(code,serverID,roleID);
        // The service is looked up on every call rather than cached. Both callbacks call
        // giftListener without a null check, so callers must pass one.
        Rocket.getInstance().getComponent(ICDKeyService.class).cdkeyExchange(info, new ICDKeyService.CDKeyExchangeCallback() {

            @Override
            public void onFail(GSDKError gsdkError) {
                JSONObject resultMap = new JSONObject();
                try {
                    resultMap.put("code", gsdkError.getCode());
                    resultMap.put("message", gsdkError.getMessage());
                    // detailError holds the whole error object as a Gson JSON string, nested as a
                    // string value inside the result.
                    resultMap.put("detailError", new Gson().toJson(gsdkError));
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }

                giftListener.onGetGift(false,resultMap.toString());
            }
            @Override
            public void onSuccess(CDkeyExchangeResult result) {
                //CDkeyExchangeResult对象转对象字符传
                String json = new Gson().toJson(result);
                giftListener.onGetGift(true,json);
            }
        });
    }

    /**
     * 链接礼包领取
     */
    @Override
    public void getLinkGift(String role_id, String server_id, GiftListener giftListener) {
        Logger.i(TAG,"getLinkGift");
        // The link gift is identified only by the fields onCreate captured; the role and server
        // are set afterwards.
        GMUserInfo info = new GMUserInfo(activity_id,process_id,from_h5);
        info.setRoleID(role_id);
        info.setServerId(server_id);
        Rocket.getInstance().getComponent(ICDKeyService.class).gmGiftExchange(info, new ICDKeyService.ExchangeCallback()  {

            @Override
            public void onFailed(int code, String message) {
                // Failures are serialized as LinkGiftResult, giving JSON of the form
                // {"code":...,"msg":...}.
                LinkGiftResult linkGiftResult = new LinkGiftResult(code,message);
                String jsonStr = new Gson().toJson(linkGiftResult);
                giftListener.onGetGift(false,jsonStr);
            }

            @Override
            public void onSuccess(GMGiftExchangeResult.DataBean dataBean) {
                // There are three outcomes. Null data gives failure with code -999 and a fixed
                // message. Null rewards gives failure with the same code, and msg holds the Gson
                // JSON of dataBean.getProcess(). Otherwise the rewards JSON is reported as
                // success.
                if (dataBean == null) {
                    Logger.i(TAG,"getLinkGift failed because data is null.");
                    LinkGiftResult linkGiftResult = new LinkGiftResult(-999,"getLinkGift failed because data is null.");
                    String jsonStr = new Gson().toJson(linkGiftResult);
                    giftListener.onGetGift(false,jsonStr);
                } else if (dataBean.getRewards() == null) {
                    Logger.i(TAG,"getLinkGift failed because data.getRewards() returns null.");
                    Gson gson = new Gson();
                    String process = gson.toJson(dataBean.getProcess());
                    LinkGiftResult linkGiftResult = new LinkGiftResult(-999,process);
                    String jsonStr = gson.toJson(linkGiftResult);
                    giftListener.onGetGift(false,jsonStr);
                } else {
                    //礼包领取成功，奖励物品说明
                    String json = new Gson().toJson(dataBean.getRewards());
                    giftListener.onGetGift(true,json);
                }


            }

        });
    }

    /**
     * gift模块主动拉取启动参数
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Reads the data URI of the intent that started the current activity.
        Uri uri = ActivityManager.getActivity().getIntent().getData();
        if (uri != null) {
            String host = uri.getHost();
            // The host must match "gmgift" exactly, including case; a URI without a host does not.
            from_h5 = "gmgift".equals(host);
            // getQueryParameter yields null when a parameter is absent, so those fields can become
            // null even when the host matches.
            activity_id = uri.getQueryParameter("activity_id");
            process_id = uri.getQueryParameter("process_id");
        } else {
            // Only from_h5 is reset when the URI is absent; activity_id and process_id keep any
            // earlier values.
            from_h5 = false;
        }
    }

    /**
     * Gson serializes these private fields by their names, which is why link gift results use the
     * keys code and msg.
     */
    private class LinkGiftResult{
        private int code;
        private String msg;
        public LinkGiftResult(int code, String msg){
            this.code = code;
            this.msg = msg;
        }
    }
}
