// Stand-in for the vendor SDK's network diagnosis request.
package com.bytedance.ttgame.module.gna.api;

public interface INetDiagnosisRequest {
    void start();

    void cancel();

    void doExtraCommand(String command, String param);

    void setUserExtraInfo(String info);
}
