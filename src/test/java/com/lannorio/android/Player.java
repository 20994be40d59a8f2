package com.lannorio.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lannorio.unity.OasisPlayerActivity;

import org.robolectric.Robolectric;

/** Test helper: opens the main activity as the program does; intents it started itself (the splash) are dropped. */
final class Player {
    static OasisPlayerActivity open() {
        OasisPlayerActivity player = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        shadowOf(player).clearNextStartedActivities();
        return player;
    }

    /** The next intent the player started with this action or class; listeners left from earlier tests may start others. */
    static Intent started(OasisPlayerActivity player, String actionOrClass) {
        for (Intent i; (i = shadowOf(player).getNextStartedActivity()) != null; ) {
            if (actionOrClass.equals(i.getAction()) || i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}
