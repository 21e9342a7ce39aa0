package kr.co.callalin.android.sns.google;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import kr.co.callalin.android.sns.NPAuthPlugin;

/**
 * Google sign-in plugin. It keeps NPAuthPlugin's defaults; isAvailable tells whether Play services
 * are on the device.
 */
public class NPGoogleSignIn extends NPAuthPlugin
{
	public static final String SERVICE_NAME = "google";
	public static final int REQUEST_PLAY_SERVICES_RESOLUTION = 9012;
	
	public NPGoogleSignIn(Activity activity)
	{
		super(activity.getApplicationContext());
	}
	
	/**
	 * ConnectionResult.SUCCESS or the reason Play services can't be used. With showErrorDialog, an
	 * unavailable result shows its error dialog on the activity.
	 */
	public static int isAvailable(Activity activity, boolean showErrorDialog)
	{
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		int result = availability.isGooglePlayServicesAvailable(activity);
		if (showErrorDialog && result != ConnectionResult.SUCCESS)
		{
			availability.getErrorDialog(activity, result, REQUEST_PLAY_SERVICES_RESOLUTION).show();
		}
		return result;
	}
	
	@Override
	public String getServiceName()
	{
		return SERVICE_NAME;
	}
}
