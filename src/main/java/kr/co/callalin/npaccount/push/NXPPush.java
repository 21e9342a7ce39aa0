/*
 * Static holder for one push listener and an initialized flag. onPushReceive forwards each push to
 * the listener if one is set and drops it otherwise.
 */
package kr.co.callalin.npaccount.push;

import android.content.Context;
import android.os.Bundle;

import kr.co.callalin.npaccount.listener.NPPushListener;

/**
 * Push entry point: hands every shown or forwarded push to the app's push listener.
 */
public class NXPPush
{
	private static boolean isInitialized = false;
	private static NPPushListener pushListener;
	
	public static void initialize(Context context)
	{
		isInitialized = true;
	}
	
	public static boolean isIsInitialized()
	{
		return isInitialized;
	}
	
	public static void setPushListener(NPPushListener listener)
	{
		// A new listener replaces any earlier one; passing null stops forwarding.
		pushListener = listener;
	}
	
	public static void onPushReceive(Context context, Bundle messageData, boolean foreground)
	{
		if (pushListener != null)
		{
			// The context is not passed on; the listener gets only the message data and the
			// foreground flag.
			pushListener.onPushReceive(messageData, foreground);
		}
	}
}
