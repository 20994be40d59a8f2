/*
 * Holds one process-wide UG agent and the configuration read from resources when it is created.
 * createInstance first loads the schemes, app links, base URL, app id and two "1"-valued switches
 * into static fields. It then builds the class named by ug_agent_class by reflection, falling back
 * to DefaultUGAgent. The static getters return those values and depend on createInstance having
 * run; the instance methods are empty hooks for subclasses.
 */
package com.lannorio.ug;

import android.app.Application;
import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

import java.util.ArrayList;
import java.util.List;

public class UGAgent implements ApplicationListener, ActivityListener {
	public UGAgent() {
		OasisApplication.registerListener(this);
		ActivityManager.registerListener(this);
	}

	static public UGAgent createInstance(Context context) {
		assert(instance == null);

		try {
			// Every value is read before reflection, so an unloadable agent class still leaves the
			// configuration loaded. A missing resource throws first, which skips the class lookup
			// and leaves the default agent in place.
			String className = context.getString(R.string.ug_agent_class);

			schemes = context.getResources().getStringArray(R.array.ug_scheme);
			appLinks = context.getResources().getStringArray(R.array.app_link);
			baseUrl = context.getResources().getString(R.string.base_url);
			// Only the exact string "1" enables it: "1" gives true, while "0", "true" or " 1" give
			// false.
			autoCheck = context.getResources().getString(R.string.ug_auto_check).equals("1");
			clearClipboard = context.getResources().getString(R.string.ug_clear_clipboard).equals("1");

			appId = context.getString(R.string.appId);

			if(className.length() > 0){
				Class<?> clazz = Class.forName(className);
				Logger.i("UGAgent", "Create the UGAgent:"+ className);
				instance = (UGAgent)clazz.newInstance();
			}
		} catch (Exception e) {
			Logger.e("UGAgent", "Create ug agent failed.", e);
		}

		if (instance == null) {
			Logger.i("UGAgent", "Create default UGAgent.");
			instance = new DefaultUGAgent();
			usingDefault = true;
		}

		return instance;
	}

	static public void initialize() {}

	static public UGAgent getInstance() {
		assert(instance != null);
		return instance;
	}

	public void ugInit(Application application){}

	public boolean isUseDefault() {
		return usingDefault;
	}

	public void finalize() {
		ActivityManager.unregisterListener(this);
		OasisApplication.unregisterListener(this);
	}

	/**
	 * Copies into a new list so changes to the result do not touch the stored array; schemes must
	 * already have been loaded by createInstance.
	 */
	static public List<String> getSchemes() {
		List<String> result = new ArrayList<String>();
		for (String scheme : schemes) {
			result.add(scheme);
		}
		return result;
	}

	static public List<String> getAppLinks() {
		List<String> result = new ArrayList<String>();
		for (String appLink : appLinks) {
			result.add(appLink);
		}
		return result;
	}

	static public String getBaseUrl() {
		return baseUrl;
	}

	static public String getAppId() {
		return appId;
	}

	static public boolean getAutoCheck() {
		return autoCheck;
	}

	static public boolean getClearClipboard() {
		return clearClipboard;
	}

	public void setUgInitListener(UGInitListener ugInitListener) {}

	static private UGAgent instance;
	static private boolean usingDefault = false;
	static private String[] schemes;
	static private String[] appLinks;
	static private String baseUrl;
	static private String appId;
	static private boolean autoCheck = false;
	/**
	 * The true default survives only if createInstance throws before it reads ug_clear_clipboard.
	 */
	static private boolean clearClipboard = true;
}
