// Stand-in for Google Play Games: a player's stats.
package com.google.android.gms.games.stats;

/**
 * Play Games exposes this as an interface that the service fills; this stub is a plain class that
 * returns exactly what its constructor was given, with no unset-value marker.
 */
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

	public float getAverageSessionLength() {
		return averageSessionLength;
	}

	public float getChurnProbability() {
		return churnProbability;
	}

	public int getDaysSinceLastPlayed() {
		return daysSinceLastPlayed;
	}

	public int getNumberOfPurchases() {
		return numberOfPurchases;
	}

	public int getNumberOfSessions() {
		return numberOfSessions;
	}

	public float getSessionPercentile() {
		return sessionPercentile;
	}

	public float getSpendPercentile() {
		return spendPercentile;
	}

	public float getSpendProbability() {
		return spendProbability;
	}

	public float getHighSpenderProbability() {
		return highSpenderProbability;
	}

	public float getTotalSpendNext28Days() {
		return totalSpendNext28Days;
	}
}
