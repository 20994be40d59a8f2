// Stand-in for the vendor SDK's network-acceleration client interface.
package com.bytedance.ttgame.module.gna.api;

public interface IGnaClient {
    void tryInitGna(GnaClientAdapter adapter);
}
