// Stand-in for the vendor SDK's network experience (diagnosis) service: diagnosis needs the vendor's servers, so a started request fails "not available here".
package com.bytedance.ttgame.module.gna.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

public class NetExperienceService implements INetExperienceService {
    /** Answers on the main looper once started, with an empty report. */
    @Override
    public INetDiagnosisRequest createRequest(int detectTargetType, String detectTarget, int flags, int packetSize, INetDiagnosisCallback callback) {
        return new INetDiagnosisRequest() {
            @Override
            public void start() {
                Rocket.post(() -> callback.onDiagnosisComplete(GSDKError.NOT_AVAILABLE, "{}"));
            }

            @Override
            public void cancel() {
            }

            @Override
            public void doExtraCommand(String command, String param) {
            }

            @Override
            public void setUserExtraInfo(String info) {
            }
        };
    }

    @Override
    public void reportUserLog(String userLog) {
    }
}
