/*
 * Stores the Application and initializes the preference, session, request and config singletons
 * with it, in a fixed order. getApplication then serves it to SDK code such as the request URL and
 * config lookups.
 */
package com.callalin.core.android;

import android.app.Application;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.session.NXToySessionManager;

/**
 * The SDK's start: an app's Application calls onCreate, which brings up the SDK's singletons.
 */
public class NXPApplicationManager
{
	private static class Singleton
	{
		private static final NXPApplicationManager instance = new NXPApplicationManager();
	}
	
	private Application application;
	
	public static NXPApplicationManager getInstance()
	{
		return Singleton.instance;
	}
	
	public void onCreate(Application application)
	{
		// Set first, so getApplication is non-null for anything the initializations below reach.
		this.application = application;
		NXToyCommonPreferenceController.getInstance().initialize(application);
		NXToySessionManager.getInstance().initialize(application);
		NXToyRequestPostman.getInstance().initialize(application);
		NXPApplicationConfigManager.getInstance().initialize(this);
	}
	
	public Application getApplication()
	{
		return application;
	}
}
