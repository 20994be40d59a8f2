// Stand-in for the vendor SDK's custom rating dialog manager: gives the callback of the dialog being shown, and none shows here.
package com.bytedance.ttgame.module.rating.api.callback;

public class CustomDialogManager {
    public static final Companion Companion = new Companion();
    private static final CustomDialogManager INSTANCE = new CustomDialogManager();

    public IRatingDialogCallback getIPraiseDialogCallback() {
        return null;
    }

    public static final class Companion {
        public CustomDialogManager getInstance() {
            return INSTANCE;
        }
    }
}
