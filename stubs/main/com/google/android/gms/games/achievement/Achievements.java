// Stand-in for Google Play Games: the achievements service.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.PlayGamesStandIn;

import java.util.Map;

public class Achievements {
	private static final int UNLOCK = 0;
	private static final int INCREMENT = 1;
	private static final int SET_STEPS = 2;

	/** Unlocks. */
	public void unlock(GoogleApiClient client, String id) {
		update(client, id, UNLOCK, 0);
	}

	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
		return new PendingResult<>(new UpdateAchievementResult(update(client, id, UNLOCK, 0)));
	}

	/** Increments. */
	public void increment(GoogleApiClient client, String id, int steps) {
		update(client, id, INCREMENT, steps);
	}

	public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int steps) {
		return new PendingResult<>(new UpdateAchievementResult(update(client, id, INCREMENT, steps)));
	}

	/** Sets steps: at least this many. */
	public void setSteps(GoogleApiClient client, String id, int steps) {
		update(client, id, SET_STEPS, steps);
	}

	public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int steps) {
		return new PendingResult<>(new UpdateAchievementResult(update(client, id, SET_STEPS, steps)));
	}

	/** Loads the player's achievements. */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		// The forceReload argument is ignored, and the buffer is rebuilt from the in-memory map
		// each time, while the real service uses forceReload to skip its local cache and fetch
		// from the server.
		return new PendingResult<>(new LoadAchievementsResult(GamesStatusCodes.status(GamesStatusCodes.STATUS_OK),
				new AchievementBuffer(of(client).values())));
	}

	/** The achievements screen. */
	public Intent getAchievementsIntent(GoogleApiClient client) {
		client.player();
		return new Intent(PlayGamesStandIn.SHOW_ACHIEVEMENTS);
	}

	private static Map<String, Achievement> of(GoogleApiClient client) {
		return PlayGamesStandIn.achievements(Games.Players.getCurrentPlayerId(client));
	}

	private static Status update(GoogleApiClient client, String id, int how, int steps) {
		Achievement achievement = of(client).get(id);
		if (achievement == null) {
			return GamesStatusCodes.status(GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN);
		}
		if (how == UNLOCK) {
			achievement.steps = achievement.getTotalSteps();
		} else if (achievement.getType() != Achievement.TYPE_INCREMENTAL) {
			return GamesStatusCodes.status(GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL);
		} else {
			int target = how == INCREMENT ? achievement.steps + steps : Math.max(achievement.steps, steps);
			achievement.steps = Math.min(achievement.getTotalSteps(), target);
		}
		if (achievement.steps == achievement.getTotalSteps()) {
			achievement.state = 0;
		}
		return GamesStatusCodes.status(GamesStatusCodes.STATUS_OK);
	}

	/** Update result. */
	public static class UpdateAchievementResult {
		/**
		 * Only the status is kept, while the real result also gives the achievement id through
		 * getAchievementId(), which this stub does not have.
		 */
		private final Status status;

		UpdateAchievementResult(Status status) {
			this.status = status;
		}

		public Status getStatus() {
			return status;
		}
	}

	/** Load result. */
	public static class LoadAchievementsResult {
		private final Status status;
		private final AchievementBuffer buffer;

		LoadAchievementsResult(Status status, AchievementBuffer buffer) {
			this.status = status;
			this.buffer = buffer;
		}

		public Status getStatus() {
			return status;
		}

		public AchievementBuffer getAchievements() {
			return buffer;
		}
	}
}
