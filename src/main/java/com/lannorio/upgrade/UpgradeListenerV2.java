package com.lannorio.upgrade;

/**
 * Callback registered through UpgradeAgent.setUpgradeCallbackV2.
 */
public interface UpgradeListenerV2 {

    /**
     * Notify upgrade type
     * @param isNeedUpgrade: true if upgrade needed
     * @param upgradeInfo: upgrade info
     */
    void onReceivedUpgrade(boolean isNeedUpgrade, String upgradeInfo);

}
