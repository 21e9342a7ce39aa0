// Stand-in for Google Play Games: status codes and their texts.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	public static final int STATUS_ACHIEVEMENT_UNKNOWN = 3001;
	public static final int STATUS_ACHIEVEMENT_NOT_INCREMENTAL = 3002;

	/** The text of a status code. */
	public static String getStatusString(int code) {
		switch (code) {
		case STATUS_OK:
			return "OK";
		case STATUS_ACHIEVEMENT_UNKNOWN:
			return "Unknown achievement id";
		case STATUS_ACHIEVEMENT_NOT_INCREMENTAL:
			return "Achievement is not incremental";
		default:
			return "Status code " + code;
		}
	}

	public static Status status(int code) {
		return new Status(code, getStatusString(code));
	}
}
