package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.callalin.core.android.NXPActivityLifecycleCallbackManager;

public class NXApplicationUtil
{
	/**
	 * True while one of the app's activities is started, as the lifecycle manager counts them.
	 */
	public static boolean isRunningForeground(Context context)
	{
		return NXPActivityLifecycleCallbackManager.getInstance().hasStartedActivity();
	}
	
	/**
	 * -1 when the key is missing.
	 */
	public static int getAppMetaDataTypeInteger(Context context, String key)
	{
		Bundle metaData = getMetaData(context);
		return metaData == null ? -1 : metaData.getInt(key, -1);
	}
	
	/**
	 * null when the key is missing.
	 */
	public static String getAppMetaDataTypeString(Context context, String key)
	{
		Bundle metaData = getMetaData(context);
		return metaData == null ? null : metaData.getString(key);
	}
	
	/**
	 * false when the key is missing.
	 */
	public static boolean getAppMetaDataTypeBoolean(Context context, String key)
	{
		Bundle metaData = getMetaData(context);
		return metaData != null && metaData.getBoolean(key, false);
	}
	
	private static Bundle getMetaData(Context context)
	{
		try
		{
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}
}
