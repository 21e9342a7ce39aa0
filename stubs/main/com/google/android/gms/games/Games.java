// Stand-in for Google Play Games: the Games entry point.
package com.google.android.gms.games;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Games {
	/** The Games API. */
	public static final Api API = new Api();
	/** The Games scope. */
	public static final String SCOPE_GAMES = "games";
	public static final com.google.android.gms.games.achievement.Achievements Achievements = new com.google.android.gms.games.achievement.Achievements();
	public static final com.google.android.gms.games.leaderboard.Leaderboards Leaderboards = new com.google.android.gms.games.leaderboard.Leaderboards();
	public static final Players Players = new Players();
	public static final com.google.android.gms.games.video.Videos Videos = new com.google.android.gms.games.video.Videos();
	public static final com.google.android.gms.games.stats.Stats Stats = new com.google.android.gms.games.stats.Stats();

	/** The app id from the app's manifest meta-data. */
	public static String getAppId(GoogleApiClient client) {
		client.player();
		try {
			Bundle meta = client.context().getPackageManager().getApplicationInfo(client.context().getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object id = meta == null ? null : meta.get("com.google.android.gms.games.APP_ID");
			return id == null ? null : id.toString();
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Signs the player out. */
	public static PendingResult<Status> signOut(GoogleApiClient client) {
		client.player();
		PlayGamesStandIn.signOut();
		return new PendingResult<>(GamesStatusCodes.status(GamesStatusCodes.STATUS_OK));
	}

	/** Sets the view for popups; the stand-in draws none. */
	public static void setViewForPopups(GoogleApiClient client, View popups) {
		client.player();
	}
}
