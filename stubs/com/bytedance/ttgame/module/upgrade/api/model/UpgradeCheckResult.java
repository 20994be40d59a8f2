// Stand-in for the vendor SDK's upgrade check result, sent to the game as JSON; no check happens here.
package com.bytedance.ttgame.module.upgrade.api.model;

public class UpgradeCheckResult {
}
