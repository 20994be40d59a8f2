/*
 * Base for application-event listeners; every subclass reports this abstract class's name, not its
 * own, as its type name.
 */
package com.lannorio.listenermanager.listeners;

import com.lannorio.listenermanager.protocol.IOasisApplicationEvents;

public abstract class BaseOasisApplicationEventsListener extends BaseEventsListener implements IOasisApplicationEvents {
    public BaseOasisApplicationEventsListener() {
        super(BaseOasisApplicationEventsListener.class);
    }
}
