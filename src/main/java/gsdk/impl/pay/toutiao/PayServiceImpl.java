/*
 * Supplies the host-side values and logging hooks that the payment library asks for through
 * PayHostService, by looking up the SDK module behind each value in ModuleManager on every call
 * and passing the request on. When a module lookup returns null, the method falls back to an empty
 * string, zero, the device locale or doing nothing. No state is kept in fields, so the methods
 * need no particular call order.
 */
package gsdk.impl.pay.toutiao;

import android.content.Context;

import com.bytedance.pipo.game.api.PayHostService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.Locale;

import org.json.JSONObject;

public class PayServiceImpl implements PayHostService {
    @Override
    public String getUniqueId() {
        // The empty string is used only when the config module is not registered; a registered
        // module's result is returned as is.
        String fallback = "";
        IGameSdkConfigService iGameSdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        if (iGameSdkConfigService != null) {
            return iGameSdkConfigService.getUniqueId();
        }
        return fallback;
    }

    @Override // com.bytedance.pipo.game.api.PayHostService
    public String getAppId() {
        String fallback = "";
        IMainInternalService iMainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // Falls back when the module is absent or its config is null, so a missing config never
        // reaches the appId field access.
        return (iMainInternalService == null || iMainInternalService.getSdkConfig() == null) ? fallback : iMainInternalService.getSdkConfig().appId;
    }

    @Override // com.bytedance.pipo.game.api.PayHostService
    public String getDeviceId() {
        String fallback = "";
        IMainInternalService iMainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return iMainInternalService != null ? iMainInternalService.getDeviceId() : fallback;
    }

    @Override // com.bytedance.pipo.game.api.PayHostService
    public String getPayEnv() {
        String fallback = "";
        ISecureService iSecureService = ModuleManager.INSTANCE.getService(ISecureService.class);
        return iSecureService != null ? iSecureService.getPayEnv() : fallback;
    }

    @Override // com.bytedance.pipo.game.api.PayHostService
    public String getCountryCode(Context context) {
        ILocationCommonService iLocationCommonService = ModuleManager.INSTANCE.getService(ILocationCommonService.class);
        // A missing location module is handled like a null location, so both cases end at the
        // locale check below.
        Location locationInfo = iLocationCommonService != null ? iLocationCommonService.getLocationInfo(context) : null;
        // Falls back to the device locale when no location is known
        return locationInfo == null ? Locale.getDefault().getCountry() : locationInfo.getCountryCode();
    }

    @Override // com.bytedance.pipo.game.api.PayHostService
    public int getNetEffectiveConnectionType() {
        INetService iNetService = ModuleManager.INSTANCE.getService(INetService.class);
        if (iNetService != null) {
            return iNetService.getNetEffectiveConnectionType();
        }
        // Zero stands for an absent network module, so callers cannot tell it apart from a module
        // that itself reports zero.
        return 0;
    }

    @Override // com.bytedance.pipo.game.api.PayHostService
    public int isUsingProxy(Context context) {
        INetService iNetService = ModuleManager.INSTANCE.getService(INetService.class);
        // Maps the boolean to an int: 1 only when the module exists and reports a proxy, so an
        // absent module reads as 0, the same as no proxy.
        return (iNetService != null && iNetService.isUsingProxy(context)) ? 1 : 0;
    }

    @Override // com.bytedance.pipo.game.api.PayHostService
    public int isVpnOn(Context context) {
        INetService iNetService = ModuleManager.INSTANCE.getService(INetService.class);
        // Same mapping as isUsingProxy: 1 only if the module exists and reports a VPN, otherwise
        // 0.
        return (iNetService != null && iNetService.isVpnOn(context)) ? 1 : 0;
    }

    @Override // com.bytedance.pipo.game.api.PayHostService
    public void logDebug(String tag, String message) {
        IGLogService iGLogService = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (iGLogService != null) {
            // The log tag is fixed, so the caller's tag is folded into the text; tag "order" and
            // message "start" log "order, start" under gsdk_pay_service.
            iGLogService.d("gsdk_pay_service", tag + ", " + message);
        }
    }

    @Override // com.bytedance.pipo.game.api.PayHostService
    public void sendLog(String eventName, JSONObject params) {
        IMainInternalService iMainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // With no main module the event is dropped and nothing is reported back.
        if (iMainInternalService != null) {
            // Testing for null first keeps contains from throwing on a null name; "pipo_iap_pay"
            // takes the three-argument overload with false, while "pay_click" or null use the
            // two-argument one.
            if (eventName == null || !eventName.contains("pipo_iap")) {
                iMainInternalService.sendLog(eventName, params);
            } else {
                iMainInternalService.sendLog(false, eventName, params);
            }
        }
    }

    @Override // com.bytedance.pipo.game.api.PayHostService
    public void reportMonitor(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
    }
}
