/*
 * Keeps a process-wide registry of event listeners grouped by the type name each listener reports,
 * so callers can fetch every listener registered under a given listener class. register and
 * unregister are synchronized on the class and add to or remove from a per-type concurrent set,
 * creating that set on first registration and dropping it once it becomes empty. getListeners and
 * both clear methods look the map up by Class.getName(), so they find only listeners whose
 * getListenerTypeName equals that exact class name.
 */
package com.lannorio.listenermanager;

import com.lannorio.Logger.Logger;
import com.lannorio.listenermanager.listeners.BaseEventsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerController {
    private static final String TAG = ListenerController.class.getName();

    //注册监听器
    public static synchronized boolean register(BaseEventsListener listener) {
        if (listener == null) {
            Logger.e(TAG, "unregister has an exception: you cannot register a null listener!");
            return false;
        }
        // The key is whatever name the listener reports, not its runtime class; adding an already
        // registered listener again is a no-op because the per-type container is a set.
        String listenerTypeName = listener.getListenerTypeName();
        if (listenersByType.containsKey(listenerTypeName)) {
            Set<BaseEventsListener> listeners = listenersByType.get(listenerTypeName);
            Objects.requireNonNull(listeners);
            listeners.add(listener);
        } else {
            // The set is backed by a ConcurrentHashMap, so getListeners can iterate it while
            // register or unregister change it, without a ConcurrentModificationException.
            Set<BaseEventsListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<BaseEventsListener, Boolean>());
            listeners.add(listener);
            listenersByType.put(listenerTypeName, listeners);
        }
        Logger.d(TAG, "register listener: " + listenerTypeName);
        return true;
    }

    //取消注册监听器
    public static synchronized boolean unregister(BaseEventsListener listener) {
        if (listener == null) {
            Logger.e(TAG, "unregister has an exception: you cannot unregister a null listener!");
            return false;
        }
        String listenerTypeName = listener.getListenerTypeName();
        if (listenersByType.containsKey(listenerTypeName)) {
            Set<BaseEventsListener> listeners = listenersByType.get(listenerTypeName);
            assert listeners != null;
            listeners.remove(listener);
            // Dropping an emptied set keeps containsKey meaning "at least one listener"; a later
            // register recreates the set.
            if(listeners.isEmpty()){
                listenersByType.remove(listenerTypeName);
            }
            Logger.d(TAG, "unregister listener: " + listenerTypeName);
            // Returns true whenever the type key existed, even if this particular listener was not
            // in the set.
            return true;
        }
        return false;
    }

    //获得该监听器的类型对应的监听列表
    public static <T extends BaseEventsListener> List<T> getListeners(Class<T> classType) {
        if (!BaseEventsListener.class.isAssignableFrom(classType)) {
            Logger.e(TAG, "getListeners has an exception: class (ClassName: "+classType.getName()+") is not a valid listener type!");
            // Callers get null for a non-listener class but an empty list when the type simply has
            // no listeners, so the two cases must be told apart.
            return null;
        }

        // A fresh list is built on each call, so the caller can keep or modify it without touching
        // the registry.
        List<T> listeners = new ArrayList<T>();
        String listenerTypeName = classType.getName();

        if (!listenersByType.containsKey(listenerTypeName)) {
            return listeners;
        }

        Set<BaseEventsListener> listenerList = listenersByType.get(listenerTypeName);
        assert listenerList != null;
        for (BaseEventsListener eventsListener : listenerList) {
            // The cast is unchecked because of erasure; it holds only when every listener
            // reporting this class name is an instance of classType.
            listeners.add((T) eventsListener);
        }
        return listeners;
    }

    //清空这个类型对应的监听器
    public static <T extends BaseEventsListener> void clear(Class<T> classType){
        if (!BaseEventsListener.class.isAssignableFrom(classType)) {
            Logger.e(TAG, "clear has an exception: class (ClassName: "+classType.getName()+") is not a valid listener type!");
            return;
        }
        String listenerTypeName = classType.getName();
        listenersByType.remove(listenerTypeName);
        Logger.d(TAG, "clear listener: " + listenerTypeName);
    }

    //清空所有监听器
    public static void clear() {
        Logger.d(TAG, "clear all listener.");
        listenersByType.clear();
    }

    /**
     * Maps a listener type name to the set of listeners registered under it; only the synchronized
     * methods create or empty-check these sets.
     */
    private static final Map<String, Set<BaseEventsListener>> listenersByType = new ConcurrentHashMap<String, Set<BaseEventsListener>>();
}
