package kr.co.callalin.android.sns.google;

/**
 * One achievement as NPGoogleGame.loadAchievementData reports it in KEY_ACH_LIST; the steps are
 * filled only for incremental ones (type 1).
 */
public class NPGoogleGameAchievement
{
	public String achievementID;
	public String name;
	public int type;
	public int state;
	public int currentSteps;
	public int totalSteps;
}
