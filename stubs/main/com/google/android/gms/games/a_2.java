// Stand-in for Google Play Games: the Games entry point.
package com.google.android.gms.games;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;

public final class a_2 {
	/** The Games API. */
	public static final f.Api d = new f.Api();
	/** The Games scope. */
	public static final String b = "games";
	public static final com.google.android.gms.games.achievement.b_2 g = new com.google.android.gms.games.achievement.b_2();
	public static final com.google.android.gms.games.c.k i = new com.google.android.gms.games.c.k();
	public static final Players m = new Players();
	public static final com.google.android.gms.games.video.b_2 s = new com.google.android.gms.games.video.b_2();
	public static final com.google.android.gms.games.stats.b_2 r = new com.google.android.gms.games.stats.b_2();

	/** The app id from the app's manifest meta-data. */
	public static String b(f client) {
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
	public static f.Pending<Status> c(f client) {
		client.player();
		PlayGamesStandIn.signOut();
		return new f.Pending<>(d_2.status(d_2.OK));
	}

	/** Sets the view for popups; the stand-in draws none. */
	public static void a(f client, View popups) {
		client.player();
	}

	public static final class Players {
		/** The current player's id. */
		public String a(f client) {
			return client.player().id;
		}

		/** The current player. */
		public Player b(f client) {
			return client.player();
		}
	}
}
