// Stand-in for the vendor SDK's page-window close callback.
package com.bytedance.ttgame.module.rn.api;

public interface WindowListener {
    void onWindowClosed(boolean success);
}
