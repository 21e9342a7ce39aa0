// Stand-in for Google Play Games: an achievement and a player's progress on it.
package com.google.android.gms.games.achievement;

public class Achievement {
	public static final int TYPE_INCREMENTAL = 1;

	private final String id;
	private final String name;
	private final int totalSteps;
	int steps;
	int state = 1;

	/** A revealed achievement; totalSteps above 0 makes it incremental. */
	public Achievement(String id, String name, int totalSteps) {
		this.id = id;
		this.name = name;
		this.totalSteps = totalSteps;
	}

	public String getAchievementId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** Type: 0 standard, 1 incremental. */
	public int getType() {
		return totalSteps > 0 ? TYPE_INCREMENTAL : 0;
	}

	/** State: 0 unlocked, 1 revealed. */
	public int getState() {
		return state;
	}

	public int getCurrentSteps() {
		return steps;
	}

	public int getTotalSteps() {
		return totalSteps;
	}
}
