package kr.co.callalin.android.sns.facebook;

import android.app.Activity;

import kr.co.callalin.android.sns.NPAuthPlugin;

/**
 * Facebook plugin, registered only when the Facebook SDK is found. It keeps NPAuthPlugin's defaults.
 */
public class NPFacebook extends NPAuthPlugin
{
	public NPFacebook(Activity activity)
	{
		super(activity.getApplicationContext());
	}
	
	@Override
	public String getServiceName()
	{
		return "facebook";
	}
}
