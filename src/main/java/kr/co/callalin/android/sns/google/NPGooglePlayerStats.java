/*
 * Plain data with public fields and no logic; probabilities, percentiles and averages are floats,
 * while counts and days are ints.
 */
package kr.co.callalin.android.sns.google;

/**
 * The player's stats as NPGoogleGame.getPlayerStats reports them in KEY_PLAYER_STATS.
 */
public class NPGooglePlayerStats
{
	public float averageSessionLength;
	public float churnProbability;
	public int daysSinceLastPlayed;
	public float highSpenderProbability;
	public int numberOfPurchases;
	public int numberOfSessions;
	public float sessionPercentile;
	public float spendPercentile;
	public float spendProbability;
	public float totalSpendNext28Days;
}
