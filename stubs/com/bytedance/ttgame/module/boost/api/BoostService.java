// Stand-in for the vendor SDK's performance boost service: shrinking the VM's reserved memory is the vendor's native work, so it is logged.
package com.bytedance.ttgame.module.boost.api;

import android.content.Context;
import android.util.Log;

public class BoostService implements IBoostService {
    @Override
    public void shrinkVM(Context context) {
        Log.i("BoostService", "shrinkVM for " + context.getPackageName());
    }
}
