// Stand-in for the vendor SDK's multipath acceleration (MPA) service: acceleration needs the vendor's network, so each call fails "not available here".
package com.bytedance.ttgame.module.gna.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.List;

/** Answers on the main looper. */
public class NetMpaService implements INetMpaService {
    private static final String NOT_AVAILABLE = GSDKError.NOT_AVAILABLE.getMessage();

    @Override
    public void initMpaService(INetMpaCallback callback) {
        Rocket.post(() -> callback.onFinish(false, NOT_AVAILABLE));
    }

    @Override
    public void start(String businessId) {
    }

    @Override
    public void setAccAddress(List<String> addresses, String context, INetMpaSetAddrCallback callback) {
        Rocket.post(() -> callback.onFinish(false, NOT_AVAILABLE, context));
    }

    @Override
    public void stop(String businessId, INetMpaCallback callback) {
        Rocket.post(() -> callback.onFinish(false, NOT_AVAILABLE));
    }
}
