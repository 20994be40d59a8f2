// Stand-in for the vendor SDK's network-acceleration client: acceleration needs the vendor's network, so it only keeps the settings handed in.
package com.bytedance.ttgame.module.gna.api;

public class GnaClient implements IGnaClient {
    public GnaClientAdapter adapter;

    @Override
    public void tryInitGna(GnaClientAdapter adapter) {
        this.adapter = adapter;
    }
}
