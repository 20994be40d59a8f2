// Stand-in for the vendor SDK's multipath acceleration (MPA) service interface.
package com.bytedance.ttgame.module.gna.api;

import java.util.List;

public interface INetMpaService {
    void initMpaService(INetMpaCallback callback);

    void start(String businessId);

    void setAccAddress(List<String> addresses, String context, INetMpaSetAddrCallback callback);

    void stop(String businessId, INetMpaCallback callback);

    interface INetMpaCallback {
        void onFinish(boolean success, String message);
    }

    interface INetMpaSetAddrCallback {
        void onFinish(boolean success, String message, String context);
    }
}
