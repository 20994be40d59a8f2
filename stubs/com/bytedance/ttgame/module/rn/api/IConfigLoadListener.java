// Stand-in for the vendor SDK's config-value lookup callback.
package com.bytedance.ttgame.module.rn.api;

import com.bytedance.ttgame.base.GSDKError;

public interface IConfigLoadListener {
    void onsuccess(String value);

    void onfailed(GSDKError error);
}
