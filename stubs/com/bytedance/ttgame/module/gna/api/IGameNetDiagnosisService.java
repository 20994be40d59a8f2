// Stand-in for the vendor SDK's in-game network diagnosis service interface.
package com.bytedance.ttgame.module.gna.api;

public interface IGameNetDiagnosisService {
    void monitorBegin(String map, String ipList);

    void monitorEnd();

    void doDiagnosisDuringGaming(String info);
}
