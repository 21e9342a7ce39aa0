// Stand-in for Google Play services: the result of a failed connection, with its resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int code;
	private final Intent resolution;
	private final String message;

	public ConnectionResult(int code, Intent resolution, String message) {
		this.code = code;
		this.resolution = resolution;
		this.message = message;
	}

	/** Has a resolution. */
	public boolean hasResolution() {
		return resolution != null;
	}

	/** Starts the resolution screen for result on the activity. */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (resolution == null || activity == null || activity.isFinishing()) {
			throw new IntentSender.SendIntentException("resolution cannot be started");
		}
		activity.startActivityForResult(resolution, requestCode);
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorMessage() {
		return message;
	}
}
