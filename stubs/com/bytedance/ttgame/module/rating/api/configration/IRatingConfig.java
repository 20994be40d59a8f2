// Stand-in for the vendor SDK's rating configuration, which the game supplies.
package com.bytedance.ttgame.module.rating.api.configration;

import android.content.Context;

public interface IRatingConfig {
    void goToFeedback(Context context, String email);

    boolean needShowDefaultDialog();

    IRatingUIConfig defaultUIConfig();

    boolean serverJudge();

    String packageName();
}
