// Stand-in for Google Play Games: the video capture service.
package com.google.android.gms.games.video;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.PlayGamesStandIn;

public class Videos {
	/** The capture overlay's screen. */
	public Intent getCaptureOverlayIntent(GoogleApiClient client) {
		client.player();
		return new Intent(PlayGamesStandIn.SHOW_CAPTURE_OVERLAY);
	}

	/** Loads the player's capture state. */
	public PendingResult<CaptureStateResult> getCaptureState(GoogleApiClient client) {
		return new PendingResult<>(new CaptureStateResult(GamesStatusCodes.status(GamesStatusCodes.STATUS_OK),
				new CaptureState(PlayGamesStandIn.isCapturing(Games.Players.getCurrentPlayerId(client)))));
	}

	/** Capture state result. */
	public static class CaptureStateResult {
		private final Status status;
		private final CaptureState state;

		CaptureStateResult(Status status, CaptureState state) {
			this.status = status;
			this.state = state;
		}

		public Status getStatus() {
			return status;
		}

		public CaptureState getCaptureState() {
			return state;
		}
	}

	public static class CaptureState {
		private final boolean capturing;

		CaptureState(boolean capturing) {
			this.capturing = capturing;
		}

		/** The overlay is shown or capturing. */
		public boolean isOverlayVisible() {
			// This stub answers with the capturing flag, while Play Games reports overlay
			// visibility and capturing apart, through isOverlayVisible and isCapturing.
			return capturing;
		}
	}
}
