// Stand-in for Google Play services: the API client, its builder and its listeners.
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

/**
 * Connecting only reads the signed-in player from PlayGamesStandIn on a later turn of the main
 * looper and binds to no service, while the real client binds to Play services and can lose that
 * binding.
 */
public class GoogleApiClient {
	private final Context context;
	private final ConnectionCallbacks connectedListener;
	private final OnConnectionFailedListener failedListener;
	private final Set<Api> apis;
	private boolean connecting;
	private Player player;

	private GoogleApiClient(Builder builder) {
		context = builder.context;
		connectedListener = builder.connectedListener;
		failedListener = builder.failedListener;
		apis = builder.apis;
	}

	/** Connects; the outcome reaches the listeners later, on the main looper. */
	public void connect() {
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
	public void disconnect() {
		connecting = false;
		player = null;
	}

	/** Is connected. */
	public boolean isConnected() {
		return player != null;
	}

	/** Has connected the API. */
	public boolean hasConnectedApi(Api api) {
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

	/** Builder. */
	public static class Builder {
		private final Context context;
		private final Set<Api> apis = new HashSet<>();
		private ConnectionCallbacks connectedListener;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			connectedListener = listener;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListener = listener;
			return this;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		/** Scopes are all granted by the stand-in. */
		public Builder addScope(String scope) {
			return this;
		}

		/** The stand-in draws no popups. */
		public Builder setViewForPopups(View popups) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		/**
		 * Nothing in this stub ever calls this, since no connection here can be suspended; the
		 * real client calls it when its service connection drops.
		 */
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
