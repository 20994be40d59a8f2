// Stand-in for the vendor SDK's page-window show/hide callback.
package com.bytedance.ttgame.module.rn.api;

public interface IWindowOperationListener {
    void onOperationResult(boolean success);
}
