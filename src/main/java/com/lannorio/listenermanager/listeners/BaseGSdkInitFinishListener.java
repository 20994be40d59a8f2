/*
 * Abstract init-finish listener that is tagged with this base class's name rather than the
 * concrete subclass's.
 */
package com.lannorio.listenermanager.listeners;

import com.lannorio.listenermanager.protocol.IGSdkInitFinishListener;

public abstract class BaseGSdkInitFinishListener extends BaseEventsListener implements IGSdkInitFinishListener {
    public BaseGSdkInitFinishListener() {
        super(BaseGSdkInitFinishListener.class);
    }
}
