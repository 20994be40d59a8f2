/*
 * Passes an init-finish result to each listener that getListener returns, in the order of that
 * list.
 */
package com.lannorio.listenermanager.senders;

import com.lannorio.Logger.Logger;
import com.lannorio.listenermanager.listeners.BaseGSdkInitFinishEventsListener;
import com.lannorio.listenermanager.protocol.IGSdkInitFinishEvents;

public class GSdkInitFinishEventsSender extends BaseSender<BaseGSdkInitFinishEventsListener> implements IGSdkInitFinishEvents {
    public GSdkInitFinishEventsSender() {
        super(BaseGSdkInitFinishEventsListener.class);
    }

    @Override
    public final void onGSdkInitFinish(boolean success) {
        for (IGSdkInitFinishEvents listener : getListener()) {
            // Each listener's call is caught separately, so one listener that throws is only
            // logged and the rest still get the event.
            try {
                listener.onGSdkInitFinish(success);
            } catch (Exception e) {
                Logger.e(Tag, "Sending onGSdkInitFinish event has an exception: " + e.toString());
            }
        }
    }
}
