package kr.co.callalin.android.sns.naver;

import android.app.Activity;

import kr.co.callalin.android.sns.NPAuthPlugin;

/**
 * Naver plugin, registered only when the Naver SDK is found. It keeps NPAuthPlugin's defaults.
 */
public class NPNaverChannel extends NPAuthPlugin
{
	public NPNaverChannel(Activity activity)
	{
		super(activity.getApplicationContext());
	}
	
	@Override
	public String getServiceName()
	{
		return "naver";
	}
}
