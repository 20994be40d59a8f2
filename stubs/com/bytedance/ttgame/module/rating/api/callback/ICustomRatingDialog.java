// Stand-in for the vendor SDK's custom rating dialog callback: told when the game's own dialog is to show.
package com.bytedance.ttgame.module.rating.api.callback;

public interface ICustomRatingDialog {
    void onCustomRatingShow();
}
