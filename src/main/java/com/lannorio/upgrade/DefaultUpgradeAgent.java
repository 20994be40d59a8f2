/*
 * Supplies an UpgradeAgent that performs no upgrade work. tryForceUpgrade, startForceUpgrade and
 * setUpgradeCallback only write an info line under the "Oasis.upgrade" tag, and every other
 * override has an empty body. No listener or callback handed in is stored or called, and no
 * restart, overwrite install, execution continue or cancel, or own-rule request happens, so
 * callers relying on upgrade callbacks get no response.
 */
package com.lannorio.upgrade;

import android.app.Activity;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ICommonCallbackWithJudge;

final class DefaultUpgradeAgent extends UpgradeAgent {

    @Override
    public void tryForceUpgrade() {
        Logger.i("Oasis.upgrade", "DefaultPushAgent.tryForceUpgrade");
    }

    @Override
    public void tryForceUpgradeV2() {

    }

    @Override
    public void startForceUpgrade() {
        Logger.i("Oasis.upgrade", "DefaultPushAgent.startForceUpgrade");
    }

    @Override
    public void startForceUpgradeV2() {

    }

    @Override
    public void setUpgradeCallback(UpgradeListener listener) {
        // The listener is dropped after logging, so this agent will never call it.
        Logger.i("Oasis.upgrade", "DefaultPushAgent.setUpgradeCallback");
    }

    @Override
    public void setUpgradeCallbackV2(UpgradeListenerV2 listener) {

    }

    @Override
    public void setCustomUIUpgradeListener(CustomUIUpgradeListener listener) {

    }
    @Override
    public void cancelUpgrade() {
    }

    @Override
    public void restartApp() {
    }

    @Override
    public void overwriteInstallApk(String apkPath) {

    }

    @Override
    public void continueExecution(long executionTag) {

    }

    @Override
    public void cancelExecution(long executionTag) {

    }

    @Override
    public void queryForOwnRule() {

    }

    @Override
    public void setOwnRuleRequestCallback(ICommonCallbackWithJudge callback) {

    }

    @Override
    public void setUpgradeForOwnRuleCallback(IUpgradeForOwnRuleCallback callback, ITaskProgressListener listener) {

    }

    @Override
    public void startUpgradeForOwnRule(Activity activity, String ruleInfo) {

    }

    @Override
    public void startUpgradeForOwnRule(String ruleInfo) {

    }

}
