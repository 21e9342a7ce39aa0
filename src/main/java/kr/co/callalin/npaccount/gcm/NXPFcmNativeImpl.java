package kr.co.callalin.npaccount.gcm;

import android.content.Context;
import android.os.Bundle;

/**
 * Handles pushes for native apps: a push and a local push both become system notifications,
 * marked remote and local.
 */
public class NXPFcmNativeImpl implements NXPBaseFcmMessagingService.FcmInterface
{
	NXPBaseFcmMessagingService fcmMessagingService;
	
	public NXPFcmNativeImpl(NXPBaseFcmMessagingService fcmMessagingService)
	{
		this.fcmMessagingService = fcmMessagingService;
	}
	
	@Override
	public void notifyNotification(NXPBaseFcmMessagingService.NXNotification notification, Bundle messageData)
	{
		fcmMessagingService.notifyNotification(fcmMessagingService.getApplicationContext(), notification, messageData, true);
	}
	
	@Override
	public void onLocalPush(Context context, Bundle messageData, NXPBaseFcmMessagingService.NXNotification notification)
	{
		fcmMessagingService.notifyNotification(context, notification, messageData, false);
	}
}
