// Stand-in for the vendor SDK's mobile network acceleration (MNA) service: acceleration needs the vendor's network, so it is off and each call fails "not available here".
package com.bytedance.ttgame.module.gna.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.List;

/** Answers on the main looper. */
public class NetMnaService implements INetMnaService {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void start(int aid, String credential, List<String> targets, long duration, int type, String level, INetMnaCallback callback) {
        Rocket.post(() -> callback.onFinished(false, GSDKError.NOT_AVAILABLE.getMessage()));
    }

    @Override
    public void stop(INetMnaCallback callback) {
        Rocket.post(() -> callback.onFinished(false, GSDKError.NOT_AVAILABLE.getMessage()));
    }
}
