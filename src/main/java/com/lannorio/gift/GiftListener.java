package com.lannorio.gift;

/**
 * Result of a gift request.
 */
public interface GiftListener {
    void onGetGift(boolean success, String result);
}
