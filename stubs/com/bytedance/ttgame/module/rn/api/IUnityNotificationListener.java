// Stand-in for the vendor SDK's page-to-game message callback.
package com.bytedance.ttgame.module.rn.api;

import com.bytedance.ttgame.module.rn.api.model.UnityMessage;

public interface IUnityNotificationListener {
    void OnUnityRegisterUpdateListener(UnityMessage message);
}
