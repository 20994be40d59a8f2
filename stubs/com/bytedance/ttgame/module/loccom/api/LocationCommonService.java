// Stand-in for the vendor SDK's common location service: the location service's fix; locating by IP needs the vendor server.
package com.bytedance.ttgame.module.loccom.api;

import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.location.model.Location;

public class LocationCommonService implements ILocationCommonService {
    @Override
    public Location getLocationInfo(Context context) {
        return Rocket.getInstance().getComponent(ILocationService.class).getLocationInfo(context);
    }

    @Override
    public void getLocationByIp(Context context, LocationCallback<Location> callback) {
        Rocket.post(() -> callback.onFailed(GSDKError.NOT_AVAILABLE));
    }
}
