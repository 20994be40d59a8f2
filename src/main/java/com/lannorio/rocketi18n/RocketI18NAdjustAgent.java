/*
 * On activity creation, hands the current activity and its launching intent's data URI to the
 * Adjust service from the Rocket component registry, logging before and after.
 */
package com.lannorio.rocketi18n;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.adjust.AdjustAgent;
import com.lannorio.android.ActivityManager;

public final class RocketI18NAdjustAgent extends AdjustAgent {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i("RocketI18N", "AdjustAgent onCreate start");
        Activity activity = ActivityManager.getActivity();
        Intent intent = activity.getIntent();
        try {
           // Exceptions from the component lookup or the call are logged and swallowed, so
           // activity creation continues.
           Rocket.getInstance().getComponent(IAdjustService.class).appWillOpenUrl(intent.getData(), activity);
           Logger.i("RocketI18N", "AdjustAgent onCreate success");
        } catch (Exception e) {
            Logger.e("RocketI18N", "AdjustAgent onCreate failed " + e);
        }
    }
}
