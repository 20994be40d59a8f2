/*
 * Callback for an upgrade-info query: failure, nothing needed, or success.
 */
package com.lannorio.upgrade;

public interface QueryUpgradeInfoListener {
    void onFailed(String msg);
    void onNoNeed();
    void onSuccess(String upgradeInfo);

}
