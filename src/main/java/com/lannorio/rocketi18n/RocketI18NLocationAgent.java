/*
 * Adapts the SDK location and point-of-interest services, reached through
 * Rocket.getInstance().getComponent, to the LocationAgent interface. Each method turns string
 * arguments into SDK types and turns SDK results into JSON strings for the caller's listener. Most
 * requests pass the current activity from ActivityManager and answer through
 * LocationListener.OnLocationFinish or LBSListener onSuccess/onFailed, always with a success flag
 * and a JSON payload. Every SDK failure callback calls openGpsGuide when the error code is
 * -210005, then reports the error. The IP lookups read the application stored by
 * onApplicationCreate, so that call must come first.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.location.model.Location;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.location.LBSListener;
import com.lannorio.location.LocationAgent;
import com.lannorio.location.LocationListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each query method fetches its service component afresh, so the only state kept between calls is
 * thisAppIns.
 */
public final class RocketI18NLocationAgent extends LocationAgent {
    private static final String TAG = "RocketI18NLocationAgent";
    /**
     * Static, so all instances share it; only onApplicationCreate sets it, and getLocationByIp and
     * asyncGetLocationByIp need it to be set before they run.
     */
    private static Application thisAppIns;

    @Override
    public void getLocation(final LocationListener listener) {
        try {
            com.bytedance.ttgame.sdk.module.location.model.Location location = Rocket.getInstance().getComponent(ILocationCommonService.class).getLocationInfo(ActivityManager.getActivity());
            String locationJsonStr = new Gson().toJson(location);
            Logger.i(TAG, "get location success" + locationJsonStr);
            listener.OnLocationFinish(true, locationJsonStr);
        } catch (Exception e) {
            Logger.i(TAG, "get location Fail!");
            listener.OnLocationFinish(false, "get location Fail!");
        }
    }

    /**
     * Flattens an error into a JSON object string with code, msg and detailError. detailError
     * holds the whole error serialized by Gson as a string value, so it arrives escaped inside the
     * outer object, e.g. {"code":-1,"msg":"...","detailError":"{...}"}. A JSONException is only
     * printed, and the fields added before it are still returned.
     */
    private String getErrorInfo(GSDKError error) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", error.getCode());
            jsonObject.put("msg", error.getMessage());
            Gson gson = new Gson();
            jsonObject.put("detailError", gson.toJson(error));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void reportPOI(String dataSet, String key, String extra, final LBSListener listener) {
        Logger.i(TAG, "report POI data, dataSet: " + dataSet + ", key:" + key + ", properties: " + extra);
        Type mapType = new TypeToken<HashMap<String, String>>() {}.getType();
        Map<String, String> mapExtra = new Gson().fromJson(extra, mapType);
        ILocationService locationService = Rocket.getInstance().getComponent(ILocationService.class);
        locationService.reportPoiData(ActivityManager.getActivity(), dataSet, key, mapExtra, new LbsCallback<NoDataResult>() {

            @Override
            public void onSuccess(NoDataResult noDataResult) {

                Logger.i("RocketI18N Agent", "report location success: " + noDataResult.toString());
                listener.onSuccess(true, noDataResult.toString());
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                // The -210005 check runs before the listener is told, so openGpsGuide has already
                // been called when onFailed reaches the caller.
                if (gsdkError.getCode() == -210005) {
                    openGpsGuide();
                }
                Logger.i(TAG, "report location failed: " + gsdkError.getMessage());
                listener.onFailed(false, getErrorInfo(gsdkError));
            }
        });
    }

    @Override
    public void reportPOIWithCoordinate(String dataSet, String key, String extra, double longitude, double latitude, final LBSListener listener) {
        Logger.i(TAG, "reportPOIWithCoordinate, dataSet: " + dataSet + ", key:" + key + ", longitude" + longitude + ", latitude" + latitude + ", properties: " + extra);
        Type mapType = new TypeToken<HashMap<String, String>>() {}.getType();
        Map<String, String> mapExtra = new Gson().fromJson(extra, mapType);
        ILocationService locationService = Rocket.getInstance().getComponent(ILocationService.class);
        locationService.reportPoiData(ActivityManager.getActivity(), dataSet, key, mapExtra, longitude, latitude, new LbsCallback<NoDataResult>() {
            @Override
            public void onSuccess(NoDataResult noDataResult) {
                Logger.i("RocketI18N Agent", "report location success: " + noDataResult.toString());
                listener.onSuccess(true, noDataResult.toString());
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                if (gsdkError.getCode() == -210005) {
                    openGpsGuide();
                }
                Logger.i(TAG, "report location failed: " + gsdkError.getMessage());
                listener.onFailed(false, getErrorInfo(gsdkError));
            }
        });
    }

    @Override
    public void getNearPOI(String dataSet, double minDistance, double maxDistance, int limit, String filter, final LBSListener listener) {
        Logger.i(TAG, "getNearPOI dataSet: " + dataSet + ", minDistance: " + minDistance
                + ", maxDistance:" + maxDistance + ", limit: " + limit + ", filter: " + filter);
        ILocationService locationService = Rocket.getInstance().getComponent(ILocationService.class);
        Activity activity = ActivityManager.getActivity();
        // A malformed filter string or an incomplete element fails through the listener, and no
        // query is sent.
        List<PoiFilter> filter_list = new ArrayList<>();
        try {
            JSONArray json_array = new JSONArray(filter);
            int filter_length = json_array.length();
            Logger.i(TAG, "getNearPOI length:" + String.valueOf(filter_length));
            for (int j = 0; j != filter_length; j++) {
                // Each element must be an object with "key", "op" and "value".
                JSONObject json = json_array.getJSONObject(j);
                PoiFilter filter_tmp = new PoiFilter();
                filter_tmp.setKey(json.getString("key"));
                filter_tmp.setOp(json.getString("op"));
                filter_tmp.setValue(json.getString("value"));
                filter_list.add(filter_tmp);
                Logger.i(TAG, "getNearPOI with filter:" + filter_tmp.key + filter_tmp.op + filter_tmp.value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse errors take the same getErrorInfo shape as SDK failures, with code -1 and the
            // JSONException message, so callers handle both failure kinds with one parser.
            listener.onFailed(false, getErrorInfo(new GSDKError(-1, e.getMessage(), -1, e.getMessage())));
            return;
        }
        locationService.getNearPoiData(activity, dataSet, minDistance, maxDistance, limit, filter_list,
                new LbsCallback<NearPoiDataResult>() {
                    @Override
                    public void onSuccess(NearPoiDataResult nearPoiDataResult) {
                        // The whole NearPoiDataResult is serialized, so the listener receives its
                        // full structure rather than a bare list of points.
                        String nearPoiPointsStr = new Gson().toJson(nearPoiDataResult);
                        Logger.i(TAG, "get near poi data success:" + nearPoiPointsStr);
                        listener.onSuccess(true, nearPoiPointsStr);
                    }

                    @Override
                    public void onFailed(GSDKError gsdkError) {
                        if (gsdkError.getCode() == -210005) {
                            openGpsGuide();
                        }
                        Logger.i(TAG, "get near poi data failed:" + gsdkError.getMessage());
                        listener.onFailed(false, getErrorInfo(gsdkError));
                    }
                });
    }

    @Override
    public void getNearPOIWithCoordinate(String dataSet, double minDistance, double maxDistance, double longitude, double latitude, int limit, String filter, final LBSListener listener) {
        Logger.i(TAG, "getNearPOIWithCoordinate dataSet: " + dataSet + ", minDistance: " + minDistance
                + ", maxDistance:" + maxDistance + ", longitude" + longitude + ", latitude" + latitude + ", limit: " + limit + ", filter: " + filter);
        ILocationService locationService = Rocket.getInstance().getComponent(ILocationService.class);
        ActivityManager.getActivity();
        List<PoiFilter> filter_list = new ArrayList<>();
        try {
            // Filters are parsed the same way as in getNearPOI, and fail the same way on
            // malformed input.
            JSONArray json_array = new JSONArray(filter);
            int filter_length = json_array.length();
            Logger.i(TAG, "getNearPOI length:" + String.valueOf(filter_length));
            for (int j = 0; j != filter_length; j++) {
                JSONObject json = json_array.getJSONObject(j);
                PoiFilter filter_tmp = new PoiFilter();
                filter_tmp.setKey(json.getString("key"));
                filter_tmp.setOp(json.getString("op"));
                filter_tmp.setValue(json.getString("value"));
                filter_list.add(filter_tmp);
                Logger.i(TAG, "getNearPOI with filter:" + filter_tmp.key + filter_tmp.op + filter_tmp.value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailed(false, getErrorInfo(new GSDKError(-1, e.getMessage(), -1, e.getMessage())));
            return;
        }
        // The callbacks mirror getNearPOI exactly: full-result JSON on success, and getErrorInfo
        // with the -210005 check on failure.
        locationService.getNearPoiData(dataSet, minDistance, maxDistance, longitude, latitude, limit, filter_list, new LbsCallback<NearPoiDataResult>() {
            @Override
            public void onSuccess(NearPoiDataResult nearPoiDataResult) {
                String nearPoiPointsStr = new Gson().toJson(nearPoiDataResult);
                Logger.i(TAG, "get near poi data success:" + nearPoiPointsStr);
                listener.onSuccess(true, nearPoiPointsStr);
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                if (gsdkError.getCode() == -210005) {
                    openGpsGuide();
                }
                Logger.i(TAG, "get near poi data failed:" + gsdkError.getMessage());
                listener.onFailed(false, getErrorInfo(gsdkError));
            }
        });
    }

    @Override
    public void deletePOI(String dataSet, String key, final LBSListener listener) {
        ILocationService locationService = Rocket.getInstance().getComponent(ILocationService.class);
        List<String> key_list = new ArrayList<>();
        for (String key_raw : key.split(";")) {
            key_list.add(key_raw.trim());
            Logger.i(TAG, "deleting poi point " + key_raw.trim());
        }
        // All keys go to the service in one request, so the listener is called once for the whole
        // list, not once per key.
        locationService.deletePoiPoint(dataSet, key_list, new LbsCallback<NoDataResult>() {
            @Override
            public void onSuccess(NoDataResult noDataResult) {
                Logger.i(TAG, "delete poi point success " + noDataResult.toString());
                listener.onSuccess(true, noDataResult.toString());
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                if (gsdkError.getCode() == -210005) {
                    openGpsGuide();
                }
                Logger.i(TAG, "delete poi point failed" + gsdkError.getMessage());
                listener.onFailed(false, getErrorInfo(gsdkError));
            }
        });
    }

    @Override
    public void requestAndUpdateCurrentLocation(final LBSListener listener) {
        // The base class handling runs before the SDK request is sent.
        super.requestAndUpdateCurrentLocation(listener);
        ILocationService locationService = Rocket.getInstance().getComponent(ILocationService.class);
        locationService.requestAndUpdateCurrentLocation(ActivityManager.getActivity(), new LbsCallback<LocationDataResult>() {
            @Override
            public void onSuccess(LocationDataResult locationDataResult) {
                // The LocationDataResult is serialized whole with Gson before reaching the
                // listener.
                String locationStr = new Gson().toJson(locationDataResult);
                Logger.i(TAG, "requestAndUpdateCurrentLocation success:" + locationStr);
                listener.onSuccess(true, locationStr);
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                if (gsdkError.getCode() == -210005) {
                    openGpsGuide();
                }
                Logger.i(TAG, "requestAndUpdateCurrentLocation failed: " + gsdkError.getMessage());
                listener.onFailed(false, getErrorInfo(gsdkError));
            }
        });
    }

    @Override
    public void getDetailedLocation(LocationListener listener) {
        com.bytedance.ttgame.sdk.module.location.model.Location location = Rocket.getInstance().getComponent(ILocationService.class).getLocationInfo(ActivityManager.getActivity());
        String locationJsonStr = new Gson().toJson(location);
        Logger.i(TAG, "get detailed location success" + locationJsonStr);
        listener.OnLocationFinish(true, locationJsonStr);
    }

    @Override
    public String getLocationByIp() {
        Location location = Rocket.getInstance().getComponent(ILocationService.class).getLocationByIp(thisAppIns.getApplicationContext());
        String locationJsonStr = new Gson().toJson(location);
        Logger.i(TAG, "getLocationByIp: " + locationJsonStr);
        return locationJsonStr;
    }

    @Override
    public void asyncGetLocationByIp(LocationListener listener) {
        Logger.i(TAG, "asyncGetLocationByIp");
        ILocationCommonService locationService = Rocket.getInstance().getComponent(ILocationCommonService.class);
        locationService.getLocationByIp(thisAppIns.getApplicationContext(), new LocationCallback<Location>() {
            @Override
            public void onSuccess(Location location) {
                String locationJsonStr = new Gson().toJson(location);
                Logger.i(TAG, "asyncGetLocationByIp success: " + locationJsonStr);
                listener.OnLocationFinish(true, locationJsonStr);
            }
            @Override
            public void onFailed(GSDKError gsdkError) {
                if (gsdkError.getCode() == -210005) {
                    openGpsGuide();
                }
                // This error JSON is built inline with the keys Code and Message instead of
                // getErrorInfo's code and msg. Callers that read both kinds of failure must expect
                // both spellings; detailError has the same form in both.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Code", gsdkError.getCode());
                    jsonObject.put("Message", gsdkError.getMessage());
                    Gson gson = new Gson();
                    jsonObject.put("detailError", gson.toJson(gsdkError));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.OnLocationFinish(false, jsonObject.toString());
            }
        });
    }

    @Override
    public void onApplicationCreate(Application app) {
        thisAppIns = app;
    }
}
