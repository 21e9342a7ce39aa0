// Stand-in for Google Play Games: the players service (the current player).
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {
	/** The current player's id. */
	public String getCurrentPlayerId(GoogleApiClient client) {
		return client.player().id;
	}

	/** The current player. */
	public Player getCurrentPlayer(GoogleApiClient client) {
		return client.player();
	}
}
