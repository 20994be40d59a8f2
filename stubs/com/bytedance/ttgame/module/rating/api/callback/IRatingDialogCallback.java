// Stand-in for the vendor SDK's rating dialog events, which the game's own dialog reports.
package com.bytedance.ttgame.module.rating.api.callback;

public interface IRatingDialogCallback {
    void onDialogShow();

    void onDialogDismiss();

    void onPraiseBtnClick();

    void onFeedbackBtnClick();
}
