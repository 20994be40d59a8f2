/*
 * Holds one process-wide aggregated ad provider chosen at startup. createInstance instantiates the
 * class named in string resources and derives a channel label from that exact class name. It falls
 * back to DefaultAggregateADAgent when the name is empty or loading fails. Each instance registers
 * for application and activity callbacks, and onApplicationCreate stores the Application in a
 * shared static. Subclasses implement initSDK, loadAd, showAd, isAdReady and setAdListener; the
 * other hooks do nothing or return fixed values unless a subclass overrides them.
 */
package com.lannorio.openAD;

import android.app.Application;
import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

/**
 * 聚合广告渠道
 */
public abstract class AggregateADAgent implements ApplicationListener, ActivityListener {
    /**
     * Type codes for the adType parameter of the load, show and readiness methods; they are
     * unrelated to the local adType numbering inside createInstance.
     */
    protected static final int VIDEO_TYPE_REWARDED = 1;
    protected static final int VIDEO_TYPE_INTERSTITIAL = 2;
    protected static final int BANNER_TYPE = 3;
    protected static final int SPLASH_TYPE = 4;
    protected static final int NATIVE_ICON_TYPE = 5;
    protected static final int NATIVE_EXPRESS_TYPE = 6;
    protected static final int NATIVE_STREAM_TYPE = 7;
    protected static Application thisApp = null;          // 当前 application
    private static AggregateADAgent instance = null;      // 广告类单例
    private static boolean useDefault = false;            //　是否使用默认实例化
    /**
     * Defaults to 60000 and is changed only by setShowAdTimeout; subclasses read it when showing
     * ads.
     */
    protected long timeout = 60000L; // 展示广告的超时时间
    /**
     * Stays empty unless createInstance recognizes the loaded class name, so it is empty for
     * unknown names, for failed loading and for the default agent.
     */
    private static String adChannel = "";

    public static AggregateADAgent createInstance(Context context) {
        assert(instance == null);
        try {
            String className = context.getString(R.string.aggregate_ad_agent_class);
            if (className.length() > 0) {
                Class<?> cls = Class.forName(className);
                Logger.i("AggregateADAgent", "Create the AggregateADAgent:" + className);
                instance = (AggregateADAgent) cls.newInstance();
                // The first switch maps the fully qualified class name to an intermediate index,
                // which the second switch turns into a channel label. For example, the name in the
                // fourth case sets 4, giving the fourth label. Any unlisted name keeps -1.
                int adType = -1;
                switch (className) {
                    case "com.lannorio.huaweiadsdk.HuaweiADAgent":
                        adType = 1;
                        break;
                    case "com.rocket.vivoadsdk.VivoAdAgent":
                        adType = 2;
                        break;
                    case "com.lannorio.oppoadsdk.OppoADAgent":
                        adType = 3;
                        break;
                    case "com.lannorio.xiaomiadsdk.XiaomiADAgent":
                        adType = 4;
                        break;
                    case "com.lannorio.momoyusdk.MomoyuADAgent":
                        adType = 5;
                        break;
                    case "com.lannorio.rocketcn.RocketCNADAgent":
                        adType = 0;
                        break;
                }
                // Index -1, like any other unlisted value, falls to default and resets adChannel
                // to empty.
                switch (adType) {
                    case 0:
                        adChannel = "pangle";
                        break;
                    case 1:
                        adChannel = "huawei";
                        break;
                    case 2:
                        adChannel = "vivo";
                        break;
                    case 3:
                        adChannel = "oppo";
                        break;
                    case 4:
                        adChannel = "xiaomi";
                        break;
                    case 5:
                        adChannel = "momoyu";
                        break;
                    default:
                        adChannel = "";
                        break;
                }
            }
        } catch (Exception ex) {
            // Reached when the class is missing, cannot be constructed or is not an
            // AggregateADAgent. Both switches are then skipped, so adChannel keeps its previous
            // value, and a failed cast leaves instance null for the fallback below.
            Logger.e("AggregateADAgent", "Create AggregateADAgent failed.", ex);
        }

        // useDefault is set only here, so isUseDefault reports true only for the fallback agent.
        if (instance == null) {
            Logger.i("AggregateADAgent", "Create default AggregateADAgent.");
            instance = new DefaultAggregateADAgent();
            useDefault = true;
        }

        return instance;
    }

    /**
     * Returns the instance stored by createInstance, which must run first.
     */
    public static AggregateADAgent getInstance() {
        assert(instance != null);
        return instance;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    /**
     * Registering in the constructor means both reflective and default instances receive
     * application and activity events.
     */
    public AggregateADAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Saves the Application into the static thisApp so subclass code can reach it; it stays
        // null until this callback arrives.
        thisApp = application;
    }

    /**
     * 初始化广告SDK
     *
     * @param initListener 初始化回调
     * @param path         广告SDK配置
     */
    public abstract void initSDK(AdInitListener initListener, String path);

    /**
     * 加载广告
     *
     * @param adType    广告类型
     * @param unitId    对应渠道后台广告ID
     * @param extraInfo 扩展信息，各渠道可能都不一样，需要留意
     */
    public abstract void loadAd(int adType, String unitId, String extraInfo);

    /**
     * 展示广告
     *
     * @param adType 广告类型
     * @param unitId 对应渠道后台广告ID
     */
    public abstract void showAd(int adType, String unitId);

    public void showAdV2(int adType, String unitId, String extraInfo) {
        // The base version ignores extraInfo and forwards to showAd, so subclasses that need the
        // extra data must override it.
        showAd(adType, unitId);
    }

    /**
     * 广告是否已经准备好
     *
     * @param adType 广告类型
     * @param unitId 对应渠道后台广告ID
     * @return 是否准备好
     */
    public abstract boolean isAdReady(int adType, String unitId);

    /**
     * 设置广告监听
     *
     * @param listener 广告展示回调
     */
    public abstract void setAdListener(AggregateAdListener listener);

    public void openTestTool() {
        // Does nothing unless overridden.
        return;
    }

    public String getAdNetworkRitId(int adType, String unitId) {
        // The three ad-network queries return -3, as text or as int, in the base class. A caller
        // that receives -3 is dealing with an agent that did not override them.
        return "-3";
    }

    public int getAdNetworkPlatformId(int adType, String unitId) {
        return -3;
    }

    public String getPreEcpm(int adType, String unitId) {
        return "-3";
    }

    public String getAdChannel() {
        // Returns the label derived in createInstance; adChannel is static, so every instance
        // reports the same value.
        return adChannel;
    }

    /**
     * 设置是否允许推荐广告
     */
    public void enableRecommendAd(boolean value) {
        // The base version discards the value, so isEnabledRecommend keeps returning true.
        return;
    }

    /**
     * 是否允许推荐广告
     */
    public boolean isEnabledRecommend() {
        // Fixed at true in the base class regardless of enableRecommendAd.
        return true;
    }

    /**
     * 设置是否为年龄受限用户
     */
    public void setIsAgeRestrictedUser(boolean value) {
        // The base class ignores the privacy and consent setters; a subclass must override them to
        // pass values on.
        return;
    }

    /**
     * 是否同意获取设备信息
     */
    public void setHasUserConsent(boolean value) {
        return;
    }

    public boolean getHasUserConsent() {
        // Returns false in the base class regardless of setHasUserConsent.
        return false;
    }

    /**
     * 是否不允许adsdk用户信息用于广告精准推荐/兴趣推荐
     */
    public void setDoNotSell(boolean value) {
        return;
    }

    /**
     * 设置数据处理选项
     */
    public void setDataProcessingOptions(String unityVersion, int method, int code) {
        // Ignores all three arguments unless overridden.
        return;
    }

    /**
     * 设置展示广告的超时时间
     */
    public void setShowAdTimeout(long time) {
        // No range check is made: zero or negative values are stored as given.
        timeout = time;
    }
}
