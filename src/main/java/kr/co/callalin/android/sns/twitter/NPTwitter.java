package kr.co.callalin.android.sns.twitter;

import android.app.Activity;

import kr.co.callalin.android.sns.NPAuthPlugin;

/**
 * Twitter plugin, registered only when the Twitter SDK is found. It keeps NPAuthPlugin's defaults.
 */
public class NPTwitter extends NPAuthPlugin
{
	public NPTwitter(Activity activity)
	{
		super(activity.getApplicationContext());
	}
	
	@Override
	public String getServiceName()
	{
		return "twitter";
	}
}
