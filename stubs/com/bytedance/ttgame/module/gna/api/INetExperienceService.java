// Stand-in for the vendor SDK's network experience (diagnosis) service interface.
package com.bytedance.ttgame.module.gna.api;

public interface INetExperienceService {
    INetDiagnosisRequest createRequest(int detectTargetType, String detectTarget, int flags, int packetSize, INetDiagnosisCallback callback);

    void reportUserLog(String userLog);
}
