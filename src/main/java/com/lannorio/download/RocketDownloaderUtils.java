/*
 * Turns Hades downloader task state and resource records into JSON for callers. remapStatusCode
 * folds Hades status codes into the caller-facing set, and every getErrorMsg overload uses the
 * same layout: one code and message under several key names, plus a nested gsdkError object. The
 * ResInfo helpers produce either full JSON objects or plain path arrays. A JSONException is
 * logged, and whatever was built before it is still returned.
 */
package com.lannorio.download;

import com.bytedance.hades.downloader.api.data.DownloadInfo;
import com.bytedance.hades.downloader.api.data.DownloadMultiInfo;
import com.bytedance.hades.tgrp.api.ResInfo;
import com.lannorio.Logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketDownloaderUtils {
    public static final int ErrorCode_NoError = 0;

    private static final String Tag = RocketDownloaderUtils.class.getName();
    /**
     * Maps Hades status codes to the caller-facing status: codes 1 to 4 all become 1, and codes
     * without an entry pass through unchanged.
     */
    private static final Map<Integer, Integer> remapMap = new HashMap<>();

    static {
        remapMap.put(0, 0);
        remapMap.put(1, 1);
        remapMap.put(2, 1);
        remapMap.put(3, 1);
        remapMap.put(4, 1);

        remapMap.put(-3, 2);
        remapMap.put(-1, 3);
        remapMap.put(-2, 4);
        remapMap.put(-4, 5);
        remapMap.put(5, 6);
    }

    public static int remapStatusCode(int hadesStatusCode) {
        // For example, 3 becomes 1, -4 becomes 5, and 7 has no entry so stays 7.
        return remapMap.containsKey(hadesStatusCode) ? remapMap.get(hadesStatusCode) : hadesStatusCode;
    }

    public static String getErrorMsg(DownloadMultiInfo info) {
        JSONObject json = new JSONObject();
        try {
            int err_code = info.getErrCode();
            // On success the SDK's message is replaced by the fixed text "Success.".
            String err_msg = err_code == ErrorCode_NoError ? "Success." : info.getErrMsg();

            // For multi-task info the nested gsdkError object is added only on failure.
            if (err_code != ErrorCode_NoError) {
                JSONObject error = new JSONObject();
                error.put("code", err_code);
                error.put("message", err_msg);
                json.put("gsdkError", error);
            }

            json.put("taskId", info.getId());
            json.put("status", RocketDownloaderUtils.remapStatusCode(info.getStatus()));
            // The raw Hades status is kept beside the remapped one, so callers get both forms.
            json.put("internalStatus", info.getStatus());
            // The same code and message go under two pairs of key names, code/message and
            // errorCode/msg.
            json.put("code", err_code);
            json.put("message", err_msg);
            json.put("errorCode", err_code);
            json.put("msg", err_msg);
        } catch (JSONException e) {
            Logger.e(Tag, e.toString());
        }
        return json.toString();
    }

    public static String getErrorMsg(DownloadInfo info) {
        JSONObject json = new JSONObject();
        try {
            int err_code = info.getErrCode();
            String err_msg = err_code == ErrorCode_NoError ? "Success." : info.getErrMsg();

            json.put("taskId", info.getId());
            json.put("url", info.getUrl());
            json.put("status", RocketDownloaderUtils.remapStatusCode(info.getStatus()));
            json.put("internalStatus", info.getStatus());
            json.put("code", err_code);
            json.put("message", err_msg);
            json.put("errorCode", err_code);
            json.put("msg", err_msg);

            // Unlike the multi-task overload, gsdkError is added here even when the code is zero.
            JSONObject error = new JSONObject();
            error.put("code", err_code);
            error.put("message", err_msg);
            json.put("gsdkError", error);
        } catch (JSONException e) {
            Logger.e(Tag, e.toString());
        }
        return json.toString();
    }

    /**
     * Gives errors with no task behind them the same code/message/gsdkError layout, without
     * taskId, url or status.
     */
    public static String getErrorMsg(int err_code, String err_msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", err_code);
            json.put("message", err_msg);
            json.put("errorCode", err_code);
            json.put("msg", err_msg);

            JSONObject error = new JSONObject();
            error.put("code", err_code);
            error.put("message", err_msg);
            json.put("gsdkError", error);
        } catch (JSONException e) {
            Logger.e(Tag, e.toString());
        }
        return json.toString();
    }

    public static JSONObject resInfoToJson(ResInfo info) {
        JSONObject json = new JSONObject();
        // Null input yields an empty object rather than null.
        if (info == null) return json;

        try {
            json.put("absPath", info.getAbsPath());
            json.put("resPath", info.getResPath());
            json.put("md5", info.getMd5());
            json.put("dataLength", info.getDataLength());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static JSONArray resInfoArrayToJsonArray(ResInfo[] infoArray) {
        JSONArray array = new JSONArray();
        if (infoArray == null) return array;

        for (ResInfo res : infoArray) {
            // A null element becomes an empty object through resInfoToJson, so array positions
            // match the input.
            array.put(resInfoToJson(res));
        }
        return array;
    }

    public static JSONArray resInfoArrayToResPathJsonArray(ResInfo[] infoArray) {
        JSONArray paths = new JSONArray();
        if (infoArray == null) return paths;

        for (ResInfo res : infoArray) {
            // Only the resource path of each entry is kept, in input order.
            paths.put(res.getResPath());
        }
        return paths;
    }
}
