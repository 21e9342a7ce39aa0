// Stand-in for Google Play Games: an achievement and a player's progress on it.
package com.google.android.gms.games.achievement;

public class Achievement {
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

	public String b() {
		return id;
	}

	public String e() {
		return name;
	}

	/** Type: 0 standard, 1 incremental. */
	public int d() {
		return totalSteps > 0 ? 1 : 0;
	}

	/** State: 0 unlocked, 1 revealed. */
	public int l() {
		return state;
	}

	public int m() {
		return steps;
	}

	public int i() {
		return totalSteps;
	}
}
