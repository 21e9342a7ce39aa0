// Stand-in for Google Play Games: a leaderboard score.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
	private final Player holder;
	private final long score;
	private final long timestamp;
	private final long rank;

	public LeaderboardScore(Player holder, long score, long timestamp, long rank) {
		this.holder = holder;
		this.score = score;
		this.timestamp = timestamp;
		this.rank = rank;
	}

	/** Display rank. */
	public String getDisplayRank() {
		return String.valueOf(rank);
	}

	/** Display score. */
	public String getDisplayScore() {
		return String.valueOf(score);
	}

	public long getRank() {
		return rank;
	}

	/** Raw score. */
	public long getRawScore() {
		return score;
	}

	/** Holder's display name. */
	public String getScoreHolderDisplayName() {
		return holder.getDisplayName();
	}

	public Player getScoreHolder() {
		return holder;
	}

	/** Score tag: the stand-in takes none. */
	public String getScoreTag() {
		return null;
	}

	public long getTimestampMillis() {
		return timestamp;
	}
}
