/*
 * Defines the base contract between the app and a distribution-channel adapter, with one agent per
 * process. createInstance reads a class name from a string resource, instantiates it reflectively,
 * and falls back to DefaultChannelAgent when that fails; getInstance then hands out that single
 * object. The static context is stored by createInstance and read by the resource-backed getters,
 * so those getters depend on createInstance having run first. Construction registers the agent for
 * application and activity callbacks, and finalize removes it. Subclasses must supply the abstract
 * account, payment and exit operations, while every other method has a neutral default such as
 * false, "", -1 or an immediate failure callback.
 */
package com.lannorio.channel;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lannorio.Logger.Logger;
import com.lannorio.abtest.ABTestListener;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.AppTool;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.AssetsTool;
import com.lannorio.android.ICommonCallbackWithJudge;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;
import com.lannorio.listenermanager.senders.GSdkInitFinishEventsSender;
import com.lannorio.realname.RealNameListener;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChannelAgent implements ApplicationListener, ActivityListener {

    /**
     * Holds the single agent; it is assigned only in createInstance and returned as is by
     * getInstance.
     */
    private static ChannelAgent instance;
    /**
     * Static, so every agent shares it; it is set before the subclass is constructed, so a
     * subclass constructor can already use it, and the resource getters throw NullPointerException
     * if it is still null.
     */
    protected static Context context;

    /**
     * Lazily filled caches; null means the resource has not been found yet.
     */
    private String osdkVersion;
    private String gSdkVersion;
    private String gSdkRegion;
    protected BindAccountListener bindAccountListener;
    protected RealNameListener userCenterRealNameListener;

    /**
     * Subclasses report the end of channel initialization through this sender, as
     * DefaultChannelAgent does with onGSdkInitFinish(true).
     */
    protected GSdkInitFinishEventsSender gSdkInitFinishEventsSender = new GSdkInitFinishEventsSender();
    /**
     * gSDKInitialized compares against this field, and only InitializeSuccess counts as
     * initialized.
     */
    protected GSdkInitState gSdkInitState = GSdkInitState.NoInit;

    /**
     * Every construction, including the reflective one in createInstance, registers this object
     * with both dispatchers, so a subclass gets lifecycle callbacks without registering itself.
     */
    public ChannelAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    public static ChannelAgent createInstance(Context mainContext) {
        assert (null == instance);
        // Stored before reflection so the new agent's constructor and later getters can reach
        // resources.
        context = mainContext;
        try {
            String agentClassName = mainContext.getString(R.string.channel_agent_class);
            Logger.i("ChannelAgent", "Start to create the ChannelAgent: " + agentClassName);
            // An empty resource value skips reflection and leads straight to the default agent
            // below.
            if (agentClassName.length() > 0) {
                Class<?> agentClass = Class.forName(agentClassName);
                Logger.i("ChannelAgent", "Create the ChannelAgent: " + agentClassName);
                // Requires an accessible no-argument constructor; a missing class, a class that is
                // not a ChannelAgent, or a throwing constructor lands in the catch and leaves
                // instance null.
                instance = (ChannelAgent) agentClass.newInstance();
            }
        } catch (Exception e) {
            Logger.e("ChannelAgent", "Create channel agent failed.", e);
        }

        // The fallback ensures createInstance never returns null.
        if (null == instance) {
            Logger.i("ChannelAgent", "Create default ChannelAgent.");
            instance = new DefaultChannelAgent();
        }
        return instance;
    }

    public static ChannelAgent getInstance() {
        assert (null != instance);
        return instance;
    }

    public final boolean gSDKInitialized() {
        return gSdkInitState == GSdkInitState.InitializeSuccess;
    }

    public boolean isHaveGSdk() {
        return false;
    }

    public boolean isSandboxEnable() {
        return false;
    }

    public void setSandboxEnable(boolean enable) {
    }

    /**
     * Looks the resource up by name at run time, so the app still builds when the resource is
     * absent; getIdentifier returns 0 in that case. The placeholder is returned but not cached, so
     * each later call repeats the lookup. A found value is cached, and later calls return it
     * without touching resources.
     */
    public String getGSdkVersion() {
        if (null != gSdkVersion) {
            return gSdkVersion;
        }
        int id = context.getResources().getIdentifier("oasis_gsdk_version", "string", context.getPackageName());
        if (0 == id) {
            return "No GSdk!";
        }
        gSdkVersion = context.getResources().getString(id);
        return gSdkVersion;
    }

    /**
     * Uses the same lookup and caching as getGSdkVersion, keyed on the region resource.
     */
    public String getGSdkRegion() {
        if (null != gSdkRegion) {
            return gSdkRegion;
        }
        int id = context.getResources().getIdentifier("oasis_gsdk_region", "string", context.getPackageName());
        if (0 == id) {
            return "No GSdk!";
        }
        gSdkRegion = context.getResources().getString(id);
        return gSdkRegion;
    }

    /**
     * Uses the same lookup and caching as getGSdkVersion, keyed on the OSDK version resource, with
     * its own placeholder text.
     */
    public String getOSDKVersion() {
        if (null != osdkVersion) {
            return osdkVersion;
        }
        int id = context.getResources().getIdentifier("osdk_version", "string", context.getPackageName());
        if (0 == id) {
            return "No OSDK!";
        }
        osdkVersion = context.getResources().getString(id);
        return osdkVersion;
    }

    public boolean hasComplianceModule() {
        assert (null != context);
        // Read from resources on every call, with no caching.
        boolean hasCompliance = context.getResources().getBoolean(R.bool.has_compliance_module);
        Logger.d("ChannelAgent", "hasComplianceModule(): " + hasCompliance);
        return hasCompliance;
    }

    public abstract String getChannelOp();

    public void fetchDeviceID(long timeout, DeviceIdListener listener) {
        // The default fails synchronously on the caller's thread with code -1 and an empty
        // message.
        listener.onFailed(-1, "");
    }

    public String getDeviceID() {
        return "nothing";
    }

    public String getInstallID() {
        return "nothing";
    }

    public String getPayChannelOp() {
        return "";
    }

    public String getAppId() {
        return "";
    }

    public abstract String getChannelID();

    public abstract int getServerRegion();

    public abstract void setDebug(boolean debug);

    public abstract boolean isDebugEnable();

    public void setPanelListener(PanelListener listener) {
    }

    public void setUserInfoForSecure(int accountType, String accountName, String token) {
    }

    public void queryLinkInfo(boolean isSandbox, LinkListener linkListener) {
    }

    public void linkAuth(String linkInfo, LinkListener linkListener) {
    }

    public void linkRelease(String releaseInfo, LinkListener listener) {
    }

    public abstract void initialize(InitializeListener listener);

    public abstract void setAccountListener(AccountListener accountListener);

    public abstract boolean isSupportBindAccount();

    public int openBindMobilePanel(BindMobilePanelListener listener) {
        return -1;
    }

    public abstract void bindAccount(String extraJsonData, BindAccountListener listener);

    public void setBindAccountListener(BindAccountListener bindAccountListener) {
        this.bindAccountListener = bindAccountListener;
    }

    public void connectAccount(int type, String accountName, BindAccountListener listener) {
    }

    public void bindAccountNoUI(String extraJsonData, BindAccountListener listener) {
    }

    public boolean isBsdkAccount() {
        return false;
    }

    public boolean isBsdkPay() {
        return false;
    }

    public boolean isCurrentAccountBindDY() {
        return false;
    }

    public boolean isCurrentAccountBindTT() {
        return false;
    }

    public boolean isCurrentAccountBindPhone() {
        return false;
    }

    public boolean canAutoLogin() {
        return false;
    }

    public boolean canAutoLoginNoUI() {
        return false;
    }

    public void autoLogin(String extraJsonData) {
    }

    public abstract void login(String extraJsonData);

    public void guestLogin(String extraParams) {
    }

    public void authLogin(String extraParams) {
    }

    public void releaseGuest(ChannelCommonListener listener) {
    }

    public abstract void logout(String extraJsonData);

    public abstract void logoutAndSetTokenExpired();

    public abstract void exit(String extraJsonData, ExitListener listener);

    public void switchAccount(String extraJsonData) {
    }

    public void lastAccountLogin(String extraJsonData) {
    }

    public void deleteHistoryAccount(String extraJsonData, DeleteAccountListener listener) {
    }

    public void getHistoryAccount(AccountHistoryListener listener) {
    }

    /**
     * The default treats every login as a first login.
     */
    public boolean isFirstLogin() {
        return true;
    }

    public void compensate(String orderId, String channelId, String extraInfo) {
    }

    public String getAccessToken() {
        return "";
    }

    @Deprecated
    public String getSecureHeaders() {
        return "";
    }

    public boolean isLogin() {
        return false;
    }

    public abstract boolean isSupportUserCenter();

    public void openUserCenter(String extraJsonData) {
    }

    public void setUserCenterRealNameListener(RealNameListener userCenterRealNameListener) {
        this.userCenterRealNameListener = userCenterRealNameListener;
    }

    public void queryGoods(String jsonCommodities, QueryGoodsListener listener) {
    }

    public void queryProducts(String productsJson, QueryGoodsListener listener) {
    }

    public void setFacebookAutoEnabled(boolean enable) {
    }


    public abstract void pay(String extraJsonData, PayListener listener);

    public void registerExtraPayCallback(PayListener listener) {
    }

    public int queryChannel() {
        return -1;
    }

    public void privacyProtection(PrivacyListener listener) {
    }

    public void privacyProtection(String oasisPayCode, PrivacyListener listener) {
    }

    /**
     * The default reports consent as already given, so callers that gate on it proceed.
     */
    public boolean isAgreedPrivacyProtection() {
        return true;
    }

    public void setAgreeConsent(boolean agreed) {
        Logger.i("ChannelAgent", "setAgreeConsent:" + String.valueOf(agreed));
    }

    public String getDownloadSource() {
        return "";
    }

    /**
     * Reads app.download_source from the bundled config.json.
     */
    public boolean isAweUnion() {
        AssetsTool tool = AssetsTool.getInstance();
        if (null == tool) {
            Logger.w("ChannelAgent", "assetsTool is null!");
            return false;
        }

        // Each level (tool, file, "app" entry, "download_source" entry) is checked in turn; a
        // missing level logs a warning and yields false.
        Map<String, Object> configObject = tool.loadJsonObject("config.json");
        if (null == configObject) {
            Logger.w("ChannelAgent", "load config.json is null!");
            return false;
        }
        Object appObj = configObject.get("app");
        if (null == appObj) {
            Logger.w("ChannelAgent", "config load app is null!");
            return false;
        }

        if (appObj instanceof Map) {
            Map map = (Map) appObj;
            Object downloadSrc = map.get("download_source");
            if (null == downloadSrc) {
                Logger.w("ChannelAgent", "config load download_source is null!");
                return false;
            } else {
                String downloadSource = (String) downloadSrc;
                // This is an exact, case-sensitive comparison with the constant; any other string
                // gives false.
                return downloadSource.equals("dy_live_game_union");
            }
        } else {
            // An "app" entry that is present but is not a JSON object also yields false.
            Logger.w("ChannelAgent", "appObj is not instance of map!");
        }
        return false;
    }

    public String getExperimentValue(String flightId, String groupId, String expId, String expArgName) {
        return "";
    }

    public void registerExperiment(String flightId, String orthId, String groupId, String expId) {
    }

    /**
     * Queries the Huawei AppGallery content provider for this package's track id.
     */
    public String getHuaweiTrackId() {
        // Needs a current activity from ActivityManager, which supplies both the provider URI
        // resource and the resolver.
        Activity activity = ActivityManager.getActivity();
        Uri content_uri = Uri.parse(activity.getString(R.string.huawei_provider_uri));
        ContentResolver contentResolver = activity.getContentResolver();
        String trackId = null;
        Cursor cursor = null;
        String packageName = AppTool.getInstance().getPackageName();
        Log.i("ChannelAgent", "packageName=" + packageName);
        try {
            // Passes a null projection, so all columns come back, and the package name is the only
            // selection argument.
            cursor = contentResolver.query(content_uri, null, null, new String[]{packageName}, null);
            if (null != cursor) {
                cursor.moveToFirst();
                // Only the first row is read. Column 4 (zero-based) holds the returned value, so
                // at least five columns are required; columns 1 and 2 are only logged.
                if (cursor.getColumnCount() > 4) {
                    Logger.i("ChannelAgent", "enter appgallery time=" + cursor.getString(1));
                    Logger.i("ChannelAgent", "download time=" + cursor.getString(2));
                    Logger.i("ChannelAgent", "track id=" + cursor.getString(4));
                    trackId = cursor.getString(4);
                } else {
                    Logger.e("ChannelAgent", "appgallery not support");
                }
            } else {
                Logger.e("ChannelAgent", "huawei trackId cursor is null.");
            }
        } catch (Exception e) {
            // Any query failure is printed and leaves trackId null.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on success, on the "not supported" branch and
            // on exceptions alike.
            if (null != cursor) {
                cursor.close();
            }
        }
        // Parsing serves only to log the channel, callback and taskid fields. A malformed value or
        // a missing key is printed, and the raw string is still returned unchanged; the result is
        // null when nothing was read.
        if (!TextUtils.isEmpty(trackId)) {
            try {
                JSONObject json = new JSONObject(trackId);
                Log.i("ChannelAgent", "json channel id=" + json.getString("channel"));
                Log.i("ChannelAgent", "json callback=" + json.getString("callback"));
                Log.i("ChannelAgent", "json taskid=" + json.getString("taskid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return trackId;
    }

    public void ageGateDefaultUI(AgeGateStatusListener listener) {
    }

    public void judgeAgeGate(AgeGateListener listener) {
    }

    public boolean queryAgeGateStatus() {
        return false;
    }

    public void modifyAgeGateStatus(boolean allow) {
    }

    public void setMinorLimit(String orderId, String attachInfo, MinorLimitListener listener) {
    }

    public void getMinorLimit(String orderId, MinorLimitListener listener) {
    }

    public int openUserCenterV2(String extraJsonData) {
        return -1;
    }

    public int openUserCenterV2WithCallback(String extraJsonData, ChannelCommonListener listener) {
        return -1;
    }

    public void modifyCookieSwitchStatus(boolean allow, ChannelCommonListener listener) {
        // The default answers synchronously with false and an empty message; the same holds for
        // queryCookieSwitchStatus.
        listener.onResult(false, "");
    }

    public void queryCookieSwitchStatus(ChannelCommonListener listener) {
        listener.onResult(false, "");
    }

    public void openProtocolPanel() {
    }

    public void getProtocolAddress(GetProtocolAddListener listener) {
    }

    public void registerReceiver(ReceiverListener listener) {
    }

    public void showWebviewWithSDK(String accessToken, String openId, String entranceId) {
    }

    public void showWebviewWithCallback(String accessToken, String openId, String entranceId, WebviewListener listener) {
    }

    public void changeLanguage(String language) {
    }

    public String getRandomUUID() {
        // For example, a 36-character UUID with four hyphens becomes 32 hex characters.
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replaceAll("-", "");
        return uuid;
    }

    public void uploadLog(long delay_sec, long interval_sec, String dataJson, UploadLogListener listener) {
    }

    public void getLocationByIPAsync(ICommonCallbackWithJudge callback) {
        Logger.d("ChannelAgent", "getLocationByIPAsync(Default)");
        // The default invokes the callback at once on the caller's thread, reporting failure with
        // an empty payload.
        callback.invoke(false, "");
    }

    public void changePermissionState(int logType, boolean state) {
    }

    public String getAllPermissionsStates() {
        return "";
    }

    public boolean isBOEEnable() {
        return false;
    }

    public void setBOEEnable(boolean enable, String url) {
    }

    public void setABTestListener(ABTestListener listener) {
    }

    public void createSuccessionCode(String jsonString, SuccessionCodeListener listener) {
    }

    public void loginNoUIWithSuccessionCode(String successionCode) {
    }

    public void loginWithAuthCode(int platformId, String code) {
    }

    public int getAndroidSDKVersionCode() {
        // Returns the API level of the device the app is running on.
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public void finalize() {
        // Reverses both registrations made in the constructor, in the opposite order.
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }
}
