package kr.co.callalin.npaccount.listener;

import android.os.Bundle;

/**
 * The app's listener for pushes that were shown or handed to an engine.
 */
public interface NPPushListener
{
	void onPushReceive(Bundle messageData, boolean foreground);
}
