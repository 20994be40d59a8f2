// Stand-in for the vendor SDK's game protection: keeps the user info handed to it.
package com.bytedance.ttgame.module.gameprotect.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecureService implements ISecureService {
    private final Map<String, String> userInfo = new ConcurrentHashMap<>();

    @Override
    public void setUserInfo(int id, String key, String value) {
        userInfo.put(id + "." + key, value);
    }
}
