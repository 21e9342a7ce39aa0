/*
 * Tracks how many activities sit between onStart and onStop, using the framework's lifecycle
 * callbacks, which arrive only after registerToApplication. hasStartedActivity is true while that
 * count is above zero. The methods that touch the count are synchronized, so callers on any thread
 * read the latest value.
 */
package com.callalin.core.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities, so the SDK can tell whether the app is in the foreground.
 */
public class NXPActivityLifecycleCallbackManager implements Application.ActivityLifecycleCallbacks
{
	private static class Singleton
	{
		private static final NXPActivityLifecycleCallbackManager instance = new NXPActivityLifecycleCallbackManager();
	}
	
	private Application registeredApplication;
	private int startedActivityCount = 0;
	
	public static NXPActivityLifecycleCallbackManager getInstance()
	{
		return Singleton.instance;
	}
	
	/**
	 * A second call with the same application does nothing; a different application resets the
	 * count and registers this object with it.
	 */
	public synchronized void registerToApplication(Application application)
	{
		if (registeredApplication != application)
		{
			registeredApplication = application;
			startedActivityCount = 0;
			application.registerActivityLifecycleCallbacks(this);
		}
	}
	
	public synchronized boolean hasStartedActivity()
	{
		return startedActivityCount > 0;
	}
	
	@Override
	public synchronized void onActivityStarted(Activity activity)
	{
		startedActivityCount++;
	}
	
	@Override
	public synchronized void onActivityStopped(Activity activity)
	{
		// Clamped at zero: a stop with no counted start, e.g. from an activity started before
		// registering, gives max(0, -1) = 0.
		startedActivityCount = Math.max(0, startedActivityCount - 1);
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
	}
	
	@Override
	public void onActivityResumed(Activity activity)
	{
	}
	
	@Override
	public void onActivityPaused(Activity activity)
	{
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}
	
	@Override
	public void onActivityDestroyed(Activity activity)
	{
	}
}
