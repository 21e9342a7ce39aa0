// Stand-in for Google Play services: a pending result; its callback runs on the main looper.
package com.google.android.gms.common.api;

public final class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<R> callback) {
		GoogleApiClient.post(() -> callback.onResult(result));
	}
}
