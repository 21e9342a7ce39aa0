package kr.co.callalin.android.sns.daum;

import android.app.Activity;

import kr.co.callalin.android.sns.NPAuthPlugin;

/**
 * Daum plugin, registered only when the Daum SDK is found. It keeps NPAuthPlugin's defaults.
 */
public class NPDaum extends NPAuthPlugin
{
	public NPDaum(Activity activity)
	{
		super(activity.getApplicationContext());
	}
	
	@Override
	public String getServiceName()
	{
		return "daum";
	}
}
