// Stand-in for Google Play Games: the leaderboards service.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.PlayGamesStandIn;

public class Leaderboards {
	/** Submits a score. */
	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		PlayGamesStandIn.submitScore(leaderboardId, Games.Players.getCurrentPlayer(client), score);
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
		submitScore(client, leaderboardId, score);
		return new PendingResult<>(new SubmitScoreResult(GamesStatusCodes.status(GamesStatusCodes.STATUS_OK)));
	}

	/** One leaderboard's screen. */
	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		client.player();
		return new Intent(PlayGamesStandIn.SHOW_LEADERBOARD).putExtra(PlayGamesStandIn.EXTRA_LEADERBOARD_ID, leaderboardId);
	}

	/** All leaderboards' screen. */
	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		client.player();
		return new Intent(PlayGamesStandIn.SHOW_ALL_LEADERBOARDS);
	}

	/**
	 * Loads the player's best score with its rank (1 + the players above it). The stand-in keeps
	 * all-time scores in one collection, so time span and collection are not told apart.
	 */
	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId,
			int timeSpan, int collection) {
		LeaderboardScore mine = PlayGamesStandIn.scores(leaderboardId).get(Games.Players.getCurrentPlayerId(client));
		LeaderboardScore ranked = null;
		if (mine != null) {
			long rank = 1;
			for (LeaderboardScore other : PlayGamesStandIn.scores(leaderboardId).values()) {
				if (other.getRawScore() > mine.getRawScore()) {
					rank++;
				}
			}
			ranked = new LeaderboardScore(mine.getScoreHolder(), mine.getRawScore(), mine.getTimestampMillis(), rank);
		}
		return new PendingResult<>(new LoadPlayerScoreResult(GamesStatusCodes.status(GamesStatusCodes.STATUS_OK), ranked));
	}

	/** Submit result. */
	public static class SubmitScoreResult {
		private final Status status;

		SubmitScoreResult(Status status) {
			this.status = status;
		}

		public Status getStatus() {
			return status;
		}
	}

	/** Load player score result. */
	public static class LoadPlayerScoreResult {
		private final Status status;
		private final LeaderboardScore score;

		LoadPlayerScoreResult(Status status, LeaderboardScore score) {
			this.status = status;
			this.score = score;
		}

		public Status getStatus() {
			return status;
		}

		/** The score, or null when the player has none. */
		public LeaderboardScore getScore() {
			return score;
		}
	}
}
