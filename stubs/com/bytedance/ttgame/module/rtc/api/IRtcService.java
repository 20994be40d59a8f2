// Stand-in for the vendor SDK's RTC module type (its work comes with the RTC voice agent).
package com.bytedance.ttgame.module.rtc.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IRtcService extends IModuleApi {
}
