/*
 * Holds one attribution provider for the whole process, chosen by reflection, whose subclasses
 * answer three string queries.
 */
package com.lannorio.android;

import android.content.Context;

import com.lannorio.Logger.Logger;

/**
 * The AttributionAgent singleton. Its class is taken from the string resource
 * attribution_agent_class; a default agent is used when that is empty or cannot be created.
 */
public abstract class AttributionAgent {
    private static AttributionAgent instance;
    private static boolean defaultUsed;

    public static AttributionAgent createInstance(Context context) {
        assert instance == null;

        try {
            String className = context.getString(R.string.attribution_agent_class);
            if (className.length() > 0) {
                // The resource must hold a fully qualified class name.
                Class<?> clz = Class.forName(className);
                Logger.i("AttributionAgent", "Create the AttributionAgent: "+ className);
                // Needs an accessible no-argument constructor. A class that is not an
                // AttributionAgent fails the cast, and that is also caught, so it falls through to
                // the default.
                instance = (AttributionAgent) clz.newInstance();
            }

        } catch (Exception e) {
            Logger.e("AttributionAgent", "Create AttributionAgent failed.", e);
        }

        if (instance == null) {
            Logger.i("AttributionAgent", "Create default AttributionAgent.");
            instance = new EmptyAttributionAgent();
            // Static, so isUseDefault gives the same answer whichever instance it is called on.
            defaultUsed = true;
        }

        return instance;
    }

    public static AttributionAgent getInstance() {
        assert instance != null;
        return instance;
    }

    public boolean isUseDefault() {
        return defaultUsed;
    }

    public abstract String getHumeChannel();
    public abstract String getHumeSDKVersion();
    public abstract String getOpenExtraInfo();
}
