// Stand-in for the vendor SDK's rating service interface: the rating dialog and its custom form.
package com.bytedance.ttgame.module.rating.api;

import android.app.Activity;

import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;

public interface IRatingService {
    void setCustomUICallback(ICustomRatingDialog dialog);

    void showRatingView(Activity activity, IRatingConfig config);
}
