// Stand-in for Google Play Games: a player.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
	final String id;
	private final String name;
	private final Uri icon;
	private final Uri hiResImage;
	long lastPlayed = -1;

	public Player(String id, String name, Uri icon, Uri hiResImage) {
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.hiResImage = hiResImage;
	}

	public String getDisplayName() {
		return name;
	}

	public Uri getIconImageUri() {
		return icon;
	}

	public Uri getHiResImageUri() {
		return hiResImage;
	}

	/** When the player last signed in, or -1. */
	public long getLastPlayedWithTimestamp() {
		return lastPlayed;
	}
}
