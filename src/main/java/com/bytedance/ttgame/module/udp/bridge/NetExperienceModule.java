/*
 * Exposes a network diagnosis service over a bridge tunnel. The constructor registers the
 * diagnosisComplete event on the tunnel and looks up the service. The two synchronous create calls
 * build one request from JSON and keep it in mNetDiagnosisRequest. start, cancel, doExtraCommand
 * and setUserExtraInfo act on that latest request and do nothing until one has been created, so a
 * caller creates a request and then starts it. When a request completes, its callback sends its
 * error code, message and report as a diagnosisComplete event on the same tunnel.
 */
package com.bytedance.ttgame.module.udp.bridge;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.netexperience.api.INetDiagnosisCallback;
import com.bytedance.ttgame.module.netexperience.api.INetDiagnosisRequest;
import com.bytedance.ttgame.module.netexperience.api.INetExperienceService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetExperienceModule implements BaseModule {
    /**
     * These strings are the call names and event name the bridge routes by, so changing one
     * changes what the other side must send or listen for.
     */
    public static final String CreateSingleTargetRequest = "createSingleTargetRequest";
    public static final String CreateMultiTargetRequest = "createMultiTargetRequest";
    public static final String Cancel = "cancel";
    public static final String DoExtraCommand = "doExtraCommand";
    public static final String SetUserExtraInfo = "setUserExtraInfo";
    public static final String DiagnosisCompleteEvent = "diagnosisComplete";
    public static final String ReportUserLog = "reportUserLog";
    public static final String Start = "start";

    private String mTunnel;
    private INetExperienceService service;
    /**
     * Holds only the most recent request; a new create call replaces it, but the older request's
     * callback still sends events on this tunnel.
     */
    private INetDiagnosisRequest mNetDiagnosisRequest;
    private IApplicationProvider app;

    public NetExperienceModule(String module, IApplicationProvider app) {
        this.mTunnel = module;
        this.app = app;
        SdkLog.i("SdkInteraction", "GameNetDiagnosisModule");

        // The event is registered here, before any request exists that could send it.
        GBridgeManager.registerEvent(mTunnel, DiagnosisCompleteEvent);
        if (service == null) {
            // Later methods repeat this lookup while the field is still null.
            service = ServiceManager.get().getService(INetExperienceService.class);
        }
    }

    @GBridgeMethod(
            callName = CreateSingleTargetRequest,
            sync = true
    )

    public boolean createSingleTargetRequest(@GBridgeParam("data") JSONObject data) {
        boolean result = false;
        // optInt and optString return defaults instead of throwing when a key is missing, so a
        // sparse payload still reaches createRequest.
        int netService = data.optInt("reqType");
        String target = data.optString("target");
        int netDetectType = data.optInt("netDetectType");
        int timeout = data.optInt("timeout");

        if (service == null) {
            service = ServiceManager.get().getService(INetExperienceService.class);
        }
        mNetDiagnosisRequest = service.createRequest(
                netService,
                target,
                netDetectType,
                timeout,
                 new INetDiagnosisCallback() {
                    @Override
                    public void onDiagnosisComplete(GSDKError error, String report) {
                        JSONObject resObj = new JSONObject();
                        BaseModule.add(resObj, "code", error.getCode());
                        BaseModule.add(resObj, "message", error.getMessage());
                        BaseModule.add(resObj, "report", report);
                        // The event carries three fields, code, message and report, taken from the
                        // completion arguments.
                        GBridgeManager.sendEvent(mTunnel, DiagnosisCompleteEvent, resObj);
                    }
                });
        // True means only that a request object was created; no diagnosis runs until start is
        // called.
        if (mNetDiagnosisRequest != null) {
            result = true;
        }
        return result;
    }

    @GBridgeMethod(
            callName = CreateMultiTargetRequest,
            sync = true
    )
    public boolean createMultiTargetRequest(@GBridgeParam("data") JSONObject data) {
        boolean result = false;
        int netService = data.optInt("reqType");
        String target = data.optString("target");
        int netDetectType = data.optInt("netDetectType");
        int timeout = data.optInt("timeout");
        if (service == null) {
            service = ServiceManager.get().getService(INetExperienceService.class);
        }
        ArrayList<String> targets = new ArrayList<>();

        // target must be a JSON array string of strings, such as ["host1","host2"]. A parse
        // failure returns false and creates no request. A non-string element throws
        // ClassCastException, which is not caught here.
        try {
            JSONArray array = new JSONArray(target);
            for (int i = 0; i < array.length(); i++) {
                targets.add((String) array.get(i));
            }
        } catch (JSONException ex) {
            return false;
        }
        // Same flow as the single-target call, but the parsed list goes to the multi-target
        // createRequest.
        mNetDiagnosisRequest = service.createRequest(
                netService,
                targets,
                netDetectType,
                timeout,
                new INetDiagnosisCallback() {
                    @Override
                    public void onDiagnosisComplete(GSDKError error, String report) {
                        JSONObject resObj = new JSONObject();
                        BaseModule.add(resObj, "code", error.getCode());
                        BaseModule.add(resObj, "message", error.getMessage());
                        BaseModule.add(resObj, "report", report);
                        GBridgeManager.sendEvent(mTunnel, DiagnosisCompleteEvent, resObj);
                    }
                });
        if (mNetDiagnosisRequest != null) {
            result = true;
        }
        return result;
    }

    @GBridgeMethod(
            callName = NetExperienceModule.Start
    )
    public void start() {
        // Calling start before any successful create does nothing.
        if (mNetDiagnosisRequest != null) {
            mNetDiagnosisRequest.start();
        }
    }

    @GBridgeMethod(
            callName = NetExperienceModule.Cancel
    )
    public void cancel() {
        if (mNetDiagnosisRequest != null) {
            mNetDiagnosisRequest.cancel();
        }
    }

    @GBridgeMethod(
            callName = NetExperienceModule.DoExtraCommand
    )
    public void doExtraCommand(@GBridgeParam("command") String command, @GBridgeParam("extraMessage") String extraMessage) {
        if (mNetDiagnosisRequest != null) {
            // Both strings go unchanged to the current request.
            mNetDiagnosisRequest.doExtraCommand(command, extraMessage);
        }
    }

    @GBridgeMethod(
            callName = NetExperienceModule.SetUserExtraInfo
    )
    public void setUserExtraInfo(@GBridgeParam("userExtraInfo") String userExtraInfo) {
        if (mNetDiagnosisRequest != null) {
            mNetDiagnosisRequest.setUserExtraInfo(userExtraInfo);
        }
    }

    @GBridgeMethod(
            callName = NetExperienceModule.ReportUserLog
    )
    public void reportUserLog(@GBridgeParam("userLog") String userLog) {
        // Unlike the other calls, this one needs no request and goes straight to the service.
        if (service == null) {
            service = ServiceManager.get().getService(INetExperienceService.class);
        }
        service.reportUserLog(userLog);
    }

    @Override
    public String getBridgeTunnel() {
        // Returns the tunnel name given to the constructor, the same name used to register and
        // send the completion event.
        return mTunnel;
    }
}
