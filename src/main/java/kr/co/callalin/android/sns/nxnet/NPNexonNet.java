package kr.co.callalin.android.sns.nxnet;

import android.app.Activity;

import kr.co.callalin.android.sns.NPAuthPlugin;

/**
 * Net login plugin, always registered. It keeps NPAuthPlugin's defaults.
 */
public class NPNexonNet extends NPAuthPlugin
{
	public NPNexonNet(Activity activity)
	{
		super(activity.getApplicationContext());
	}
	
	@Override
	public String getServiceName()
	{
		return "nxnet";
	}
}
