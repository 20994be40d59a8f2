// Stand-in for the vendor game SDK's entry point: init, a local guest sign-in, unpaid billing, kept settings and device ids.
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.main.internal.log.IGLogUploadCallback;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers on the main looper, as the SDK does. What the game sets is kept in the app's preferences
 * and read back. Services: getComponent(a.b.IName.class) makes one a.b.Name, the plain stand-in
 * beside each interface, so a new service needs only its class.
 */
public class Rocket {
    private static final int GUEST_TYPE = 1;
    private static final String GUEST = "guest_open_id", LOGGED_IN = "logged_in";
    private static final GSDKError NOT_PAID = new GSDKError(-2, "not paid", 0, "");
    private static final GSDKError NO_GUEST = new GSDKError(-3, "no guest account", 0, "");
    private static Rocket instance = new Rocket();

    private final Map<Class<?>, Object> components = new HashMap<>();
    private Context context;

    public static Rocket getInstance() {
        return instance;
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The app's context, for the services that do device work. */
    public Context getContext() {
        return context;
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rocket_stand_in", Context.MODE_PRIVATE);
    }

    public <T> T getComponent(Class<T> service) {
        synchronized (components) {
            Object component = components.get(service);
            if (component == null) {
                String name = service.getName();
                int dot = name.lastIndexOf('.');
                try {
                    component = Class.forName(name.substring(0, dot + 1) + name.substring(dot + 2)).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("no stand-in for " + name, e);
                }
                components.put(service, component);
            }
            return service.cast(component);
        }
    }

    // ---- start and device

    public void initAfterAttachBaseContext(Context base) {
        context = base;
    }

    public void init(Application application, InitCallback callback, IModuleApi[] modules) {
        context = application;
        post(() -> callback.onSuccess(new InitResult()));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public String getDeviceID(Application application) {
        return keptId(prefs(application), "device_id");
    }

    /** Answers the kept ids, then tells the app through the local broadcast the channel agent listens for. */
    public void fetchDeviceInfo(long timeoutMillis, GSDKDeviceInfoUpdateCallback callback) {
        String deviceId = keptId(prefs(), "device_id");
        String installId = keptId(prefs(), "install_id");
        Context app = context.getApplicationContext();
        post(() -> {
            callback.onSuccess(deviceId, installId);
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("GSDK_deviceInfo_update_notification"));
        });
    }

    public void isEmulator(IEmulatorCallback<Boolean> callback) {
        String sign = null;
        for (String value : new String[]{Build.FINGERPRINT, Build.HARDWARE, Build.MODEL, Build.PRODUCT}) {
            if (value.startsWith("generic") || value.matches(".*(goldfish|ranchu|emulator|Emulator|sdk_gphone|Android SDK built for).*")) {
                sign = value;
                break;
            }
        }
        String found = sign;
        post(() -> callback.onSuccess(found != null, found == null ? "" : found));
    }

    // ---- kept settings

    public void setDebug(Application application, boolean debug) {
        prefs().edit().putBoolean("debug", debug).apply();
    }

    public boolean isDebugEnable() {
        return prefs().getBoolean("debug", false);
    }

    public void setBOEEnable(Application application, boolean enable, String boe) {
        prefs().edit().putBoolean("boe", enable).putString("boe_lane", boe).apply();
    }

    public boolean isBOEEnable(Application application) {
        return prefs().getBoolean("boe", false);
    }

    public void setSandboxEnable(Application application, boolean enable) {
        prefs().edit().putBoolean("sandbox", enable).apply();
    }

    public boolean isSandboxEnable(Application application) {
        return prefs().getBoolean("sandbox", false);
    }

    public void changeLanguage(Context context, String language) {
        prefs().edit().putString("language", language).apply();
    }

    public void setPatchVersion(Activity activity, String version) {
        prefs().edit().putString("patch_version", version).apply();
    }

    public void modifyAgeGateStatus(boolean status) {
        prefs().edit().putBoolean("age_gate", status).apply();
    }

    public boolean queryAgeGateStatus() {
        return prefs().getBoolean("age_gate", false);
    }

    public void queryCookieSwitchStatus(ICallback<CookieResult> callback) {
        CookieResult result = new CookieResult(prefs().getBoolean("cookie_switch", false), GSDKError.SUCCESS);
        post(() -> callback.onSuccess(result));
    }

    public void modifyCookieSwitchStatus(boolean status, ICallback<CookieResult> callback) {
        prefs().edit().putBoolean("cookie_switch", status).apply();
        queryCookieSwitchStatus(callback);
    }

    /** Keeps each operation's value; the answer is the value kept. */
    public void setV2MinorLimit(String operation, String value, IMinorsCallback callback) {
        JSONObject limits = minorLimits();
        try {
            limits.put(String.valueOf(operation), value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs().edit().putString("minor_limits", limits.toString()).apply();
        post(() -> callback.onSuccess(value));
    }

    /** Answers every operation's kept value, as {"operation":"value",..}. */
    public void getV2MinorLimit(String query, IMinorsCallback callback) {
        String limits = minorLimits().toString();
        post(() -> callback.onSuccess(limits));
    }

    // ---- a local guest account

    public boolean isLogin() {
        return prefs().getBoolean(LOGGED_IN, false);
    }

    public boolean isCanAutoLoginNoUI() {
        return guest() != null;
    }

    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        guestLogin(callback);
    }

    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        guestLogin(callback);
    }

    public void loginNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        if (loginType == GUEST_TYPE) {
            guestLogin(callback);
        } else {
            notAvailable(callback);
        }
    }

    public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
        UserInfoResult result = new UserInfoResult(GSDKError.SUCCESS, isLogin() ? guest() : null);
        prefs().edit().putBoolean(LOGGED_IN, false).apply();
        post(() -> callback.onSuccess(result));
    }

    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback) {
        List<ExtraData> accounts = new ArrayList<>();
        if (guest() != null) {
            accounts.add(guest());
        }
        post(() -> callback.onSuccess(accounts));
    }

    public void deleteHistoryAccount(long sdkOpenId, IAccountCallback<Boolean> callback) {
        boolean found = guest() != null && guest().sdkOpenId.equals(String.valueOf(sdkOpenId));
        if (found) {
            forgetGuest();
        }
        post(() -> {
            if (found) {
                callback.onSuccess(true);
            } else {
                callback.onFailed(false);
            }
        });
    }

    public void releaseGuest(ICallback<ReleaseResult> callback) {
        boolean found = guest() != null;
        forgetGuest();
        post(() -> {
            if (found) {
                callback.onSuccess(new ReleaseResult(GSDKError.SUCCESS));
            } else {
                callback.onFailed(new ReleaseResult(NO_GUEST));
            }
        });
    }

    public void bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        notAvailable(callback);
    }

    public void authBindNoUI(Activity activity, int bindType, IAccountCallback<UserInfoResult> callback) {
        notAvailable(callback);
    }

    public void connectAccount(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        notAvailable(callback);
    }

    public void createSuccessionCode(String sdkOpenId, IAccountCallback<SuccessionCodeResult> callback) {
        post(() -> callback.onFailed(new SuccessionCodeResult(GSDKError.NOT_AVAILABLE)));
    }

    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo info, IAccountCallback<UserInfoResult> callback) {
        notAvailable(callback);
    }

    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        post(() -> callback.onFailed(new AgeGateResult(GSDKError.NOT_AVAILABLE)));
    }

    /** The age-gate dialog is the vendor's; nothing passes it here. */
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        post(() -> callback.onResult(false));
    }

    public void uploadLog(long startTime, long endTime, String remark, IGLogUploadCallback callback) {
        post(() -> callback.onCallback(false, GSDKError.NOT_AVAILABLE.getCode()));
    }

    // ---- billing: unpaid

    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        post(() -> callback.onFailed(new RocketPayResult(NOT_PAID)));
    }

    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        post(() -> callback.onFailed(new RocketPayResult(GSDKError.NOT_AVAILABLE)));
    }

    public void queryGoods(Application application, QueryGoodsParams params, IPayCallback<RocketGoods> callback) {
        post(() -> callback.onFailed(new RocketGoods(GSDKError.NOT_AVAILABLE)));
    }

    public void queryProducts(List<String> productIds, IQueryProductsCallback callback) {
        post(() -> callback.onFailed(GSDKError.NOT_AVAILABLE));
    }

    // ----

    private SharedPreferences prefs() {
        return prefs(context);
    }

    /** A random id made once and kept. */
    public static String keptId(SharedPreferences prefs, String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    private JSONObject minorLimits() {
        try {
            return new JSONObject(prefs().getString("minor_limits", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private ExtraData guest() {
        String id = prefs().getString(GUEST, null);
        return id == null ? null : new ExtraData(id, GUEST_TYPE);
    }

    /** Reuses the stored guest or makes one, and logs it in. */
    private void guestLogin(IAccountCallback<UserInfoResult> callback) {
        ExtraData user = guest();
        if (user == null) {
            user = new ExtraData(String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE), GUEST_TYPE);
        }
        prefs().edit().putString(GUEST, user.sdkOpenId).putBoolean(LOGGED_IN, true).apply();
        UserInfoResult result = new UserInfoResult(GSDKError.SUCCESS, user);
        post(() -> callback.onSuccess(result));
    }

    private void forgetGuest() {
        prefs().edit().remove(GUEST).remove(LOGGED_IN).apply();
    }

    private static void notAvailable(IAccountCallback<UserInfoResult> callback) {
        post(() -> callback.onFailed(new UserInfoResult(GSDKError.NOT_AVAILABLE, null)));
    }
}
