/*
 * Purchase agent whose pay and goods-query calls do nothing and never call back their listeners.
 */
package com.lannorio.purchase;

/**
 * DefaultPurchaseAgent
 */
public final class DefaultPurchaseAgent extends PurchaseAgent
{
	@Override
	public void pay(String orderInfo, PayListener listener)
	{
	}

	@Override
	public void queryGoods(String skuIds, QueryGoodsListener listener)
	{
	}

	@Override
	public String getRiskControlInfo() {
		return "";
	}
}
