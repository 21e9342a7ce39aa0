// Stand-in for Google Play Games: the player stats service.
package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;
import com.google.android.gms.games.PlayGamesStandIn;
import com.google.android.gms.games.d_2;

public class b_2 {
	/** Loads the player's stats (null when the run put none). */
	public f.Pending<a_2> a(f client, boolean forceReload) {
		String playerId = com.google.android.gms.games.a_2.m.a(client);
		return new f.Pending<>(new a_2(d_2.status(d_2.OK), PlayGamesStandIn.playerStats(playerId)));
	}

	/** Load result. */
	public static class a_2 {
		private final Status status;
		private final PlayerStats stats;

		a_2(Status status, PlayerStats stats) {
			this.status = status;
			this.stats = stats;
		}

		public Status b() {
			return status;
		}

		public PlayerStats c() {
			return stats;
		}
	}
}
