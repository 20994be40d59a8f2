/*
 * Callback that receives a payment outcome as a success flag plus an info string.
 */
package com.lannorio.purchase;

/**
 * PayListener
 */
public interface PayListener
{
	void onPayResult(boolean success, String info);
}
