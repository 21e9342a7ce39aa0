/*
 * Static logger that writes debug and error lines to logcat under one tag, only once
 * setupLogcatLogger has been called.
 */
package com.callalin.core.log;

import android.content.pm.PackageManager;
import android.util.Log;

/**
 * SDK log. Silent until setupLogcatLogger turns output to logcat on.
 */
public class ToyLog
{
	private static final String TAG = "ToyLog";
	/**
	 * Process-wide; once on, it stays on.
	 */
	private static boolean logcatEnabled = false;
	
	public static void setupLogcatLogger(PackageManager packageManager)
	{
		logcatEnabled = true;
	}
	
	public static void d(String message)
	{
		if (logcatEnabled)
		{
			Log.d(TAG, message);
		}
	}
	
	public static void d(String message, String key, Object value)
	{
		// Appends the pair in brackets, e.g. d("login", "code", 0) logs "login [code : 0]".
		d(message + " [" + key + " : " + value + "]");
	}
	
	public static void e(String message)
	{
		if (logcatEnabled)
		{
			Log.e(TAG, message);
		}
	}
	
	public static void e(String message, String key, Object value)
	{
		e(message + " [" + key + " : " + value + "]");
	}
}
