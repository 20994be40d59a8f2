package com.lannorio.android;

/**
 * ActivityListener as a class, so that an override can call the default through super.
 */
public abstract class ActivityListener2 implements ActivityListener {
}
