/*
 * Adapts the game's upgrade interface to the Rocket IUpgradeService. A static listener set through
 * setUpgradeCallback is shared with the static setUpgradeSDKCallback, whose service callbacks read
 * it only when an event arrives, so the two calls can come in either order; events with no
 * listener set are only logged. Success and failure become the codes "0" and "-1", custom-dialog
 * data is sent as Gson JSON, and download progress as a small JSON object. Force-upgrade calls
 * pass the current activity to the service, and the V2, own-rule, cancel, restart and install
 * methods only log a warning.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ICommonCallbackWithJudge;
import com.lannorio.upgrade.CustomUIUpgradeListener;
import com.lannorio.upgrade.ITaskProgressListener;
import com.lannorio.upgrade.IUpgradeForOwnRuleCallback;
import com.lannorio.upgrade.UpgradeAgent;
import com.lannorio.upgrade.UpgradeListener;
import com.lannorio.upgrade.UpgradeListenerV2;

import org.json.JSONException;
import org.json.JSONObject;

public final class RocketI18NUpgradeAgent extends UpgradeAgent {
    private static final String TAG = "RocketI18NUpgradeAgent";
    //设置更新回调函数
    private static UpgradeListener upgradeListener;
    @Override
    public void setUpgradeCallback(UpgradeListener upgradecallback) {
        if(upgradecallback == null) {
            Logger.i(TAG, "setUpgradeCallback is null");
        }
        Logger.i(TAG, "setUpgradeCallback");
        // The field is static so the callbacks built in the static setUpgradeSDKCallback can reach
        // it. The last call wins, and a null callback clears the listener so later events only
        // log.
        upgradeListener=upgradecallback;
    }

    @Override
    public void setUpgradeCallbackV2(UpgradeListenerV2 callback) {
        Logger.w(TAG, "setUpgradeCallbackV2 in rocketI18N is not support");
    }

    @Override
    public void setCustomUIUpgradeListener(CustomUIUpgradeListener listener) {
        Logger.w(TAG, "setCustomUIUpgradeListener in rocketI18N is not support");
    }

    /**
     * 设置rocketSDK更新成功、失败以及自定义UI下载时的回调
     */
    public static void setUpgradeSDKCallback() {
        // Call this once Rocket can supply its components; the looked-up service is used directly
        // with no null check.
        IUpgradeService upgradeService = Rocket.getInstance().getComponent(IUpgradeService.class);
        upgradeService.setUpgradeCallBack(new IUpgradeCallBack() {

            @Override
            public void onUpgradeSuccess() {
                Logger.i(TAG, "onUpgradeSuccess");
                if(upgradeListener != null) {
                    upgradeListener.onReceivedUpgrade("0");
                } else {
                    Logger.i(TAG, "onUpgradeSuccess listener is null");
                }
            }

            @Override
            public void onUpgradeFailed(GSDKError error) {
                Logger.i(TAG, "onUpgradeFailed");
                if(upgradeListener != null) {
                    // Only the fact of failure reaches the listener; the GSDKError details are not
                    // passed on.
                    upgradeListener.onReceivedUpgrade("-1");
                } else {
                    Logger.i(TAG, "onUpgradeFailed listener is null");
                }
            }
        });

        // useCustomUI is a static field from UpgradeAgent and is read only here. If it is false at
        // this call, the custom dialog is never registered, even if it turns true later.
        Logger.i(TAG, "useCustomUI:" + useCustomUI);
        //未使用自定义UI时不设置自定义对话框
        if(!useCustomUI){
            return;
        }
        upgradeService.setCustomDialog(new ICustomDialogUI() {
            @Override
            public void customDialog(UpgradeCheckResult singleCheckResult) {
                if(upgradeListener != null) {
                    Gson gson = new Gson();
                    // The whole UpgradeCheckResult is serialized with Gson, so the JSON field
                    // names follow that class's fields.
                    String result = gson.toJson(singleCheckResult);
                    upgradeListener.onCustomDialog(result);
                } else {
                    Logger.i(TAG, "onCustomDialog listener is null");
                }
            }

            //回调下载进度
            @Override
            public void downloadUpdate(long curBytes, long totalBytes, int status) {
                if(upgradeListener != null) {
                    // For example, 512 of 2048 bytes with status 1 gives
                    // {"curBytes":512,"totalBytes":2048,"status":1}; if a put fails, the partly
                    // filled object is still sent.
                    JSONObject progress=new JSONObject();
                    try {
                        progress.put("curBytes",curBytes);
                        progress.put("totalBytes",totalBytes);
                        progress.put("status",status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    upgradeListener.onDownloadUpdate(progress.toString());
                } else {
                    Logger.i(TAG, "onDownloadUpdate listener is null");
                }
            }
        });
    }


    @Override
    public void tryForceUpgrade() {
        // The activity comes from ActivityManager at call time, so call this while the activity
        // that should host the upgrade is current.
        Activity mainActivity = ActivityManager.getActivity();
        IUpgradeService upgradeService = Rocket.getInstance().getComponent(IUpgradeService.class);
        upgradeService.tryForceUpgrade(mainActivity);
    }

    @Override
    public void tryForceUpgradeV2() {
        // This V2 variant and the methods below have no Rocket counterpart here; each only logs a
        // warning and returns without calling any listener.
        Logger.w(TAG, "tryForceUpgradeV2 in rocketI18N is not support");
    }

    @Override
    public void startForceUpgrade() {
        Activity mainActivity = ActivityManager.getActivity();

        IUpgradeService upgradeService = Rocket.getInstance().getComponent(IUpgradeService.class);
        upgradeService.startForceUpgrade(mainActivity);
    }

    @Override
    public void startForceUpgradeV2() {
        Logger.w(TAG, "startForceUpgradeV2 in rocketI18N is not support");
    }

    @Override
    public void cancelUpgrade() {
        Logger.w(TAG, "cancelUpgrade in rocketI18N is not support");
    }

    @Override
    public void setOwnRuleRequestCallback(ICommonCallbackWithJudge callback) {
        Logger.w(TAG, "setOwnRuleRequestCallback in rocketI18N is not support");
    }

    @Override
    public void setUpgradeForOwnRuleCallback(IUpgradeForOwnRuleCallback callback, ITaskProgressListener progressListener) {
        Logger.w(TAG, "setUpgradeForOwnRuleCallBack in rocketI18N is not support");
    }

    @Override
    public void queryForOwnRule() {
        Logger.w(TAG, "queryForOwnRule in rocketI18N is not support");
    }

    @Override
    public void startUpgradeForOwnRule(String ruleId) {
        Logger.w(TAG, "startUpgradeForOwnRule in rocketI18N is not support");
    }

    @Override
    public void startUpgradeForOwnRule(Activity activity, String ruleId) {
        Logger.w(TAG, "startUpgradeForOwnRule in rocketI18N is not support");
    }

    @Override
    public void continueExecution(long taskId) {
        Logger.w(TAG, "continueExecution in rocketI18N is not support");
    }

    @Override
    public void cancelExecution(long taskId) {
        Logger.w(TAG, "cancelExecution in rocketI18N is not support");
    }

    @Override
    public void restartApp() {
        Logger.w(TAG, "restartApp in rocketI18N is not support");
    }

    @Override
    public void overwriteInstallApk(String filePath) {
        Logger.w(TAG, "overwriteInstallApk in rocketI18N is not support");
    }
}
