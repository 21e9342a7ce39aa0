// Stand-in for Google Play Games: the run's side of the in-memory service (who is signed in, what each player has).
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.stats.PlayerStats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PlayGamesStandIn {
	/** Screen actions: the sign-in resolution and the screens the caller starts for result. */
	public static final String SIGN_IN = "com.google.android.gms.games.standin.SIGN_IN";
	public static final String SHOW_ACHIEVEMENTS = "com.google.android.gms.games.standin.SHOW_ACHIEVEMENTS";
	public static final String SHOW_LEADERBOARD = "com.google.android.gms.games.standin.SHOW_LEADERBOARD";
	public static final String SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.standin.SHOW_ALL_LEADERBOARDS";
	public static final String SHOW_CAPTURE_OVERLAY = "com.google.android.gms.games.standin.SHOW_CAPTURE_OVERLAY";
	/** SHOW_LEADERBOARD's extra: the leaderboard id. */
	public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

	private static Player player;
	private static final Map<String, Map<String, Achievement>> achievements = new HashMap<>();
	private static final Map<String, Map<String, LeaderboardScore>> scores = new HashMap<>();
	private static final Map<String, PlayerStats> stats = new HashMap<>();
	private static final Set<String> capturing = new HashSet<>();

	private PlayGamesStandIn() {
	}

	/** Signs the player in: the next connect succeeds with them. */
	public static void signIn(Player signedIn) {
		signedIn.lastPlayed = System.currentTimeMillis();
		player = signedIn;
	}

	public static void signOut() {
		player = null;
	}

	public static Player player() {
		return player;
	}

	public static void addAchievement(String playerId, Achievement achievement) {
		achievements(playerId).put(achievement.getAchievementId(), achievement);
	}

	/** The player's achievements by id, live. */
	public static Map<String, Achievement> achievements(String playerId) {
		return achievements.computeIfAbsent(playerId, id -> new LinkedHashMap<>());
	}

	/** Keeps the player's best score on the leaderboard. */
	public static void submitScore(String leaderboardId, Player holder, long score) {
		LeaderboardScore best = scores(leaderboardId).get(holder.id);
		if (best == null || score > best.getRawScore()) {
			scores(leaderboardId).put(holder.id, new LeaderboardScore(holder, score, System.currentTimeMillis(), 0));
		}
	}

	/** Best scores on the leaderboard by player id, live. */
	public static Map<String, LeaderboardScore> scores(String leaderboardId) {
		return scores.computeIfAbsent(leaderboardId, id -> new LinkedHashMap<>());
	}

	public static void putPlayerStats(String playerId, PlayerStats playerStats) {
		stats.put(playerId, playerStats);
	}

	public static PlayerStats playerStats(String playerId) {
		return stats.get(playerId);
	}

	public static void setCapturing(String playerId, boolean on) {
		if (on) {
			capturing.add(playerId);
		} else {
			capturing.remove(playerId);
		}
	}

	public static boolean isCapturing(String playerId) {
		return capturing.contains(playerId);
	}

	/** Forgets everything, between tests. */
	public static void reset() {
		player = null;
		achievements.clear();
		scores.clear();
		stats.clear();
		capturing.clear();
	}
}
