/*
 * Stores the given class's name as both the tag and the listener type name, and
 * getListenerTypeName hands that name to callers.
 */
package com.lannorio.listenermanager.listeners;

public abstract class BaseEventsListener {
    protected final String Tag;
    protected final String ListenerTypeName;

    public <T> BaseEventsListener(Class<T> listenerClass) {
        this.ListenerTypeName = listenerClass.getName();
        this.Tag = listenerClass.getName();
    }

    public final String getListenerTypeName() {
        return ListenerTypeName;
    }
}
