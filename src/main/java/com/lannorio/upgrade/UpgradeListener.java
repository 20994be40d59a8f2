package com.lannorio.upgrade;

/**
 * Upgrade states: "0" or "-1" when checked, the custom dialog, download progress.
 */
public interface UpgradeListener {
    void onReceivedUpgrade(String status);
    void onCustomDialog(String result);
    void onDownloadUpdate(String result);
}
