/*
 * Single callback that delivers a payment result as a text message.
 */
package com.lannorio.momoyu;

public interface PayListener {
    void onPayResult(String msg);
}
