// Stand-in for the vendor SDK's common location service interface.
package com.bytedance.ttgame.module.loccom.api;

import android.content.Context;

import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.sdk.module.location.model.Location;

public interface ILocationCommonService {
    Location getLocationInfo(Context context);

    void getLocationByIp(Context context, LocationCallback<Location> callback);
}
