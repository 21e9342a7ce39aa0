/*
 * Callback for getFriends: result code, error text, a hasNext flag and data.
 */
package kr.co.callalin.android.sns;

import android.os.Bundle;

public interface NPAuthFriendsListener
{
	void onResult(int resultCode, String errorText, boolean hasNext, Bundle data);
}
