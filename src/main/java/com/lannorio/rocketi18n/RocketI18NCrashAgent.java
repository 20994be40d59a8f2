/*
 * Crash agent that reports exceptions, custom parameters, tags and log files to Rocket's crash and
 * file-upload services, and passes some calls to nextAgent when one is set. The user ID, scene
 * tag, user data and log-level methods only forward to nextAgent, and the log methods also write
 * to Logger. postException both reports to Rocket and forwards. JSON string arguments are parsed
 * into maps with org.json or Gson before they reach Rocket.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.util.Log;

import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.fileupload.api.Callback;
import com.bytedance.ttgame.module.fileupload.api.IFileUploadService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.channel.CrashListener;
import com.lannorio.crash.CrashAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NCrashAgent extends CrashAgent {
    /**
     * Log lines from this class appear under this tag rather than under the class name.
     */
    private static final String TAG ="RocketCNCrashAgent";

    @Override
    public void setUserID(String userID) {
        // Nothing is sent to Rocket here; with no nextAgent, the call has no effect beyond this
        // log line.
        Logger.i(TAG, "RocketI18NCrashAgent.setUserID");
        if(nextAgent != null){
            nextAgent.setUserID(userID);
        }
    }
    @Override
    public void setUserSceneTag(int tag) {
        // Pure pass-through: a null nextAgent makes this call and the user-data calls below silent
        // no-ops.
        if(nextAgent != null){
            nextAgent.setUserSceneTag(tag);
        }
    }
    @Override
    public void putUserData(String key, String value) {
        if(nextAgent != null){
            nextAgent.putUserData(key, value);
        }
    }
    @Override
    public void removeUserData(String key) {
        if(nextAgent != null){
            nextAgent.removeUserData(key);
        }
    }
    @Override
    public void postException(String category, String reason, String traceInfo) {
        Logger.i(TAG, "RocketI18NCrashAgent.postException" + category+reason+traceInfo);
        // Rocket's reportCrash takes reason before category, which is the reverse of this method's
        // parameter order.
        Rocket.getInstance().getComponent(ICrashService.class).reportCrash(reason,category,traceInfo);
        if(nextAgent != null){
            nextAgent.postException(category, reason, traceInfo);
        }
    }
    /**
     *
     * @param name GX 传进来的 osversion
     * @param description  GX 传进来的 exceptionText
     * @param message  GX 传进来的 extraInfo
     * @param filters GX 传进来的 {"key":"category", "type":"string","value":"mgCategory"},这是个 json 字符串
     * @param customFrames GX 传进来的 customframes, 这是个 json 字符串
     */
    @Override
    public void postExceptionWithParam(String name, String description,
                                       final String message, final String filters, final String customFrames) {
        Log.i(TAG, "postExceptionWithParam: " + message +", with " +
                "filters:" + filters + ",and params: " + customFrames );
        Gson gson = new Gson();
        // Gson with HashMap.class builds untyped maps: nested objects become Gson's own map type
        // and numbers become Double, whatever the declared generic types.
        HashMap<String, HashMap<String, String>> custom_frames = null;
        // A null or empty string leaves the map null, and Rocket receives null. Malformed JSON
        // throws Gson's JsonSyntaxException, which is not caught here.
        if (null != customFrames && !customFrames.isEmpty()) {
            custom_frames = gson.fromJson(customFrames, HashMap.class);
        }
        Map<String, Object> custom_filters = null;
        if (null != filters && !filters.isEmpty()) {
            custom_filters= gson.fromJson(filters, HashMap.class);
        }

        // Unlike postException, this call does not forward to nextAgent.
        Rocket.getInstance().getComponent(ICrashService.class)
                .reportCrash(name, description, message, custom_frames, custom_filters);
    }

    /**
     * 把支付信息JSON解析为RocketPayInfo
     */
    private static RocketPayInfo CastPayInfo(final String payInfo) {
        Log.i("RocketI18NSDK Agent", "CastPayInfo: : "  );

        Gson gson = new Gson();

        RocketPayInfo rocketPayInfo = gson
                .fromJson(payInfo, RocketPayInfo.class);
        Log.i("RocketI18NSDK Agent ", gson.toJson(rocketPayInfo));

        return rocketPayInfo;
    }
    /**
     * 设置自定义参数
     */
    @Override
    public void addCustomCrashParams(String keyAndValue){
        Logger.i(TAG, "addCustomCrashParams"+keyAndValue);
        // Every value is read with getString, so numbers and booleans are stored as text; for
        // example, {"level":3} stores "3".
        Map<String, String> params = new HashMap<String, String>();
        try {
            JSONObject paramsJson = new JSONObject(keyAndValue);
            Iterator iterator = paramsJson.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = paramsJson.getString(key);
            Logger.i(TAG, "map key:" + key +"  value:" + value);
            params.put(key, value);}
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.i(TAG, "wrong parameter");
            return;
        }
        //参数
        Logger.i(TAG, "addCustomCrashParams");
        Rocket.getInstance().getComponent(ICrashService.class)
                .addCustomParams(params);
    }

    /**
     * 设置日志提示信息的提交接口
     */
    @Override
    public void verbose(String category, String content) {
        // Logs under the caller's category rather than TAG, then forwards the same pair down the
        // chain; the levels below follow the same pattern.
        Logger.v(category, content);
        if(nextAgent != null){
            nextAgent.verbose(category, content);
        }
    }
    @Override
    public void debug(String category, String content) {
        Logger.d(category, content);
        if(nextAgent != null){
            nextAgent.debug(category, content);
        }
    }
    @Override
    public void info(String category, String content) {
        Logger.i(category, content);
        if(nextAgent != null){
            nextAgent.info(category, content);
        }
    }
    @Override
    public void warn(String category, String content) {
        Logger.w(category, content);
        if(nextAgent != null){
            nextAgent.warn(category, content);
        }
    }
    @Override
    public void error(String category, String content) {
        Logger.e(category, content);
        if(nextAgent != null){
            nextAgent.error(category, content);
        }
    }

    /**
     * Log文件的上传接口
     */
    @Override
    public void uploadFileAtPath(String fileType, String scene,
                                 String extraJsonData, String filePath, final CrashListener listener) {
        Logger.i(TAG, "uploadFileAtPath");
        Map<String, String> params = new HashMap<String, String>();
        // extraJsonData must be a JSON object with values readable as strings, and its keys become
        // the upload parameters.
        try {
            JSONObject extraData = new JSONObject(extraJsonData);
            Iterator iterator = extraData.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = extraData.getString(key);
                Logger.i(TAG, "map key:" + key +"  value:" + value);
                params.put(key, value);}
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.i(TAG, "onResult:-1");
            // The listener is called without a null check, so callers must always supply one.
            listener.onUploadFile("-1");
            return;
        }

        Logger.i(TAG, "uploadFileAtPath fileType:" + fileType +
                "  scene:" + scene + " filePath:" + filePath);
        Rocket.getInstance().getComponent(IFileUploadService.class)
                .uploadFileAtPath(fileType, scene, params, filePath,
                        new Callback() {
                            @Override
                            public void onResult(boolean result) {

                                // Result codes: -1 means the extra JSON was bad, -2 means the
                                // upload failed, 0 means success. Each path reports exactly one
                                // code.
                                String resultStr = (!result) ? "-2" : "0";
                                Logger.i(TAG, "onResult:" + resultStr);
                                listener.onUploadFile(resultStr);
                            }
                        });
    }

    /**
     * 设置补丁版本
     */
    @Override
    public void setPatchVersion(String version) {
        // The patch version is set against whichever activity ActivityManager currently holds.
        Activity activity = ActivityManager.getActivity();
        Rocket.getInstance().setPatchVersion(activity, version);
    }

    @Override
    public void addTags(String param){
        Logger.i(TAG, "addTags:" + param);
        // A null or empty param sends nothing. Otherwise it must be a JSON object such as
        // {"k":"v"}, and malformed input throws from Gson, which is not caught here.
        if(null != param && !param.isEmpty()) {
            Gson gson = new Gson();
            Map<String,String> tags = gson.fromJson(param, HashMap.class);

            Rocket.getInstance().getComponent(ICrashService.class)
                    .addTags(tags);
        }
    }
}
