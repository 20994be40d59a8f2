// Stand-in for the vendor SDK's share panel callback.
package com.bytedance.ttgame.module.share.api.panel;

import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

public interface OnTTPanelActionCallback {
    void onPanelDismissByShareCanel(TTShareResult result);

    class EmptyPanelActionCallback implements OnTTPanelActionCallback {
        @Override
        public void onPanelDismissByShareCanel(TTShareResult result) {
        }
    }
}
