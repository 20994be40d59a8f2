/*
 * Fans out the init-finish event. Each call forwards the result to every listener that getListener
 * returns, in that iteration order, through the same interface.
 */
package com.lannorio.listenermanager.senders;

import com.lannorio.listenermanager.listeners.BaseGSdkInitFinishListener;
import com.lannorio.listenermanager.protocol.IGSdkInitFinishListener;

public class GSdkInitFinishSender extends BaseSender<BaseGSdkInitFinishListener> implements IGSdkInitFinishListener {
    public GSdkInitFinishSender() {
        super(BaseGSdkInitFinishListener.class);
    }

    @Override
    public final void onGSdkInitFinish(boolean result) {
        for (IGSdkInitFinishListener listener : getListener()) {
            listener.onGSdkInitFinish(result);
        }
    }
}
