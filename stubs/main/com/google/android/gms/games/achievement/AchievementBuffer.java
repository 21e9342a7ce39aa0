// Stand-in for Google Play Games: a buffer of loaded achievements.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AchievementBuffer implements Iterable<Achievement> {
	private final List<Achievement> items;

	AchievementBuffer(Collection<Achievement> items) {
		this.items = new ArrayList<>(items);
	}

	@Override
	public Iterator<Achievement> iterator() {
		return items.iterator();
	}

	/** Releases the buffer. */
	public void release() {
		items.clear();
	}
}
