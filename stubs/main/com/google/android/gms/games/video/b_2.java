// Stand-in for Google Play Games: the video capture service.
package com.google.android.gms.games.video;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;
import com.google.android.gms.games.PlayGamesStandIn;
import com.google.android.gms.games.a_2;
import com.google.android.gms.games.d_2;

public class b_2 {
	/** The capture overlay's screen. */
	public Intent a(f client) {
		client.player();
		return new Intent(PlayGamesStandIn.SHOW_CAPTURE_OVERLAY);
	}

	/** Loads the player's capture state. */
	public f.Pending<b_3> b(f client) {
		return new f.Pending<>(new b_3(d_2.status(d_2.OK), new State(PlayGamesStandIn.isCapturing(a_2.m.a(client)))));
	}

	/** Capture state result. */
	public static class b_3 {
		private final Status status;
		private final State state;

		b_3(Status status, State state) {
			this.status = status;
			this.state = state;
		}

		public Status b() {
			return status;
		}

		public State a() {
			return state;
		}
	}

	public static class State {
		private final boolean capturing;

		State(boolean capturing) {
			this.capturing = capturing;
		}

		/** The overlay is shown or capturing. */
		public boolean a() {
			return capturing;
		}
	}
}
