/*
 * Stores the name of the class passed in as the listener type name and reuses that same name as
 * the log tag.
 */
package com.lannorio.listenermanager.listeners;

public abstract class BaseListener {
    protected final String Tag;
    protected final String ListenerTypeName;

    public <T> BaseListener(Class<T> listenerClass) {
        ListenerTypeName = listenerClass.getName();
        Tag = ListenerTypeName;
    }

    public final String getListenerTypeName()
    {
        return ListenerTypeName;
    }
}
