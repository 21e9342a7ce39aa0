package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class NXPackageUtil
{
	/**
	 * The app's version code, or -1 when the package can't be read.
	 */
	public static int getAppVersionCode(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return -1;
		}
	}
}
