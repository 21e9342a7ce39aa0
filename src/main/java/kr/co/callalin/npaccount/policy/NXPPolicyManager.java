/*
 * Lazily created singleton that shows an explanation dialog before a permission request. The
 * dialog's only button reports a plain success result to the given NPListener.
 */
package kr.co.callalin.npaccount.policy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.listener.NPListener;

public class NXPPolicyManager
{
	/**
	 * Holder class: the JVM initializes it, and so creates the single manager, on the first
	 * getInstance call, with no explicit locking.
	 */
	private static class Singleton
	{
		private static final NXPPolicyManager instance = new NXPPolicyManager();
	}
	
	public static NXPPolicyManager getInstance()
	{
		return Singleton.instance;
	}
	
	/**
	 * Explains a permission before it is requested. The dialog can only be confirmed, so the
	 * listener is always called, with SUCCESS.
	 */
	public void showPermissionConfirmDialog(Activity activity, String title, String msg, String footer, final NPListener listener)
	{
		// Message and footer are joined by a blank line. Because the dialog is not cancelable, the
		// back key and outside touches cannot close it, so the button is the only way out.
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(msg + "\n\n" + footer)
				.setCancelable(false)
				.setPositiveButton(NXToyLocaleManager.getInstance(activity).getString(R.string.npres_permission_confirm), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The result carries only the success code, with null text and detail.
						listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), null, null));
					}
				})
				.show();
	}
}
