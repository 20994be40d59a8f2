// Stand-in for the vendor SDK's in-game network diagnosis service interface.
package com.bytedance.ttgame.module.gna.api;

public interface IGameNetDiagnosisService {
    void monitorBegin(String info1, String info2);

    void monitorEnd();

    void doDiagnosisDuringGaming(String info);
}
