/*
 * Callback that receives a goods query outcome as a success flag plus goods text.
 */
package com.lannorio.purchase;

/**
 * QueryGoodsListener
 */
public interface QueryGoodsListener
{
	void onQueryResult(boolean success, String goodsInfos);
}
