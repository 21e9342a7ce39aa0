/*
 * Base of the auth plugins. Subclasses name their service and override the calls they support. The
 * rest answer their listener synchronously with 90200 and "not supported". A null listener gets no
 * call.
 */
package kr.co.callalin.android.sns;

import android.app.Activity;
import android.content.Context;

/**
 * An auth provider. Each call a provider does not override reports 90200 "not supported".
 */
public abstract class NPAuthPlugin
{
	public static final int CODE_NOT_SUPPORTED = 90200;
	public static final String STR_NOT_SUPPORTED = "not supported";
	
	protected Context applicationContext;
	
	/**
	 * Keeps the context as given; the shown subclasses pass their activity's application context.
	 */
	public NPAuthPlugin(Context context)
	{
		this.applicationContext = context;
	}
	
	public abstract String getServiceName();
	
	public void login(Activity activity, NPAuthListener listener)
	{
		notSupported(listener);
	}
	
	public void logout(Context context, NPAuthListener listener)
	{
		notSupported(listener);
	}
	
	public void getUserInfo(Context context, NPAuthListener listener)
	{
		notSupported(listener);
	}
	
	/**
	 * Same not-supported answer, with hasNext false and null data.
	 */
	public void getFriends(Context context, boolean forceReload, NPAuthFriendsListener listener)
	{
		if (listener != null)
		{
			listener.onResult(CODE_NOT_SUPPORTED, STR_NOT_SUPPORTED, false, null);
		}
	}
	
	public void getAccessToken(Context context, NPAuthListener listener)
	{
		notSupported(listener);
	}
	
	public void isConnect(Context context, NPAuthListener listener)
	{
		notSupported(listener);
	}
	
	/**
	 * False unless a subclass overrides it.
	 */
	public boolean isConnected()
	{
		return false;
	}
	
	private void notSupported(NPAuthListener listener)
	{
		if (listener != null)
		{
			listener.onResult(CODE_NOT_SUPPORTED, STR_NOT_SUPPORTED, null);
		}
	}
}
