/*
 * Creates the single PurchaseAgent from the class named by the purchase_agent_class resource, or a
 * DefaultPurchaseAgent when that fails. The agent registers for application and activity callbacks
 * on construction and unregisters in finalize. Unlike the other agents, it keeps no flag recording
 * that the default was used.
 */
package com.lannorio.purchase;

import android.content.Context;
import android.util.Log;

import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;


public abstract class PurchaseAgent implements ApplicationListener, ActivityListener {

	private static PurchaseAgent instance = null;

	public PurchaseAgent() {
		Log.i("OasisPlayerActivity", "PurchaseAgent registerListener");
		OasisApplication.registerListener(this);
		ActivityManager.registerListener(this);
	}

	public static PurchaseAgent createInstance(Context context) {
		// must be called only once!
		assert (instance == null);

		try {
			String className = context.getString(R.string.purchase_agent_class);
			// Logged before the length check, so an empty configuration shows up as a blank name.
			Log.i("PurchaseAgent", "Start to create the PurchaseAgent: " + className);
			if (className.length() > 0) {
				Class<?> clazz = Class.forName(className);
				Log.i("PurchaseAgent", "Create the PurchaseAgent: " + className);
				// Any reflection or cast failure is caught below and leaves instance null.
				instance = (PurchaseAgent) clazz.newInstance();
			}
		} catch (Exception e) {
			Log.e("PurchaseAgent", "Create PurchaseAgent failed.", e);
		}
		// Reached both when no class is configured and when creating the configured one threw.
		if (instance == null) {
			Log.i("PurchaseAgent", "Create default PurchaseAgent.");
			instance = new DefaultPurchaseAgent();
		}
		return instance;
	}

	public static PurchaseAgent getInstance() {
		assert (instance != null);
		return instance;
	}

	// PurchaseAgent API
	public abstract void queryGoods(String jsonOfGoodsId, QueryGoodsListener listener);

	public abstract void pay(String jsonOfPayInfo, PayListener listener);

	public abstract String getRiskControlInfo();

	@Override
	public void finalize() {
		ActivityManager.unregisterListener(this);
		OasisApplication.unregisterListener(this);
	}
}
