// Stand-in for the vendor SDK's push module type (its work comes with the push agent).
package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IPushService extends IModuleApi {
}
