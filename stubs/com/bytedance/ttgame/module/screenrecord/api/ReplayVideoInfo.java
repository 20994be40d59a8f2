// Stand-in for the vendor SDK's replay video entry; only the vendor server has them, so none is made.
package com.bytedance.ttgame.module.screenrecord.api;

public class ReplayVideoInfo {
}
