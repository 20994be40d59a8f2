// Stand-in for the vendor SDK's asset info; no asset is read here, so none is made.
package com.bytedance.ttgame.module.screenrecord.api;

public class SimpleAssetInfo {
}
