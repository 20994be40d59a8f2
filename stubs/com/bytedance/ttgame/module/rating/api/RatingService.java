// Stand-in for the vendor SDK's rating service: whether and how to ask for a rating is the vendor server's call, so no dialog shows here.
package com.bytedance.ttgame.module.rating.api;

import android.app.Activity;
import android.util.Log;

import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;

public class RatingService implements IRatingService {
    /** Kept; it is told only when a custom dialog is to show, which never happens here. */
    private ICustomRatingDialog customDialog;

    @Override
    public void setCustomUICallback(ICustomRatingDialog dialog) {
        customDialog = dialog;
    }

    @Override
    public void showRatingView(Activity activity, IRatingConfig config) {
        Log.i("RatingService", "rating view not available here");
    }
}
