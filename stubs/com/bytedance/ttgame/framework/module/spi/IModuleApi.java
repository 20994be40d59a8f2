// Stand-in for the vendor SDK's module marker: the optional modules handed to Rocket.init.
package com.bytedance.ttgame.framework.module.spi;

public interface IModuleApi {
}
