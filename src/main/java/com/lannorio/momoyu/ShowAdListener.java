/*
 * Callbacks reporting a shown ad's outcome, with type, order, code, point and source on success or
 * a code and message on error.
 */
package com.lannorio.momoyu;

public interface ShowAdListener {
    public void onSuccess(int adType, String orderId, int code, int point, String adSource);
    public void onError(int code, String msg);

}
