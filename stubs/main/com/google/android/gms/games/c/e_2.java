// Stand-in for Google Play Games: a leaderboard score.
package com.google.android.gms.games.c;

import com.google.android.gms.games.Player;

public class e_2 {
	private final Player holder;
	private final long score;
	private final long timestamp;
	private final long rank;

	public e_2(Player holder, long score, long timestamp, long rank) {
		this.holder = holder;
		this.score = score;
		this.timestamp = timestamp;
		this.rank = rank;
	}

	/** Display rank. */
	public String c() {
		return String.valueOf(rank);
	}

	/** Display score. */
	public String d() {
		return String.valueOf(score);
	}

	public long b() {
		return rank;
	}

	/** Raw score. */
	public long e() {
		return score;
	}

	/** Holder's display name. */
	public String g() {
		return holder.c();
	}

	public Player j() {
		return holder;
	}

	/** Score tag: the stand-in takes none. */
	public String k() {
		return null;
	}

	public long f() {
		return timestamp;
	}
}
