// Stand-in for Google Play services: the API client, its builder, listeners and pending results.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.PlayGamesStandIn;
import com.google.android.gms.games.Player;

import java.util.HashSet;
import java.util.Set;

public class f {
	private final Context context;
	private final b_2 connectedListener;
	private final c_2 failedListener;
	private final Set<Api> apis;
	private boolean connecting;
	private Player player;

	private f(a_2 builder) {
		context = builder.context;
		connectedListener = builder.connectedListener;
		failedListener = builder.failedListener;
		apis = builder.apis;
	}

	/** Connects; the outcome reaches the listeners later, on the main looper. */
	public void e() {
		if (player != null || connecting) {
			return;
		}
		connecting = true;
		post(() -> {
			if (!connecting) {
				return;
			}
			connecting = false;
			player = PlayGamesStandIn.player();
			if (player == null) {
				if (failedListener != null) {
					failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
							new Intent(PlayGamesStandIn.SIGN_IN), "Sign in required"));
				}
			} else if (connectedListener != null) {
				connectedListener.onConnected(null);
			}
		});
	}

	/** Disconnects at once. */
	public void g() {
		connecting = false;
		player = null;
	}

	/** Is connected. */
	public boolean j() {
		return player != null;
	}

	/** Has connected the API. */
	public boolean b(Api api) {
		return player != null && apis.contains(api);
	}

	public Context context() {
		return context;
	}

	/** The player this client connected with; an unconnected client throws, as the real one does. */
	public Player player() {
		if (player == null) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		return player;
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static final class Api {
	}

	/** Builder. */
	public static class a_2 {
		private final Context context;
		private final Set<Api> apis = new HashSet<>();
		private b_2 connectedListener;
		private c_2 failedListener;

		public a_2(Context context) {
			this.context = context;
		}

		/**
		 * Takes a b_2 and/or c_2 listener. One Object overload rather than two: findViewById's generic
		 * result would make a(b_2) and a(c_2) ambiguous with a(View).
		 */
		public a_2 a(Object listener) {
			if (listener instanceof b_2) {
				connectedListener = (b_2) listener;
			}
			if (listener instanceof c_2) {
				failedListener = (c_2) listener;
			}
			return this;
		}

		public a_2 a(Api api) {
			apis.add(api);
			return this;
		}

		/** Scopes are all granted by the stand-in. */
		public a_2 a(String scope) {
			return this;
		}

		/** The stand-in draws no popups. */
		public a_2 a(View popups) {
			return this;
		}

		public f b() {
			return new f(this);
		}
	}

	public interface b_2 {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface c_2 {
		void onConnectionFailed(ConnectionResult result);
	}

	/** A pending result: its callback runs on the main looper. */
	public static final class Pending<R> {
		private final R result;

		public Pending(R result) {
			this.result = result;
		}

		public void a(l<R> callback) {
			post(() -> callback.onResult(result));
		}
	}
}
