// Stand-in for Google Play Games: the leaderboards service.
package com.google.android.gms.games.c;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;
import com.google.android.gms.games.PlayGamesStandIn;
import com.google.android.gms.games.a_2;
import com.google.android.gms.games.d_2;

public class k {
	/** Submits a score. */
	public void a(f client, String leaderboardId, long score) {
		PlayGamesStandIn.submitScore(leaderboardId, a_2.m.b(client), score);
	}

	public f.Pending<c_2> b(f client, String leaderboardId, long score) {
		a(client, leaderboardId, score);
		return new f.Pending<>(new c_2(d_2.status(d_2.OK)));
	}

	/** One leaderboard's screen. */
	public Intent a(f client, String leaderboardId) {
		client.player();
		return new Intent(PlayGamesStandIn.SHOW_LEADERBOARD).putExtra(PlayGamesStandIn.EXTRA_LEADERBOARD_ID, leaderboardId);
	}

	/** All leaderboards' screen. */
	public Intent a(f client) {
		client.player();
		return new Intent(PlayGamesStandIn.SHOW_ALL_LEADERBOARDS);
	}

	/**
	 * Loads the player's best score with its rank (1 + the players above it). The stand-in keeps
	 * all-time scores in one collection, so time span and collection are not told apart.
	 */
	public f.Pending<b_2> a(f client, String leaderboardId, int timeSpan, int collection) {
		e_2 mine = PlayGamesStandIn.scores(leaderboardId).get(a_2.m.a(client));
		e_2 ranked = null;
		if (mine != null) {
			long rank = 1;
			for (e_2 other : PlayGamesStandIn.scores(leaderboardId).values()) {
				if (other.e() > mine.e()) {
					rank++;
				}
			}
			ranked = new e_2(mine.j(), mine.e(), mine.f(), rank);
		}
		return new f.Pending<>(new b_2(d_2.status(d_2.OK), ranked));
	}

	/** Submit result. */
	public static class c_2 {
		private final Status status;

		c_2(Status status) {
			this.status = status;
		}

		public Status b() {
			return status;
		}
	}

	/** Load player score result. */
	public static class b_2 {
		private final Status status;
		private final e_2 score;

		b_2(Status status, e_2 score) {
			this.status = status;
			this.score = score;
		}

		public Status b() {
			return status;
		}

		/** The score, or null when the player has none. */
		public e_2 c() {
			return score;
		}
	}
}
