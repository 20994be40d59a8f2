/*
 * Result callback for RNAgent.openFaceVerify: an error message, or a market-list JSON string.
 */
package com.lannorio.rn;

public interface OpenFaceVerifyListener {
    public void onNetworkError(String msg);

    public void onGetMarketList(String listjson);
}
