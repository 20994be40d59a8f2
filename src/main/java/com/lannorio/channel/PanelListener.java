/*
 * Callback interface with one method, called when the user closes a panel.
 */
package com.lannorio.channel;

public interface PanelListener {
    void onPanelClosedByUser();
}
