/*
 * Keeps a listener class and its name, and fetches the listeners for that class from
 * ListenerController so subclasses can send events to them. The name matches what a listener built
 * from the same class reports.
 */
package com.lannorio.listenermanager.senders;

import com.lannorio.listenermanager.ListenerController;
import com.lannorio.listenermanager.listeners.BaseEventsListener;

import java.util.List;

public abstract class BaseSender<T extends BaseEventsListener> {
    protected final String Tag;
    protected final String ListenerTypeName;
    protected final Class<T> ListenerClass;

    protected BaseSender(Class<T> listenerClass) {
        this.ListenerTypeName = listenerClass.getName();
        this.ListenerClass = listenerClass;
        this.Tag = listenerClass.getName();
    }

    protected final List<T> getListener() {
        return ListenerController.<T>getListeners(ListenerClass);
    }
}
