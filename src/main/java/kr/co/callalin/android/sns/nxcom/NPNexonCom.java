package kr.co.callalin.android.sns.nxcom;

import android.app.Activity;

import kr.co.callalin.android.sns.NPAuthPlugin;

/**
 * Account login plugin, always registered. It keeps NPAuthPlugin's defaults.
 */
public class NPNexonCom extends NPAuthPlugin
{
	public NPNexonCom(Activity activity)
	{
		super(activity.getApplicationContext());
	}
	
	@Override
	public String getServiceName()
	{
		return "nxcom";
	}
}
