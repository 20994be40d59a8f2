package com.lannorio.rate;

/**
 * Told the address when the player picks feedback on the rating view.
 */
public interface FeedbackListener {
    void onFeedbackClick(String email);
}
