package com.lannorio.channel;

/**
 * Result of queryGoods and queryProducts.
 */
public interface QueryGoodsListener {
    void onQuerySuccess(String result);
    void onQueryFail(String result);
}
