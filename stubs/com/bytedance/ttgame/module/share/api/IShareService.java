// Stand-in for the vendor SDK's share module type (its work comes with the share agent).
package com.bytedance.ttgame.module.share.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IShareService extends IModuleApi {
}
