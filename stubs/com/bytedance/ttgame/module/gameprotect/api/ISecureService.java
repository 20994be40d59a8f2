// Stand-in for the vendor SDK's game-protection service interface.
package com.bytedance.ttgame.module.gameprotect.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ISecureService extends IModuleApi {
    void setUserInfo(int id, String key, String value);
}
