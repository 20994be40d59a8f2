/*
 * Base for init-finish listeners; every subclass reports this abstract class's name, not its own,
 * as its type name.
 */
package com.lannorio.listenermanager.listeners;

import com.lannorio.listenermanager.protocol.IGSdkInitFinishEvents;

public abstract class BaseGSdkInitFinishEventsListener extends BaseEventsListener implements IGSdkInitFinishEvents {
    public BaseGSdkInitFinishEventsListener() {
        super(BaseGSdkInitFinishEventsListener.class);
    }
}
