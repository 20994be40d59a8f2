/*
 * Builds the single RateAgent from the class named in rate_agent_class, or a DefaultRateAgent when
 * the name is empty or creation throws. Each agent registers for application and activity
 * callbacks on construction and unregisters in finalize. Rating and custom view methods are
 * overridable hooks.
 */
package com.lannorio.rate;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public class RateAgent implements ApplicationListener, ActivityListener {
	private static final String TAG = "RateAgent";
	private static RateAgent instance = null;
	private static boolean defaultUsed = false;

	public RateAgent() {
		OasisApplication.registerListener(this);
		ActivityManager.registerListener(this);
	}

	/**
	 * Empty, and independent of createInstance.
	 */
	public static void initialize() {
	}

	public static RateAgent createInstance(Context context) {
		assert(instance == null);
		try {
			String className = context.getString(R.string.rate_agent_class);
			// An empty name skips reflection, leaving instance null for the fallback below.
			if (className.length() > 0) {
				Class<?> clazz = Class.forName(className);
				Logger.i(TAG, "Create the RateAgent:" + className);
				// Missing classes, failing constructors or non-RateAgent classes are caught below.
				instance = (RateAgent)clazz.newInstance();
			}
		} catch (Exception e) {
			Logger.e(TAG, "Create RateAgent failed.", e);
		}
		
		if (instance == null) {
			Logger.i(TAG, "Create default RateAgent.");
			instance = new DefaultRateAgent();
			// Lets isUseDefault report that no configured agent loaded.
			defaultUsed = true;
		}
		
		return instance;
	}

	public static RateAgent getInstance() {
	    assert(instance != null);
		return instance;
	}
	
	public boolean isUseDefault() {
		return defaultUsed;
	}
	
	/**
	 * This hook and the customView hooks are empty, so on an agent that does not override them
	 * nothing is shown and the listener is never called.
	 */
	public void showRatingView(String appName, FeedbackListener l) {
	}
	
	public void customViewShow() {
		
	}
	
	public void customViewDismiss() {
		
	}
	
	public void customViewPraise() {
		
	}
	
	public void customViewCancel() {
		
	}
	
	public void customViewFeedback() {
		
	}
	
	@Override
	public void finalize() {
	        ActivityManager.unregisterListener(this);
		OasisApplication.unregisterListener(this);
	}

}
