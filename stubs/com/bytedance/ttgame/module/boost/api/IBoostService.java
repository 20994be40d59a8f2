// Stand-in for the vendor SDK's performance boost service interface.
package com.bytedance.ttgame.module.boost.api;

import android.content.Context;

public interface IBoostService {
    void shrinkVM(Context context);
}
