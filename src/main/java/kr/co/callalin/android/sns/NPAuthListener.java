/*
 * Callback for auth calls: result code, error text and data bundle.
 */
package kr.co.callalin.android.sns;

import android.os.Bundle;

public interface NPAuthListener
{
	void onResult(int resultCode, String errorText, Bundle data);
}
