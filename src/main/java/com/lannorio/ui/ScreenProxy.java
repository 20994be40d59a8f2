/*
 * Callback that ScreenListener calls through change() on each configuration change.
 */
package com.lannorio.ui;

public interface ScreenProxy {
    void change();
}
