// Stand-in for Google Play Games: the achievements service.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;
import com.google.android.gms.games.PlayGamesStandIn;
import com.google.android.gms.games.d_2;

import java.util.Map;

public class b_2 {
	private static final int UNLOCK = 0;
	private static final int INCREMENT = 1;
	private static final int SET_STEPS = 2;

	/** Unlocks. */
	public void a(f client, String id) {
		update(client, id, UNLOCK, 0);
	}

	public f.Pending<b_3> b(f client, String id) {
		return new f.Pending<>(new b_3(update(client, id, UNLOCK, 0)));
	}

	/** Increments. */
	public void a(f client, String id, int steps) {
		update(client, id, INCREMENT, steps);
	}

	public f.Pending<b_3> b(f client, String id, int steps) {
		return new f.Pending<>(new b_3(update(client, id, INCREMENT, steps)));
	}

	/** Sets steps: at least this many. */
	public void c(f client, String id, int steps) {
		update(client, id, SET_STEPS, steps);
	}

	public f.Pending<b_3> d(f client, String id, int steps) {
		return new f.Pending<>(new b_3(update(client, id, SET_STEPS, steps)));
	}

	/** Loads the player's achievements. */
	public f.Pending<a_2> a(f client, boolean forceReload) {
		return new f.Pending<>(new a_2(d_2.status(d_2.OK),
				new com.google.android.gms.games.achievement.a_2(of(client).values())));
	}

	/** The achievements screen. */
	public Intent a(f client) {
		client.player();
		return new Intent(PlayGamesStandIn.SHOW_ACHIEVEMENTS);
	}

	private static Map<String, Achievement> of(f client) {
		return PlayGamesStandIn.achievements(com.google.android.gms.games.a_2.m.a(client));
	}

	private static Status update(f client, String id, int how, int steps) {
		Achievement achievement = of(client).get(id);
		if (achievement == null) {
			return d_2.status(d_2.ACHIEVEMENT_UNKNOWN);
		}
		if (how == UNLOCK) {
			achievement.steps = achievement.i();
		} else if (achievement.d() != 1) {
			return d_2.status(d_2.ACHIEVEMENT_NOT_INCREMENTAL);
		} else {
			int target = how == INCREMENT ? achievement.steps + steps : Math.max(achievement.steps, steps);
			achievement.steps = Math.min(achievement.i(), target);
		}
		if (achievement.steps == achievement.i()) {
			achievement.state = 0;
		}
		return d_2.status(d_2.OK);
	}

	/** Update result. */
	public static class b_3 {
		private final Status status;

		b_3(Status status) {
			this.status = status;
		}

		public Status b() {
			return status;
		}
	}

	/** Load result. */
	public static class a_2 {
		private final Status status;
		private final com.google.android.gms.games.achievement.a_2 buffer;

		a_2(Status status, com.google.android.gms.games.achievement.a_2 buffer) {
			this.status = status;
			this.buffer = buffer;
		}

		public Status b() {
			return status;
		}

		public com.google.android.gms.games.achievement.a_2 c() {
			return buffer;
		}
	}
}
