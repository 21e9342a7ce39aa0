// Stand-in for Google Play Games: status codes and their texts.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Status;

public final class d_2 {
	public static final int OK = 0;
	public static final int ACHIEVEMENT_UNKNOWN = 3001;
	public static final int ACHIEVEMENT_NOT_INCREMENTAL = 3002;

	/** The text of a status code. */
	public static String b(int code) {
		switch (code) {
		case OK:
			return "OK";
		case ACHIEVEMENT_UNKNOWN:
			return "Unknown achievement id";
		case ACHIEVEMENT_NOT_INCREMENTAL:
			return "Achievement is not incremental";
		default:
			return "Status code " + code;
		}
	}

	public static Status status(int code) {
		return new Status(code, b(code));
	}
}
