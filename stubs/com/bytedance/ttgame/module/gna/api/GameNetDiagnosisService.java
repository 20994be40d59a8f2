// Stand-in for the vendor SDK's in-game network diagnosis service: diagnosis reports go to the vendor's servers, so these do nothing here.
package com.bytedance.ttgame.module.gna.api;

public class GameNetDiagnosisService implements IGameNetDiagnosisService {
    @Override
    public void monitorBegin(String map, String ipList) {
    }

    @Override
    public void monitorEnd() {
    }

    @Override
    public void doDiagnosisDuringGaming(String info) {
    }
}
