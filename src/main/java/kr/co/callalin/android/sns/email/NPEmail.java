package kr.co.callalin.android.sns.email;

import android.app.Activity;

import kr.co.callalin.android.sns.NPAuthPlugin;

/**
 * Email login plugin, always registered. It keeps NPAuthPlugin's defaults.
 */
public class NPEmail extends NPAuthPlugin
{
	public NPEmail(Activity activity)
	{
		super(activity.getApplicationContext());
	}
	
	@Override
	public String getServiceName()
	{
		return "email";
	}
}
