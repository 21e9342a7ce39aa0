// Stand-in for Google Play Games: the player stats service.
package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.PlayGamesStandIn;

public class Stats {
	/** Loads the player's stats (null when the run put none). */
	public PendingResult<LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient client, boolean forceReload) {
		// forceReload is ignored here and the status is always OK; in Play Games it forces fresh
		// data over a cached copy.
		String playerId = Games.Players.getCurrentPlayerId(client);
		return new PendingResult<>(new LoadPlayerStatsResult(GamesStatusCodes.status(GamesStatusCodes.STATUS_OK),
				PlayGamesStandIn.playerStats(playerId)));
	}

	/** Load result. */
	public static class LoadPlayerStatsResult {
		private final Status status;
		private final PlayerStats stats;

		LoadPlayerStatsResult(Status status, PlayerStats stats) {
			this.status = status;
			this.stats = stats;
		}

		public Status getStatus() {
			return status;
		}

		public PlayerStats getPlayerStats() {
			return stats;
		}
	}
}
