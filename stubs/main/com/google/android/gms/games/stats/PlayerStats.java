// Stand-in for Google Play Games: a player's stats.
package com.google.android.gms.games.stats;

public class PlayerStats {
	private final float averageSessionLength;
	private final float churnProbability;
	private final int daysSinceLastPlayed;
	private final int numberOfPurchases;
	private final int numberOfSessions;
	private final float sessionPercentile;
	private final float spendPercentile;
	private final float spendProbability;
	private final float highSpenderProbability;
	private final float totalSpendNext28Days;

	public PlayerStats(float averageSessionLength, float churnProbability, int daysSinceLastPlayed,
			int numberOfPurchases, int numberOfSessions, float sessionPercentile, float spendPercentile,
			float spendProbability, float highSpenderProbability, float totalSpendNext28Days) {
		this.averageSessionLength = averageSessionLength;
		this.churnProbability = churnProbability;
		this.daysSinceLastPlayed = daysSinceLastPlayed;
		this.numberOfPurchases = numberOfPurchases;
		this.numberOfSessions = numberOfSessions;
		this.sessionPercentile = sessionPercentile;
		this.spendPercentile = spendPercentile;
		this.spendProbability = spendProbability;
		this.highSpenderProbability = highSpenderProbability;
		this.totalSpendNext28Days = totalSpendNext28Days;
	}

	public float b() {
		return averageSessionLength;
	}

	public float c() {
		return churnProbability;
	}

	public int d() {
		return daysSinceLastPlayed;
	}

	public int e() {
		return numberOfPurchases;
	}

	public int f() {
		return numberOfSessions;
	}

	public float g() {
		return sessionPercentile;
	}

	public float h() {
		return spendPercentile;
	}

	public float i() {
		return spendProbability;
	}

	public float j() {
		return highSpenderProbability;
	}

	public float k() {
		return totalSpendNext28Days;
	}
}
