/*
 * Fallback PushAgent that createInstance builds when no configured class loads; it stores the
 * given listener and only logs enable requests.
 */
package com.lannorio.push;

import com.lannorio.Logger.Logger;

final class DefaultPushAgent extends PushAgent {
    private PushListener pushCallback = null;

    public DefaultPushAgent() {
    }

    @Override
    public void setPushCallback(PushListener listener) {
        Logger.i("Oasis.Push", "DefaultPushAgent.setPushCallback");
        this.pushCallback = listener;
    }

    @Override
    public void tryEnableNotification(boolean isShowDialog) {
        Logger.i("Oasis.Push", "DefaultPushAgent.tryEnableNotification: isShowDialog: " + isShowDialog);
    }
}
