/*
 * Fallback agent that ShareAgent.createInstance builds when no other class loads; sharing only
 * logs the picture path and never calls either listener.
 */
package com.lannorio.share;

import com.lannorio.Logger.Logger;

final class DefaultShareAgent extends ShareAgent {
    public DefaultShareAgent() {
        super();
    }

    public void shareContentV2(String localPicture, boolean showShareResult, ShareListener shareListener, PanelListener panelListener) {
        Logger.i("Oasis.Share", "DefaultShareAgent.shareContent: "+ localPicture);
    }
}
