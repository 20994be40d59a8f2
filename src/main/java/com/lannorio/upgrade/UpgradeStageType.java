/*
 * Names the steps an upgrade reports, from start and download through synthesis to install.
 */
package com.lannorio.upgrade;

public enum UpgradeStageType {
    UpgradeStart,
    UpgradeStop,
    PrepareToDownload,
    DownloadFinished,
    PrepareToSynthesize,
    PrepareToHotUpdateInstall,
    HotUpdateInstalled,
    SynthesizeFinished,
    ReadyToOverwriteInstall,
}
