/*
 * Provides one process-wide notice provider. createInstance reads a class name from string
 * resources and instantiates it by reflection. It falls back to DefaultNoticeAgent when the name
 * is empty or loading fails. Every instance registers itself for application and activity
 * callbacks when constructed and unregisters when finalized. Callers then get it through
 * getInstance and request notices with fetchNotice, which each concrete subclass implements.
 */
package com.lannorio.notice;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

/**
 * 公告渠道
 */
public abstract class NoticeAgent implements ApplicationListener, ActivityListener {
    private static NoticeAgent instance = null;
    /**
     * Becomes true only when createInstance falls back to the default class.
     */
    private static boolean useDefault = false;

    public static NoticeAgent createInstance(Context context) {
        assert(instance == null);
        try {
            String className = context.getString(R.string.notice_agent_class);
            // An empty resource value skips reflection, so the fallback below is used.
            if (className.length() > 0) {
                Class<?> cls = Class.forName(className);
                Logger.i("NoticeAgent", "Create the NoticeAgent:" + className);
                instance = (NoticeAgent) cls.newInstance();
            }
        } catch (Exception ex) {
            // A missing class, a failing constructor or a class that is not a NoticeAgent all land
            // here, and the failed cast leaves instance null.
            Logger.e("NoticeAgent", "Create notice agent failed.", ex);
        }

        if (instance == null) {
            Logger.i("NoticeAgent", "Create default NoticeAgent.");
            instance = new DefaultNoticeAgent();
            useDefault = true;
        }

        return instance;
    }

    /**
     * Must be called after createInstance, which is the only place instance is assigned.
     */
    public static NoticeAgent getInstance() {
        assert(instance != null);
        return instance;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    /**
     * Registration happens in the constructor, so the reflective and default paths both hook into
     * application and activity events.
     */
    public NoticeAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        // Unregisters in the reverse order of registration.
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * get notices.
     * @param extra for platform to distinguish different id
     * @param noticeListener call back of notice
     */
    public abstract void fetchNotice(String extra, NoticeListener noticeListener);
}
