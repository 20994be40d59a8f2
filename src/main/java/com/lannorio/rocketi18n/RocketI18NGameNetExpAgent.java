/*
 * Maps the GameNetExpAgent network-experience API onto Rocket SDK components: the GNA client,
 * network experience, game-net diagnosis, MPA and MNA services. Each service is looked up from
 * Rocket on first use and cached in an instance field, so the methods can be called in any order.
 * createRequest stores each diagnosis request in requestHashMap under a string id, and the
 * request* methods later find it by that id. Diagnosis results come back as indented JSON through
 * the caller's NetDiagnosisListener. The JSON parameter strings for GNA init and MNA start are
 * read key by key over built-in defaults, and SDK callbacks are adapted to INetListener.
 */
package com.lannorio.rocketi18n;

import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.gna.api.GnaClientAdapter;
import com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService;
import com.bytedance.ttgame.module.gna.api.IGnaClient;
import com.bytedance.ttgame.module.gna.api.INetDiagnosisCallback;
import com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest;
import com.bytedance.ttgame.module.gna.api.INetExperienceService;
import com.bytedance.ttgame.module.gna.api.INetMnaService;
import com.bytedance.ttgame.module.gna.api.INetMpaService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannorio.Logger.Logger;
import com.lannorio.udp.GameNetExpAgent;
import com.lannorio.udp.INetListener;
import com.lannorio.udp.NetDiagnosisListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NGameNetExpAgent extends GameNetExpAgent {

    private static final String TAG = "RocketI18NGameNetExpAgent";

    /**
     * These four service fields stay null until the first method that needs each one fetches it
     * from Rocket.
     */
    private INetExperienceService iNetExperienceService;
    private IGameNetDiagnosisService iGameNetDiagnosisService;
    private INetMpaService iNetMpaService;
    private INetMnaService iNetMnaService;
    /**
     * Created lazily by createRequest. Until then, every request* method only logs "requestHashMap
     * never init" and returns.
     */
    private HashMap<String, INetDiagnosisRequest> requestHashMap;

    /**
     * Each adapter setting starts from a built-in default and is overwritten only when the JSON
     * has the matching key. For example, {"appId":"42"} changes only getAppId, and every other
     * getter returns its default.
     */
    @Override
    public void tryInitGna(String gnaClientAdapterParams) {
        IGnaClient gnaClient = Rocket.getInstance().getComponent(IGnaClient.class);
        String gsdkAppId = "gsdk_app_id";
        String gsdkAppName = "gsdk_app_name";
        String gsdkChannel = "gsdk_channel";
        String gsdkVersionCode = "gsdk_app_version_code";
        String gsdkVersionName = "gsdk_version_name";
        String tncHostFirst = "gsdk_tnc_first";
        String tncHostSecond = "gsdk_tnc_second";
        String tncHostThird = "gsdk_tnc_third";
        String deviceId = "gsdk_did";
        String uid = "54321";
        String defaultTncConfig = "";
        boolean enable = false;
        // If the string does not parse, or a value has the wrong type, the exception is printed
        // and initialisation still proceeds. Keys read before the failure keep their parsed
        // values, and later ones keep their defaults. For example, "enableVerboseLog":"yes" fails
        // after all the string keys were read, so only enable stays false.
        try {
            JSONObject object = new JSONObject(gnaClientAdapterParams);
            if (object.has("appId")) {
                gsdkAppId = object.getString("appId");
            }
            if (object.has("appName")) {
                gsdkAppName = object.getString("appName");
            }
            if (object.has("channel")) {
                gsdkChannel = object.getString("channel");
            }
            if (object.has("versionCode")) {
                gsdkVersionCode = object.getString("versionCode");
            }
            if (object.has("versionName")) {
                gsdkVersionName = object.getString("versionName");
            }
            if (object.has("tncHostFirst")) {
                tncHostFirst = object.getString("tncHostFirst");
            }
            if (object.has("tncHostSecond")) {
                tncHostSecond = object.getString("tncHostSecond");
            }
            if (object.has("tncHostThird")) {
                tncHostThird = object.getString("tncHostThird");
            }
            if (object.has("deviceId")) {
                deviceId = object.getString("deviceId");
            }
            if (object.has("userId")) {
                uid = object.getString("userId");
            }
            if (object.has("defaultTncConfig")) {
                defaultTncConfig = object.getString("defaultTncConfig");
            }
            if (object.has("enableVerboseLog")) {
                enable = object.getBoolean("enableVerboseLog");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These effectively final copies exist because the anonymous adapter below captures them,
        // and the locals above are reassigned and so cannot be captured.
        String finalGsdkAppId = gsdkAppId;
        String finalGsdkAppName = gsdkAppName;
        String finalGsdkChannel = gsdkChannel;
        String finalGsdkVersionCode = gsdkVersionCode;
        String finalGsdkVersionName = gsdkVersionName;
        String finalTncHostFirst = tncHostFirst;
        String finalTncHostSecond = tncHostSecond;
        String finalTncHostThird = tncHostThird;
        String finalDeviceId = deviceId;
        String finalUid = uid;
        String finalDefaultTncConfig = defaultTncConfig;
        boolean finalEnable = enable;
        // The constructor receives the inherited application field, and getContext reads the same
        // field from the outer instance each time it is called.
        gnaClient.tryInitGna(new GnaClientAdapter(application) {
            @Override
            public Context getContext() {
                return RocketI18NGameNetExpAgent.this.application;
            }

            @Override
            public String getAppId() {
                return finalGsdkAppId;
            }

            @Override
            public String getAppName() {
                return finalGsdkAppName;
            }

            @Override
            public String getChannel() {
                return finalGsdkChannel;
            }

            @Override
            public String getVersionCode() {
                return finalGsdkVersionCode;
            }

            @Override
            public String getVersionName() {
                return finalGsdkVersionName;
            }

            @Override
            public String getTNCHostFirst() {
                return finalTncHostFirst;
            }

            @Override
            public String getTNCHostSecond() {
                return finalTncHostSecond;
            }

            @Override
            public String getTNCHostThird() {
                return finalTncHostThird;
            }

            @Override
            public String getDeviceId() {
                return finalDeviceId;
            }

            @Override
            public String getUserId() {
                return finalUid;
            }

            @Override
            public String getDefaultTncConfig() {
                return finalDefaultTncConfig;
            }

            @Override
            public boolean enableVerboseLog() {
                return finalEnable;
            }
        });
    }


    /**
     * Wraps the SDK diagnosis request in a callback that converts the GSDKError and the report
     * into one JSON object for the listener. It returns an id that the other request* methods take
     * to act on the same request.
     */
    @Override
    public String createRequest(int detectTargetType, String detectTarget,
                                int flags, int packetSize, NetDiagnosisListener listener) {

        if (iNetExperienceService == null)
            iNetExperienceService = Rocket.getInstance().getComponent(INetExperienceService.class);
        Logger.i(TAG,"iNetExperienceService.createRequest");
        INetDiagnosisRequest request = iNetExperienceService.createRequest(detectTargetType, detectTarget, flags, packetSize, new INetDiagnosisCallback() {
            @Override
            public void onDiagnosisComplete(GSDKError gsdkError, String reportJson) {
                // Collects the error fields and the parsed report under fixed keys, for example
                // code, message and report.
                JSONObject resultMap = new JSONObject();
                try {
                    resultMap.put("code", gsdkError.getCode());
                    resultMap.put("message", gsdkError.getMessage());
                    resultMap.put("extra_code", gsdkError.getExtraErrorCode());
                    resultMap.put("extra_error_message", gsdkError.getExtraErrorMessage());
                    resultMap.put("additional_info", gsdkError.getAdditionalInfo());
                    // If reportJson is not valid JSON, this put throws, the earlier error keys
                    // stay in place, and "report" is left out; the result is still delivered.
                    resultMap.put("report", new JSONObject(reportJson));
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                String value = "{\"defaultKey\": \"defaultValue\"}";//默认的缺省值，用prettyPrint遍历格式化object报错时使用
                // With a null listener, the result is only logged, and value keeps its default.
                if (listener != null) {
                    try {
                        // The indent factor of 4 pretty-prints the JSON. If formatting fails,
                        // value keeps the default set above.
                        value = resultMap.toString(4);
                    } catch (JSONException exception) {
                        Logger.e(TAG,"json toString failed",exception);
                    }
                    listener.onDiagnosisComplete(value);
                }
                Logger.i(TAG,"json value is:\n" + value);
            }
        });

        if (requestHashMap == null) {
            requestHashMap = new HashMap<>();
        }

        // The id is the decimal form of the request's hashCode; a hash of 12345 gives "12345". A
        // later request with an equal hash replaces the earlier map entry.
        String requestId = "" + request.hashCode();
        Logger.i(TAG,"Create request with requestId " + requestId);
        requestHashMap.put(requestId, request);
        return requestId;
    }

    /**
     * Three cases are only logged and otherwise ignored: the map was never created, the id is
     * unknown, or the stored request is null. The cancel, extra-command and extra-info methods
     * below follow the same pattern.
     */
    @Override
    public void requestStart(String requestId) {
        if (requestHashMap == null) {
            Logger.i(TAG,"requestHashMap never init");
            return;
        } else if (requestHashMap.containsKey(requestId)) {
            INetDiagnosisRequest diagnosisRequest = requestHashMap.get(requestId);
            if (diagnosisRequest != null) {
                diagnosisRequest.start();
                Logger.i(TAG,"request start with requestId " + requestId);
            } else {
                Logger.i(TAG,"request is null");
            }
        } else {
            Logger.i(TAG,"request is not exist");
        }
    }

    /**
     * Cancels the stored request, but the map entry stays in place, so the same id still resolves
     * afterwards.
     */
    @Override
    public void requestCancel(String requestId) {
        if (requestHashMap == null) {
            Logger.i(TAG,"requestHashMap never init");
            return;
        } else if (requestHashMap.containsKey(requestId)) {
            INetDiagnosisRequest diagnosisRequest = requestHashMap.get(requestId);
            if (diagnosisRequest != null) {
                diagnosisRequest.cancel();
                Logger.i(TAG,"request cancel with requestId " + requestId);
            } else {
                Logger.i(TAG,"request is null");
            }
        } else {
            Logger.i(TAG,"request is not exist");
        }
    }

    /**
     * Forwards command and param unchanged to the stored request. Unlike start and cancel, success
     * is not logged.
     */
    @Override
    public void requestDoExtraCommand(String requestId, String command, String param) {
        if (requestHashMap == null) {
            Logger.i(TAG,"requestHashMap never init");
            return;
        } else if (requestHashMap.containsKey(requestId)) {
            INetDiagnosisRequest diagnosisRequest = requestHashMap.get(requestId);
            if (diagnosisRequest != null) {
                diagnosisRequest.doExtraCommand(command, param);
            } else {
                Logger.i(TAG,"request is null");
            }
        } else {
            Logger.i(TAG,"request is not exist");
        }
    }

    /**
     * Passes the extra info string through to the stored request.
     */
    @Override
    public void requestSetUserExtraInfo(String requestId, String extraInfo) {
        if (requestHashMap == null) {
            Logger.i(TAG,"requestHashMap never init");
            return;
        } else if (requestHashMap.containsKey(requestId)) {
            INetDiagnosisRequest diagnosisRequest = requestHashMap.get(requestId);
            if (diagnosisRequest != null) {
                diagnosisRequest.setUserExtraInfo(extraInfo);
            } else {
                Logger.i(TAG,"request is null");
            }
        } else {
            Logger.i(TAG,"request is not exist");
        }
    }

    /**
     * Shares the lazily fetched iNetExperienceService with createRequest.
     */
    @Override
    public void reportUserLog(String userLog) {
        if (iNetExperienceService == null)
            iNetExperienceService = Rocket.getInstance().getComponent(INetExperienceService.class);
        iNetExperienceService.reportUserLog(userLog);
        Logger.i(TAG,"iNetExperienceService.reportUserLog");
    }

    /**
     * monitorBegin, monitorEnd and doDiagnosisDuringGaming share one lazily fetched diagnosis
     * service, so whichever is called first does the lookup.
     */
    @Override
    public void monitorBegin(String info1, String info2) {
        if (iGameNetDiagnosisService == null)
            iGameNetDiagnosisService = Rocket.getInstance().getComponent(IGameNetDiagnosisService.class);
        iGameNetDiagnosisService.monitorBegin(info1, info2);
        Logger.i(TAG,"iGameNetDiagnosisService.monitorBegin");
    }

    @Override
    public void monitorEnd() {
        if (iGameNetDiagnosisService == null)
            iGameNetDiagnosisService = Rocket.getInstance().getComponent(IGameNetDiagnosisService.class);
        iGameNetDiagnosisService.monitorEnd();
        Logger.i(TAG,"iGameNetDiagnosisService.monitorEnd");
    }

    @Override
    public void doDiagnosisDuringGaming(String info) {
        if (iGameNetDiagnosisService == null)
            iGameNetDiagnosisService = Rocket.getInstance().getComponent(IGameNetDiagnosisService.class);
        iGameNetDiagnosisService.doDiagnosisDuringGaming(info);
        Logger.i(TAG,"iGameNetDiagnosisService.doDiagnosisDuringGaming");
    }

    /**
     * Adapts the MPA init callback to INetListener. With a null listener, the outcome is dropped.
     */
    @Override
    public void initMpaService(final INetListener listener) {
        if (iNetMpaService == null)
            iNetMpaService = Rocket.getInstance().getComponent(INetMpaService.class);
        iNetMpaService.initMpaService(new INetMpaService.INetMpaCallback() {
            @Override
            public void onFinish(boolean isSuccess, String message) {
                if (listener != null) {
                    listener.onFinish(isSuccess, message);
                }
            }
        });
    }

    @Override
    public void startMpa(String businessId) {
        if (iNetMpaService == null)
            iNetMpaService = Rocket.getInstance().getComponent(INetMpaService.class);
        iNetMpaService.start(businessId);
    }

    /**
     * Gson parses a JSON array of strings, so ["a","b"] becomes a two-element list. An empty
     * context string is sent, and the callback's context is not passed on to the two-argument
     * onFinish.
     */
    @Override
    public void setMpaAccAddress(String addressListJson, final INetListener listener) {
        if (iNetMpaService == null)
            iNetMpaService = Rocket.getInstance().getComponent(INetMpaService.class);

        Gson gson = new Gson();
        List<String> addressList = gson.fromJson(addressListJson, new TypeToken<List<String>>() {
        }.getType());

        iNetMpaService.setAccAddress(addressList, "", new INetMpaService.INetMpaSetAddrCallback() {
            @Override
            public void onFinish(boolean isSuccess, String message, String context) {
                if (listener != null) {
                    listener.onFinish(isSuccess, message);
                }
            }
        });
    }

    /**
     * Same as setMpaAccAddress, but the caller's context is sent and the callback's context is
     * handed to the three-argument onFinish.
     */
    @Override
    public void setMpaAccAddressWithContext(String addressListJson, String context, final INetListener listener) {
        if (iNetMpaService == null)
            iNetMpaService = Rocket.getInstance().getComponent(INetMpaService.class);

        Gson gson = new Gson();
        List<String> addressList = gson.fromJson(addressListJson, new TypeToken<List<String>>() {
        }.getType());

        iNetMpaService.setAccAddress(addressList, context, new INetMpaService.INetMpaSetAddrCallback() {
            @Override
            public void onFinish(boolean isSuccess, String message, String context) {
                if (listener != null) {
                    listener.onFinish(isSuccess, message, context);
                }
            }
        });
    }

    /**
     * Stops MPA for the given businessId and relays the result when a listener is given.
     */
    @Override
    public void stopMpa(String businessId, final INetListener listener) {
        if (iNetMpaService == null)
            iNetMpaService = Rocket.getInstance().getComponent(INetMpaService.class);
        iNetMpaService.stop(businessId, new INetMpaService.INetMpaCallback() {
            @Override
            public void onFinish(boolean isSuccess, String message) {
                if (listener != null) {
                    listener.onFinish(isSuccess, message);
                }
            }
        });
    }

    /**
     * Returns whatever the lazily fetched MNA service reports.
     */
    @Override
    public boolean isMnaEnabled() {
        if (iNetMnaService == null)
            iNetMnaService = Rocket.getInstance().getComponent(INetMnaService.class);
        return iNetMnaService.isEnabled();
    }

    /**
     * Defaults are used for every key missing from params. For example,
     * {"targets":["x","y"],"duration":600} starts with two targets and a duration of 600, while
     * aid, credential, type and level keep their defaults.
     */
    @Override
    public void startMna(String params, final INetListener listener) {
        if (iNetMnaService == null)
            iNetMnaService = Rocket.getInstance().getComponent(INetMnaService.class);
        int aid = 18;
        String credential = "";
        List<String> targets = new ArrayList<>();
        long duration = 1800;
        int type = 1;
        String level = "100K";
        try {
            JSONObject object = new JSONObject(params);
            if (object.has("aid")) {
                aid = object.getInt("aid");
            }
            if (object.has("credential")) {
                credential = object.getString("credential");
            }
            // Array entries are added one at a time. If a later read throws, targets keeps the
            // entries already added.
            if (object.has("targets")) {
                JSONArray jsonArray = object.getJSONArray("targets");
                for (int i = 0; i < jsonArray.length(); i++) {
                    targets.add(jsonArray.getString(i));
                }
            }
            if (object.has("duration")) {
                duration = object.getLong("duration");
            }
            if (object.has("type")) {
                type = object.getInt("type");
            }
            if (object.has("level")) {
                level = object.getString("level");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The MNA callback method is onFinished, and it is relayed to the listener's onFinish.
        iNetMnaService.start(aid, credential, targets, duration, type, level, new INetMnaService.INetMnaCallback() {
            @Override
            public void onFinished(boolean isSuccess, String message) {
                if (listener != null) {
                    listener.onFinish(isSuccess, message);
                }
            }
        });
    }

    /**
     * Stops MNA and relays the outcome when a listener is given.
     */
    @Override
    public void stopMna(final INetListener listener) {
        if (iNetMnaService == null)
            iNetMnaService = Rocket.getInstance().getComponent(INetMnaService.class);
        iNetMnaService.stop(new INetMnaService.INetMnaCallback() {
            @Override
            public void onFinished(boolean isSuccess, String message) {
                if (listener != null) {
                    listener.onFinish(isSuccess, message);
                }
            }
        });
    }
}
