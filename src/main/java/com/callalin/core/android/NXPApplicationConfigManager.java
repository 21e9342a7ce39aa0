/*
 * Exposes the service id from the manifest meta-data, read through the application that
 * NXPApplicationManager.onCreate supplies via initialize.
 */
package com.callalin.core.android;

import kr.co.callalin.mdev.android.util.NXApplicationUtil;

/**
 * The app's SDK settings, read from its manifest meta-data.
 */
public class NXPApplicationConfigManager
{
	public static final String KEY_SERVICE_ID = "com.callalin.npaccount.serviceId";
	
	private static class Singleton
	{
		private static final NXPApplicationConfigManager instance = new NXPApplicationConfigManager();
	}
	
	/**
	 * Null until initialize; getServiceId needs it set, which getInstance(true) checks up front.
	 */
	private NXPApplicationManager applicationManager;
	
	public static NXPApplicationConfigManager getInstance()
	{
		return Singleton.instance;
	}
	
	/**
	 * With checkInitialized, throws IllegalStateException until initialize has run.
	 */
	public static NXPApplicationConfigManager getInstance(boolean checkInitialized)
	{
		if (checkInitialized && Singleton.instance.applicationManager == null)
		{
			throw new IllegalStateException("NXPApplicationConfigManager is not initialized.");
		}
		return Singleton.instance;
	}
	
	/**
	 * Called by NXPApplicationManager.onCreate; a later call replaces the manager.
	 */
	public void initialize(NXPApplicationManager applicationManager)
	{
		this.applicationManager = applicationManager;
	}
	
	public String getServiceId()
	{
		// Read from the meta-data on every call, not cached.
		return NXApplicationUtil.getAppMetaDataTypeString(applicationManager.getApplication(), KEY_SERVICE_ID);
	}
}
