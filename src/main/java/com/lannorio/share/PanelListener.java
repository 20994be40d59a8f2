/*
 * Callback handed to shareContentV2; its one method reports a cancel caused by closing the panel,
 * with a channel string.
 */
package com.lannorio.share;

public interface PanelListener {

    void onCancelShareByClosePanel(String channel);

}
