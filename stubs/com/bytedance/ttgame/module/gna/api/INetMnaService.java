// Stand-in for the vendor SDK's mobile network acceleration (MNA) service interface.
package com.bytedance.ttgame.module.gna.api;

import java.util.List;

public interface INetMnaService {
    boolean isEnabled();

    void start(int aid, String credential, List<String> targets, long duration, int type, String level, INetMnaCallback callback);

    void stop(INetMnaCallback callback);

    interface INetMnaCallback {
        void onFinished(boolean success, String message);
    }
}
