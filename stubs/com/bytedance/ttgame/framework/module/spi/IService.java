// Stand-in for the vendor SDK's service marker, the base of its location service interface.
package com.bytedance.ttgame.framework.module.spi;

public interface IService {
}
