/*
 * Adapts RNAgent calls to the IRNService component, which is looked up from Rocket on first use
 * and then cached. Most calls pass ActivityManager.getActivity() as the host activity and wrap the
 * caller's listener in a service listener that null-checks it and forwards results, usually as
 * Gson JSON text. JSON inputs are parsed with org.json; parse errors are printed and the call
 * still goes ahead with whatever was read. jsonToMap, toMap and toList turn a JSON object string
 * into nested HashMap and ArrayList values for the customData argument of openMarketUrl.
 */
package com.lannorio.rocketi18n;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.rn.api.IActivityListener;
import com.bytedance.ttgame.module.rn.api.IConfigListener;
import com.bytedance.ttgame.module.rn.api.IConfigLoadListener;
import com.bytedance.ttgame.module.rn.api.IQueryNotifyListener;
import com.bytedance.ttgame.module.rn.api.IRNPageListener;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.module.rn.api.IUnityNotificationListener;
import com.bytedance.ttgame.module.rn.api.IWindowOperationListener;
import com.bytedance.ttgame.module.rn.api.WindowListener;
import com.bytedance.ttgame.module.rn.api.model.GmUploadInfo;
import com.bytedance.ttgame.module.rn.api.model.NotifyData;
import com.bytedance.ttgame.module.rn.api.model.UnityMessage;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.android.ActivityManager;
import com.lannorio.rn.ConfigLoadListener;
import com.lannorio.rn.NotificationListener;
import com.lannorio.rn.OpenFaceVerifyListener;
import com.lannorio.rn.OpenMarketUrlListener;
import com.lannorio.rn.QueryNotifyListener;
import com.lannorio.rn.RNAgent;
import com.lannorio.rn.UpdateConfigListener;
import com.lannorio.rn.WindowOperationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NRNAgent extends RNAgent {
    /**
     * Cached by getService; it stays null until the first call that needs the service.
     */
    private IRNService service;

    private IRNService getService() {
        // If the lookup returns null, the field stays null and the next call looks up again.
        if (service == null) {
            service = Rocket.getInstance().getComponent(IRNService.class);
        }
        return service;
    }

    /**
     * Never returns null: a string that is not a JSON object gives an empty map, e.g. "oops" gives
     * {}.
     */
    private static Map<String, Object> jsonToMap(String json) {
        Map<String, Object> retMap = new HashMap<String, Object>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonObject stays null when parsing failed, and this check then leaves the empty map in
        // place.
        if (jsonObject != null && jsonObject != JSONObject.NULL) {
            retMap = toMap(jsonObject);
        }
        return retMap;
    }

    /**
     * Recursively copies an object: nested JSONObject values become maps, JSONArray values become
     * lists via toList, and other values, including JSONObject.NULL, are kept as they are. For
     * example {"a":[1,{"b":2}]} becomes {a=[1, {b=2}]}. On a JSONException the entries copied so
     * far are returned.
     */
    private static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<String, Object>();

        try {
            Iterator<String> it = object.keys();

            while (it.hasNext()) {
                String key = it.next();
                Object value = object.get(key);

                if (value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = toMap((JSONObject) value);
                }
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * Array counterpart of toMap. It keeps element order and converts nested arrays and objects
     * the same way.
     */
    private static List<Object> toList(JSONArray array) {
        List<Object> list = new ArrayList<Object>();

        try {
            for (int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                if (value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = toMap((JSONObject) value);
                }
                list.add(value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void registerNotificationListener(final NotificationListener listener) {
        // Each call registers a new service listener wrapping the given listener.
        getService().registerRNUnityNotificationListener(new IUnityNotificationListener() {
            @Override
            public void OnUnityRegisterUpdateListener(UnityMessage unityMessage) {
                if (listener != null) {
                    // A null message is delivered as an empty string rather than as Gson JSON
                    // text.
                    if (unityMessage == null) {
                        listener.onReceiveMessage("");
                    } else {
                        Gson gson = new Gson();
                        String message = gson.toJson(unityMessage);
                        listener.onReceiveMessage(message);
                    }
                }
            }
        });
    }

    /**
     * role_id and server_id are required. If role_id is missing, getString throws before
     * setServerId runs, so neither is set. The catch still lets the call continue, and an info
     * built from whatever was set is sent. server_name is stored as the zone name.
     */
    @Override
    public void updateGameConfig(String json, final UpdateConfigListener listener) {
        GmUploadInfo.Builder builder = new GmUploadInfo.Builder();

        try {
            JSONObject jsonObject = new JSONObject(json);
            builder.setRoleid(jsonObject.getString("role_id")).
                    setServerId(jsonObject.getString("server_id"));

            if (jsonObject.has("role_name")) {
                builder.setRolename(jsonObject.getString("role_name"));
            }
            if (jsonObject.has("server_name")) {
                builder.setZonename(jsonObject.getString("server_name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GmUploadInfo info = builder.build();
        // Only error codes come back; each GSDKError is passed on as Gson JSON.
        getService().updateGameConfig(ActivityManager.getActivity(), info, new IConfigListener() {
            @Override
            public void onReceiveErrorCode(GSDKError gsdkError) {
                if (listener != null) {
                    Gson gson = new Gson();
                    String result = gson.toJson(gsdkError);
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * Network errors and the market list, a list of string maps, are both forwarded as Gson JSON.
     */
    @Override
    public void openFaceVerify(String url, final OpenFaceVerifyListener listener) {
        getService().openFaceVerify(ActivityManager.getActivity(), url, new IActivityListener() {

            @Override
            public void onNetworkError(GSDKError gsdkError) {
                if (listener != null) {
                    Gson gson = new Gson();
                    String err = gson.toJson(gsdkError);
                    listener.onNetworkError(err);
                }
            }

            @Override
            public void onMarketListGet(List<Map<String, String>> list) {
                if (listener != null) {
                    Gson gson = new Gson();
                    String list_json = gson.toJson(list);
                    listener.onGetMarketList(list_json);
                }
            }
        });
    }

    /**
     * Reads url and inGameId, which default to empty strings, and customData, a string holding
     * JSON that jsonToMap parses again. The overload depends on the inputs. With no listener, only
     * url is used and inGameId and customData are dropped. With a listener and no customData key,
     * the four-argument call is made. Otherwise the five-argument call gets the map, which is
     * empty rather than null when customData is invalid.
     */
    @Override
    public boolean openMarketUrl(String json, final OpenMarketUrlListener listener) {
        String url = "";
        String inGameId = "";
        Map<String, Object> dataMap = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("url")) {
                url = jsonObject.getString("url");
            }

            if (jsonObject.has("inGameId")) {
                inGameId = jsonObject.getString("inGameId");
            }

            if (jsonObject.has("customData")) {
                String customData = jsonObject.getString("customData");
                dataMap = jsonToMap(customData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener == null) {
            return getService().appOpenMarketUrl(ActivityManager.getActivity(), url);
        }
        else {
            // Both overloads report to the same page listener.
            IRNPageListener pageListener = new IRNPageListener() {
                @Override
                public void onPageCreated() {
                }

                @Override
                public void onClose(String windowId, String inGameId) {
                    // The window id is reported under the key windowToken here, while
                    // onWindowCreated uses windowId.
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("windowToken", windowId);
                        jsonObject.put("inGameId", inGameId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // listener is non-null here, since this page listener exists only in the
                    // branch where it was checked.
                    listener.onClose(jsonObject.toString());
                }

                @Override
                public void onFailed(String message) {

                }

                @Override
                public void onWindowCreated(String windowId) {
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("windowId", windowId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    listener.onWindowCreated(jsonObject.toString());
                }

                @Override
                public void onNetworkError(GSDKError gsdkError) {
                }

                @Override
                public void onMessage(String token, String eventName, HashMap<String, Object> data, String version) {

                }
            };
            if (dataMap == null) {
                return getService().appOpenMarketUrl(ActivityManager.getActivity(), url, inGameId, pageListener);
            }
            else {
                // The map holds plain Java values from toMap; customData "{\"k\":[1]}" gives
                // {k=[1]}.
                return getService().appOpenMarketUrl(ActivityManager.getActivity(), url, inGameId, dataMap, pageListener);
            }
        }
    }

    @Override
    public void queryActivityNotifyByType(String type, final QueryNotifyListener listener) {
        // A success delivers the NotifyData list as Gson JSON; onFailed is forwarded without
        // detail.
        getService().queryActivityNotifyByType(ActivityManager.getActivity(), type, new IQueryNotifyListener() {
            @Override
            public void onFailed() {
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onSuccess(List<NotifyData> list) {
                if (listener != null) {
                    Gson gson = new Gson();
                    String list_json = gson.toJson(list);
                    listener.onSuccess(list_json);
                }
            }

            @Override
            public void onNetworkError(GSDKError gsdkError) {

            }
        });
    }

    @Override
    public void queryActivityNotifyById(String id, final QueryNotifyListener listener) {
        // Same forwarding as queryActivityNotifyByType, with the lookup made by id.
        getService().queryActivityNotifyById(ActivityManager.getActivity(), id, new IQueryNotifyListener() {
            @Override
            public void onFailed() {
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onSuccess(List<NotifyData> list) {
                if (listener != null) {
                    Gson gson = new Gson();
                    String list_json = gson.toJson(list);
                    listener.onSuccess(list_json);
                }
            }

            @Override
            public void onNetworkError(GSDKError gsdkError) {

            }
        });
    }

    @Override
    public void queryConfigValueByKey(final String key, final ConfigLoadListener listener) {
        // The config value is passed through as the raw string, without Gson conversion.
        getService().queryConfigValueByKey(ActivityManager.getActivity(), key, new IConfigLoadListener() {
            @Override
            public void onsuccess(String value) {
                if (listener != null) {
                    listener.onSuccess(value);
                }

            }

            @Override
            public void onfailed(GSDKError gsdkError) {

            }
        });
    }

    @Override
    public void hideWindow(String id, final WindowOperationListener listener) {
        // Hide and show use IWindowOperationListener while closeWindow uses WindowListener; all
        // three reduce to the boolean passed to the caller's onResult.
        getService().hideRNWindow(ActivityManager.getActivity(), id, new IWindowOperationListener() {
            @Override
            public void onOperationResult(boolean success) {
                if (listener != null) {
                    listener.onResult(success);
                }
            }
        });
    }

    @Override
    public void showWindow(String id, final WindowOperationListener listener) {
        getService().showRNWindow(ActivityManager.getActivity(), id, new IWindowOperationListener() {
            @Override
            public void onOperationResult(boolean success) {
                if (listener != null) {
                    listener.onResult(success);
                }
            }
        });
    }

    @Override
    public void closeWindow(String id, final WindowOperationListener listener) {
        getService().closeRNWindow(ActivityManager.getActivity(), id, new WindowListener() {
            @Override
            public void onWindowClosed(boolean success) {
                if (listener != null) {
                    listener.onResult(success);
                }
            }
        });
    }

    @Override
    public String getOpenedWindowList() {
        // The list is returned as Gson JSON; a null list becomes the text null.
        List windowList = getService().getOpenWindowList();

        Gson gson = new Gson();
        return gson.toJson(windowList);
    }

    @Override
    public void popAllWindow() {
        getService().popAllWindow(ActivityManager.getActivity());
    }

    @Override
    public void sendEventToRN(String RNName, String eventName, String message) {
        getService().sendEventToRN(ActivityManager.getActivity(), RNName, eventName, message);
    }

    /**
     * The debug flag is read and written straight through on the service, with no local copy.
     */
    @Override
    public boolean getRNDebug() {
        return getService().getRNDebug();
    }

    @Override
    public void setRNDebug(boolean enable) {
        getService().setRNDebug(enable);
    }

    @Override
    public void showTestPage() {
        getService().showTestPage(ActivityManager.getActivity());
    }
}
