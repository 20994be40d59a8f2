package com.lannorio.ug;

/**
 * Handed to setUgInitListener.
 */
public interface UGInitListener {
}
