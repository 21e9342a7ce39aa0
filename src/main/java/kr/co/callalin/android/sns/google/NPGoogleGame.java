/*
 * Connects an Android game to Google Play Games Services through a single GoogleApiClient and
 * exposes sign-in, sign-out, player info, achievements, leaderboards, screen capture and player
 * stats as NPAuthPlugin calls that report back through NPAuthListener. Login starts connect(). The
 * client's connection callbacks either report success or launch Google's resolution screen under
 * RC_SIGN_IN. NPActivityResultManager then routes that activity result back into the callback that
 * login registered. Every other feature assumes a connected client, and any exception it raises
 * rebuilds the client unconnected through onExecutionError. The activity, the client and the
 * sign-in flags are instance state shared by all of these paths.
 */
package kr.co.callalin.android.sns.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;
import com.google.android.gms.games.video.Videos;
import com.callalin.core.log.ToyLog;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;

/**
 * Registers itself as both connection callback and failure listener on its own client, so
 * connection outcomes always come back to onConnected, onConnectionSuspended or onConnectionFailed
 * below.
 */
public class NPGoogleGame extends NPAuthPlugin implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
	
	/*
	 * 0 : 구글 플레이 게임스 서비스 지원
	 * 1 : 구글 플레이 게임스 서비스 지원하지 않음
	 * */
	public static final String SERVICE_NAME = "googlegame";
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	
	//구글 플레이 게임 로그인
	public static final int RC_SIGN_IN = 9011;
    public static final int REQUEST_SCREEN_CAPTURE = 9015;
	private static final String KEY_CONNECTION_RESULT = "connectionResult";
	/**
	 * Bundle key under which getUserInfo stores the player's last-played-with timestamp as a
	 * decimal string.
	 */
	private static final String LAST_PLAYED_WITH_TIMESTAMP = "lastPlayedWithTimeStamp`";
	public static final int REQUEST_PLAY_SERVICES_RESOLUTION = 9012;
	/**
	 * True while a resolution activity for a failed connection is running, so repeated
	 * onConnectionFailed calls do not launch a second one; it is cleared by the RC_SIGN_IN
	 * callback and by both failure branches of onConnectionFailed.
	 */
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Starts true, so the very first connection failure launches the sign-in resolution even
	 * without a login call; onConnectionFailed turns it off once it has been used.
	 */
	private boolean mAutoStartSignInflow = true; 
	/**
	 * Set by login and consumed by onConnectionFailed, so that only a failure following an
	 * explicit login (after the first automatic one) opens the sign-in screen; logout clears it.
	 */
	private boolean mSignInClicked = false;

	/*gplus communication handle*/
	private GoogleApiClient mGoogleApiClient;

	/**
	 * Listener of the most recent login that got as far as connect(); onConnected and the
	 * unresolvable branch of onConnectionFailed report to it on every later connection outcome,
	 * including reconnects after a suspension.
	 */
	private NPAuthListener loginListener;
	
    public static final String STR_GOOGLEGAME_NOT_SUPPORTED = "Google play game service is not supported.";
    public static final String STR_GOOGLEGAME_PLAYER_STATS_NULL = "There is no google player stats data.";
    public static final String STR_GOOGLEGAME_NOT_CONNECTED = "Not connected to google play game service.";
    public static final String STR_GOOGLEGAME_ALREADY_SCREEN_CAPTURE = "Google screen capture function is already running.";

    /**
     * Compared against the resultCode of activity results in login, showAchievement and
     * showLeaderBoard; any result code at or above 10001 is treated as a Games error rather than a
     * plain OK or cancel.
     */
    public static final int CODE_GOOGLEGAME_RECONNECT_REQUIRED = 10001;
    public static final int CODE_GOOGLEGAME_SIGN_IN_FAILED = 10002;
    public static final int CODE_GOOGLEGAME_LICENSE_FAILED = 10003;
    public static final int CODE_GOOGLEGAME_APP_MISCONFIGURED = 10004;
    public static final int CODE_GOOGLEGAME_LEFT_ROOM = 10005;
    public static final int CODE_GOOGLEGAME_NETWORK_FAILURE = 10006;
    public static final int CODE_GOOGLEGAME_SEND_REQUEST_FAILED = 10007;
    public static final int CODE_GOOGLEGAME_INVALID_ROOM = 10008;

    /**
     * Codes passed as the first listener argument by this class's own failure paths, for example
     * 90611 whenever the client is not connected or an API call threw.
     */
    public static final int CODE_GOOGLEGAME_GET_PERSON_FAILED = 90601;
    public static final int CODE_GOOGLEGAME_GET_TOKEN_FAILED = 90602;
    public static final int CODE_GOOGLEGAME_GET_USERINFO_CONNECT_FAILED = 90603;
    public static final int CODE_GOOGLEGAME_GET_FRIENDS_CONNECT_FAILED = 90604;
    public static final int CODE_GOOGLEGAME_GAME_LOAD_ACHEIVE_FAIL = 90605;
    public static final int CODE_GOOGLEGAME_GET_FRIENDS_LOAD_DATA_FAILED = 90606;
    public static final int CODE_GOOGLEGAME_EXPIRE_TOKEN = 90607;
    public static final int CODE_GOOGLEGAME_LOGIN_GET_USERINFO_FAIL = 90608;
    public static final int CODE_GOOGLEGAME_GET_USERINFO_FAIL = 90609;
    public static final int CODE_GOOGLEGAME_LOGIN_FAIL = 90610;
    public static final int CODE_GOOGLEGAME_NOT_CONNECTED = 90611;
    public static final int CODE_GOOGLEGAME_RECOVERABLE_ERROR = 90612;
    public static final int CODE_GOOGLEGAME_NOT_SUPPORT_DEVICE = 90613;
    public static final int CODE_GOOGLEGAME_LOAD_CURRENT_PLAYER_SCORE_FAIL = 90614;
    public static final int CODE_GOOGLEGAME_CAPTURE_STATE_ALREADY_START = 90615;
    public static final int CODE_GOOGLEGAME_PLAYER_STATS_FAIL = 90616;
    public static final int CODE_GOOGLEGAME_PLAYER_STATS_NULL = 90617;
    public static final int CODE_GOOGLEGAME_LOGIN_USER_CANCEL = 90618;
    public static final int REQUEST_ACHIEVEMENTS = 9013;
    public static final int REQUEST_LEADERBOARD = 9014;
	
	/**
	 * Keeps the application context for the base class but the Activity itself for launching
	 * resolution and UI screens. The client is built here but not connected until login calls
	 * connect().
	 */
	public NPGoogleGame(Activity activity) {
		super(activity.getApplicationContext());
		this.activity = activity;
		onActivityResultManager = NPActivityResultManager.getInstance();
		// The Games app ID comes from the manifest meta-data key
		// com.google.android.gms.games.APP_ID; if it is absent, hasGplusAppID stays false and most
		// public calls return early or report not supported.
		if(gplusAppID == null) {
			try {
				gplusAppID = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(),
		                PackageManager.GET_META_DATA).metaData.getString("com.google.android.gms.games.APP_ID");
			} catch (PackageManager.NameNotFoundException e) {
				gplusAppID  = null;
			}
		}
		// Builds the client immediately so that isConnected and the other methods can dereference
		// mGoogleApiClient without a null check from the first call on.
		createApiClient(activity);
	}

	/**
	 * Builds a fresh, unconnected client that requests the Games API and games scope. Games popups
	 * are anchored to the content view of the given activity. Calling it again replaces the
	 * previous client, which onExecutionError and the logout catch rely on to start over.
	 */
	private void createApiClient(Activity activity) {
		mGoogleApiClient = new GoogleApiClient.Builder(activity.getApplicationContext()).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES)
				.setViewForPopups(activity.getWindow().getDecorView().findViewById(android.R.id.content)).build();
	}

	/**
	 * False for both a null and an empty app ID.
	 */
	private boolean hasGplusAppID() {
		return gplusAppID != null && !"".equals(gplusAppID);
	}
	
	@Override
	public void login(Activity activity, final NPAuthListener listener) {
		// Without a Games app ID the game cannot use the service, so the caller is told
		// CODE_NOT_SUPPORTED and no connection is attempted.
		if (!hasGplusAppID()) {
			if(listener != null) {
				listener.onResult(CODE_NOT_SUPPORTED, STR_GOOGLEGAME_NOT_SUPPORTED, null);
			}
			return;
		}
		// An already connected client reports success at once; in this path loginListener and the
		// sign-in flags are left unchanged.
		if(isConnected()) {
			if(listener != null) {
				ToyLog.d("googleGame isConnected :"+isConnected());
				listener.onResult(0, "success", null);
			}
			return ;
		}
		// Stores the activity and listener before connecting because onConnectionFailed needs the
		// activity to start the resolution screen and onConnected reports to loginListener.
		this.activity = activity;
		this.loginListener = listener;
		mSignInClicked = true;
		// The resolution screen launched by onConnectionFailed returns under RC_SIGN_IN, and this
		// callback turns that activity result into a retry or a listener error.
		onActivityResultManager.registerActivityResultCallback(RC_SIGN_IN, new NPActivityResultManager.ActivityResultCallback() {
			
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				if(requestCode == RC_SIGN_IN){
					// Both flags are cleared first so a failure of the following connect() is not
					// ignored as 'already resolving' and does not auto-launch sign-in again
					// without a new login.
					mSignInClicked = false;
					mResolvingConnectionFailure = false;
					 // Activity.RESULT_OK is -1: the user resolved the problem, so the client
					 // connects again and onConnected will report success to loginListener.
					 if(resultCode == Activity.RESULT_OK) {
						mGoogleApiClient.connect();
						// Puts this same callback back under RC_SIGN_IN, so a later resolution
						// result for the same request code is again handled here.
						onActivityResultManager.registerActivityResultCallback(RC_SIGN_IN, this);
					 }else if(resultCode >= CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
						if(listener != null) {
							String errorMessage = "";
							// Starting value for the error code; only the default branch below
							// keeps it, for result codes of 10009 or more.
							int errorCode = 90202;
							switch(resultCode){
							case CODE_GOOGLEGAME_RECONNECT_REQUIRED:
								errorMessage = "The GoogleApiClient is in an inconsistent state and must reconnect to the service to resolve the issue.";
								errorCode = NXToyErrorCode.GOOGLE_GAME_RECONNECT_REQUIRED.getCode();
								break;
							case CODE_GOOGLEGAME_SIGN_IN_FAILED:
								errorMessage = "The attempt to sign in to the Games service failed.";
								errorCode = NXToyErrorCode.GOOGLE_GAME_SIGN_IN_FAILED.getCode();
								break;
							case CODE_GOOGLEGAME_LICENSE_FAILED:
								errorMessage = "the game is not licensed to the user.";
								errorCode = NXToyErrorCode.GOOGLE_GAME_LICENSE_FAILED.getCode();
								break;
							case CODE_GOOGLEGAME_APP_MISCONFIGURED:
								errorMessage = "the game is not properly configured to access the Games service.";
								errorCode = NXToyErrorCode.GOOGLE_GAME_APP_MISCONFIGURED.getCode();
								break;
							case CODE_GOOGLEGAME_LEFT_ROOM:
								errorMessage = "the user explicitly chose to \"leave the room\" from the real-time multiplayer \"waiting room\" screen.";
								errorCode = NXToyErrorCode.GOOGLE_GAME_LEFT_ROOM.getCode();
								break;
							case CODE_GOOGLEGAME_NETWORK_FAILURE:
								errorMessage = "the server request resulted in a network error.";
								errorCode = NXToyErrorCode.GOOGLE_GAME_NETWORK_FAILURE.getCode();
								break;
							case CODE_GOOGLEGAME_SEND_REQUEST_FAILED:
								errorMessage = "sending a request from the \"send request\" screen failed.";
								errorCode = NXToyErrorCode.GOOGLE_GAME_SEND_REQUEST_FAILED.getCode();
								break;
							case CODE_GOOGLEGAME_INVALID_ROOM:
								errorMessage = "a RealTimeWaitingRoom cannot be displayed because the room does not exist.";
								errorCode = NXToyErrorCode.GOOGLE_GAME_INVALID_ROOM.getCode();
								break;
								default:
								// Unmapped codes keep 90202 and carry the raw Google result code
								// in the message, e.g. 10012 gives 'unknown error. google error
								// code:10012'.
								errorMessage = "unknown error. google error code:"+resultCode;
								errorCode = 90202;
								break;
							}
							
						listener.onResult(errorCode, errorMessage, null);
						}
					 }else {
						if(listener != null) {
							listener.onResult(90201, "user cancel", null);
						}
					 }
				}
			}
		});

		
		// Starts the asynchronous connection; the outcome arrives later through onConnected or
		// onConnectionFailed, not through a return value.
		mGoogleApiClient.connect();
		
	}

	@Override
	public void logout(Context context, final NPAuthListener listener) {
		// Cleared first so that a connection failure after logout does not reopen the sign-in
		// screen.
		mSignInClicked = false;
		if(isConnected()) {
			ToyLog.d("hasConnectd Games.API "+mGoogleApiClient.hasConnectedApi(Games.API));
			ToyLog.d("getAppid "+Games.getAppId(mGoogleApiClient));
			try {
				// The client is disconnected only inside the sign-out callback, after the server
				// has processed the sign-out; the listener gets 0 whatever Status comes back.
				Games.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
					@Override
					public void onResult(Status status) {
						mGoogleApiClient.disconnect();
						if(listener != null) {
							listener.onResult(0, "", null);
						}
					}
				});
			} catch (Exception e) {
				// If signOut throws, the client is replaced with a new unconnected one and the
				// caller is still told 0, so from the caller's view logout always ends
				// disconnected.
				ToyLog.d(e.toString());
				createApiClient(activity);
				if(listener != null) {
					listener.onResult(0, "", null);
				}
			}
		}else {
			// Logging out while not connected is reported as CODE_GOOGLEGAME_NOT_CONNECTED rather
			// than success.
			ToyLog.d("not connected listener:"+listener);
			if(listener != null) {
				listener.onResult(CODE_GOOGLEGAME_NOT_CONNECTED, STR_GOOGLEGAME_NOT_CONNECTED, null);

			}
		}
	}
	
	/**
	 * Drops the connection without signing out of Games, unlike logout. Without an app ID it
	 * returns without calling the listener.
	 */
	public void disconnect(final NPAuthListener listert) {
		if(!hasGplusAppID()){
		    return;
		}
	    if(mGoogleApiClient == null || !mGoogleApiClient.isConnected()){
	        ToyLog.d("mGoogleApiClient null");
	       if( listert != null){
	        listert.onResult(CODE_GOOGLEGAME_NOT_CONNECTED, STR_GOOGLEGAME_NOT_CONNECTED, null);

	       }
	        return;
	    }
	    mGoogleApiClient.disconnect();

        if(listert != null){
            listert.onResult(0, "", null);
        }
	}
	
	/**
	 * Returns an empty string rather than null when not connected, so callers can concatenate or
	 * compare it directly.
	 */
	public String getGcId() {
		if(isConnected()) {
			return Games.Players.getCurrentPlayerId(mGoogleApiClient);
		}
		return "";
	}
	
	public String getName() {
		if(isConnected()) {
		    // A null display name is turned into an empty string through NXStringUtil.isNull.
		    String name = Games.Players.getCurrentPlayer(mGoogleApiClient).getDisplayName();
			return NXStringUtil.isNull(name) ? "" : name;
		}
		return "";
	}
	
	@Override
	public void getUserInfo(Context context, final NPAuthListener listener){
		// On success the bundle carries the player ID, display name, icon URI (empty when the
		// player has none) and last-played-with timestamp. All of them are read synchronously from
		// the connected client.
		if(isConnected()) {
			Player mCurrentPlayer = Games.Players.getCurrentPlayer(mGoogleApiClient);
			Bundle result = new Bundle();
			result.putString("KEY_ID", Games.Players.getCurrentPlayerId(mGoogleApiClient));
			result.putString("KEY_PERSON_NAME", getName());
			result.putString("KEY_PICTURE_URL", mCurrentPlayer.getIconImageUri() == null ? "" :  mCurrentPlayer.getIconImageUri().toString());
			result.putString(LAST_PLAYED_WITH_TIMESTAMP, ""+mCurrentPlayer.getLastPlayedWithTimestamp());
			listener.onResult(0, "", result);
			ToyLog.d("getUserInfo "+Games.Players.getCurrentPlayerId(mGoogleApiClient));
		}else {
			// Unlike login, this calls the listener without a null check, so a listener must
			// always be passed.
			listener.onResult(CODE_GOOGLEGAME_NOT_CONNECTED, "api client not connected", null);
		}
		
	}

	@Override
	public void getFriends(Context context, boolean forceReload, NPAuthFriendsListener listener) {
		// Friend lists are not offered by this plugin; the listener always gets CODE_NOT_SUPPORTED
		// with an empty result.
		listener.onResult(CODE_NOT_SUPPORTED, "not supported", false, null);
	}

	@Override
	public void getAccessToken(Context context, NPAuthListener listener) {
		// Reports a fixed token string together with the service name, without checking the
		// connection or contacting the server.
		Bundle result = new Bundle();
		result.putString("KEY_SNS_NAME", SERVICE_NAME);
		result.putString("KEY_ACCESSTOKEN", "GoogleGame_Token");
		listener.onResult(0, "", result);
	}

	@Override
	public void isConnect(Context context, NPAuthListener listener) {
		if(isConnected()){
			listener.onResult(0, "", null);
		}
		else{
			listener.onResult(CODE_GOOGLEGAME_NOT_CONNECTED, "not connected", null);
		}
	}

	@Override
	public boolean isConnected(){
		// The client is always non-null after construction, so this simply asks the current
		// client; after onExecutionError rebuilds it this returns false until login connects
		// again.
		return mGoogleApiClient.isConnected();
	}
	
	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}
	

	/**
	 * Fire-and-forget unlock with no result callback; a thrown exception, such as from a
	 * disconnected client, goes to onExecutionError without a listener.
	 */
	public void unlockAchievement(Activity activity, String achievementID) {
		ToyLog.d("achievementID "+achievementID);
		try {
			// Points Games popups at the given activity's content view before unlocking, so the
			// unlock banner shows on the activity currently on screen.
			Games.setViewForPopups(mGoogleApiClient, activity.getWindow().getDecorView().findViewById(android.R.id.content));
			Games.Achievements.unlock(mGoogleApiClient, achievementID);
		} catch (Exception e) {
			onExecutionError(e, null);
		}
	}
	
	/**
	 * Same as unlockAchievement, but waits for the server and passes the Games status code and its
	 * GamesStatusCodes text to the listener; a status code of 0 means the unlock succeeded.
	 */
	public void unlockAchievementImmediate(Activity activity, String achievementID, final NPAuthListener listener) {
		ToyLog.d("achievementID "+achievementID);
		try {
			Games.setViewForPopups(mGoogleApiClient, activity.getWindow().getDecorView().findViewById(android.R.id.content));
			Games.Achievements.unlockImmediate(mGoogleApiClient, achievementID).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {

				@Override
				public void onResult(Achievements.UpdateAchievementResult arg0) {
					if(listener != null) {
						Status status = arg0.getStatus();
						listener.onResult(status.getStatusCode(), GamesStatusCodes.getStatusString(status.getStatusCode()), null);
					}
				}
			});
		} catch (Exception e) {
			onExecutionError(e, listener);
		}
	}
	
	/**
	 * Adds stepCnt steps to an incremental achievement without waiting for a result; unlike the
	 * unlock methods it does not reset the popup view.
	 */
	public void incrementAchievement(Activity activity, String achievementID, int stepCnt) {
		ToyLog.d("achievementID "+achievementID);
		try {
			Games.Achievements.increment(mGoogleApiClient, achievementID, stepCnt);
		} catch (Exception e) {
			onExecutionError(e, null);
		}
	}
	/**
	 * Immediate variant of incrementAchievement whose listener gets the raw Games status code and
	 * its text as reported by GamesStatusCodes.
	 */
	public void incrementAchievementImmediate(Activity activity, String achievementID, int stepCnt, final NPAuthListener listener) {
		ToyLog.d("achieveMentID "+achievementID);
		try {
			Games.Achievements.incrementImmediate(mGoogleApiClient, achievementID, stepCnt).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
				@Override
				public void onResult(Achievements.UpdateAchievementResult arg0) {
					if(listener != null) {
						Status status = arg0.getStatus();
						listener.onResult(status.getStatusCode(), GamesStatusCodes.getStatusString(status.getStatusCode()), null);
					}
				}
			});
		} catch (Exception e) {
			onExecutionError(e, listener);
		}
	}
	
	/**
	 * Sets the achievement's step count to stepCnt without a result callback.
	 */
	public void setStepsAchievement(Activity activity, String achievementID, int stepCnt) {
		ToyLog.d("achievementID "+achievementID);
		try {
			Games.Achievements.setSteps(mGoogleApiClient, achievementID, stepCnt);
		} catch (Exception e) {
			onExecutionError(e, null);
		}
	}
	
	/**
	 * Immediate variant of setStepsAchievement; status code and text are forwarded to the listener
	 * unchanged.
	 */
	public void setStepsAchievementImmediate(Activity activity, String achievementID, int stepCnt, final NPAuthListener listener) {
		ToyLog.d("achievementID "+achievementID);
		try {
			Games.Achievements.setStepsImmediate(mGoogleApiClient, achievementID, stepCnt).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
				@Override
				public void onResult(Achievements.UpdateAchievementResult arg0) {
					if(listener != null) {
						Status status = arg0.getStatus();
						listener.onResult(status.getStatusCode(), GamesStatusCodes.getStatusString(status.getStatusCode()), null);
					}
				}
			});
		} catch (Exception e) {
			onExecutionError(e, listener);
		}
	}
	@Override
	public void onConnected(Bundle arg0) {
		ToyLog.d("NPGoogleGame, onConnected");
		if(loginListener != null) {
			loginListener.onResult(0, "", null);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		ToyLog.d("NPGoogleGame, onConnectionSuspended");
		// Reconnects at once after a suspension; success is then reported again through
		// onConnected.
		mGoogleApiClient.connect();
		
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		ToyLog.d("NPGoogleGame, onConnectionFailed, mResolvingConnetionFailure:"+mResolvingConnectionFailure);
		
		  if (mResolvingConnectionFailure) {
		        // already resolving
		        return;
		    }

		    ToyLog.d("signinClicked :"+mSignInClicked +"  autoStartSigninFlow:"+ mAutoStartSignInflow);
		    // if the sign-in button was clicked or if auto sign-in is enabled,
		    // launch the sign-in flow
		    if (mSignInClicked || mAutoStartSignInflow) {
		        // All three flags change before starting the resolution, so a further failure
		        // arriving while the screen is open hits the early return above.
		        mAutoStartSignInflow = false;
		        mSignInClicked = false;
		        mResolvingConnectionFailure = true;

		        // A resolvable failure, such as a user who is not signed in, opens Google's
		        // resolution activity; its result comes back under RC_SIGN_IN to the callback
		        // login registered.
		        if (connectionResult.hasResolution()) {
		            try {
		            	  ToyLog.d("connectionResult.startResolutionForResult");
		            	
		                connectionResult.startResolutionForResult(activity, RC_SIGN_IN);
		            } catch (IntentSender.SendIntentException e) {
		            	ToyLog.d("IntentSender.SendIntentException e:"+e.toString());
		                // The intent was canceled before it was sent.  Return to the default
		                // state and attempt to connect to get an updated ConnectionResult.
		                mGoogleApiClient.connect();
		                // After a SendIntentException the flag is cleared so that a failure of the
		                // new connect() attempt is handled again instead of being treated as
		                // 'already resolving'.
		                mResolvingConnectionFailure = false;
		            }
		        } else {
		            // not resolvable... so show an error message
		            ToyLog.d("not resolvable... so show an error message loginListener:"+loginListener);
		            // An unresolvable failure passes the raw ConnectionResult error code and
		            // message to the login listener, not one of this class's codes.
		            if(loginListener != null) {
		            	loginListener.onResult(connectionResult.getErrorCode(), connectionResult.getErrorMessage() , null);
		            }
		            mResolvingConnectionFailure = false;
		        }
		    }
	}

	/**
	 * Loads all achievements, from the server when forceReload is true, and returns them as JSON
	 * under KEY_ACH_LIST. A failed load returns CODE_GOOGLEGAME_GAME_LOAD_ACHEIVE_FAIL with the
	 * status message.
	 */
	public void loadAchievementData(Activity activity, boolean forceReload, final NPAuthListener listener) {
		try {
			Games.Achievements.load(mGoogleApiClient, forceReload).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
				@Override
				public void onResult(Achievements.LoadAchievementsResult arg0) {
					if(arg0.getStatus().isSuccess()) {
						AchievementBuffer achBuffer = arg0.getAchievements();
						NPGPlusAcheivementResult result =  new NPGPlusAcheivementResult();
						ArrayList<NPGoogleGameAchievement> achievements = new ArrayList<NPGoogleGameAchievement>();
						// Each Achievement is copied into an NPGoogleGameAchievement because the
						// buffer's entries must not be used after release().
						for(Achievement ach : achBuffer) {
							NPGoogleGameAchievement npAch = new NPGoogleGameAchievement();
							ToyLog.d(ach.toString());
							npAch.achievementID = ach.getAchievementId();
							npAch.name = ach.getName();
							npAch.type = ach.getType();
							npAch.state = ach.getState();
							// steps exist only for incremental achievements
							if(ach.getType() == Achievement.TYPE_INCREMENTAL) {
								// For non-incremental achievements currentSteps and totalSteps
								// keep whatever default NPGoogleGameAchievement gives them.
								npAch.currentSteps = ach.getCurrentSteps();
								npAch.totalSteps = ach.getTotalSteps();
							}
							achievements.add(npAch);
						}
						// Released only after all entries are copied, since the buffer holds the
						// underlying data.
						achBuffer.release();
						result.achievements = achievements;
						// The list is wrapped in NPGPlusAcheivementResult before serialization, so
						// the JSON is an object holding the list rather than a bare array.
						String jsonResult = NXJsonUtil.toJsonString(result);
						ToyLog.d(jsonResult);
						Bundle bund = new Bundle();
						bund.putString("KEY_ACH_LIST", jsonResult);
						listener.onResult(0, "", bund);
					}else {
						ToyLog.d("loadAchievementData error message:"+arg0.getStatus().getStatusMessage());
						listener.onResult(CODE_GOOGLEGAME_GAME_LOAD_ACHEIVE_FAIL, arg0.getStatus().getStatusMessage(), null);
					}
				}
			});
		} catch (Exception e) {
			onExecutionError(e, listener);
		}
	}
	/**
	 * Opens the Games achievements screen. Without an app ID it returns without calling the
	 * listener. The screen's activity result is delivered under REQUEST_ACHIEVEMENTS.
	 */
	public void showAchievement(final Activity activity, final NPAuthListener listener) {
		if(!hasGplusAppID()){
		    return;
		}
		try {
			onActivityResultManager.registerActivityResultCallback(REQUEST_ACHIEVEMENTS, new NPActivityResultManager.ActivityResultCallback() {
				
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent intent) {
					// A result of CODE_GOOGLEGAME_RECONNECT_REQUIRED means the user signed out
					// from inside the Games screen, so this side logs out as well and reports that
					// code; ordinary results below 10001 report 0.
					if(resultCode >= CODE_GOOGLEGAME_RECONNECT_REQUIRED){  
						if(resultCode == CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
							logout(activity, null);
							if(listener != null) {
								listener.onResult(resultCode, "You have been logged out of Google.", null);
							}
						}
					}else {
						if(listener != null) {
							listener.onResult(0, "", null);
						}
					}
				}
			});
			// Building the intent throws when the client is not connected, which sends control to
			// onExecutionError before any activity starts.
			Intent intent = Games.Achievements.getAchievementsIntent(mGoogleApiClient);
			activity.startActivityForResult(intent, REQUEST_ACHIEVEMENTS);
		} catch (Exception e) {
			onExecutionError(e, listener);
		}
		
	}
	
	/**
	 * Queues a score submission without waiting; nothing is returned to the caller.
	 */
	public void submitScore(Activity activity, String leaderBoardID, long score) {
		ToyLog.d("leaderBoardID "+leaderBoardID +" "+score);
		if(!hasGplusAppID()){
		    return;
		}
		try {
			Games.Leaderboards.submitScore(mGoogleApiClient, leaderBoardID, score);
		} catch (Exception e) {
			onExecutionError(e, null);
		}
	}

	/**
	 * Waits for the leaderboard service and forwards the submit status code and its text; without
	 * an app ID it returns without calling the listener.
	 */
	public void submitScoreImmediate(Activity activity, String leaderBoardID, long score, final NPAuthListener listener) {
		ToyLog.d("leaderBoardID "+leaderBoardID +" "+score);
		if(!hasGplusAppID()){
		    return;
		}
		try {
			Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, leaderBoardID, score).setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
				@Override
				public void onResult(Leaderboards.SubmitScoreResult arg0) {
					if(listener != null) {
						Status status = arg0.getStatus();
						listener.onResult(status.getStatusCode(), GamesStatusCodes.getStatusString(status.getStatusCode()), null);
					}
				}
			});
		} catch (Exception e) {
			onExecutionError(e, listener);
		}
	}
	/**
	 * Opens one leaderboard, or the list of all leaderboards, and handles its result the same way
	 * as showAchievement, under REQUEST_LEADERBOARD.
	 */
	public void showLeaderBoard(final Activity activity, final String leaderBoardID, final NPAuthListener listener) {
		ToyLog.d("leaderBoardID "+leaderBoardID);
		if(!hasGplusAppID()){
		    return;
		}
		try {
			onActivityResultManager.registerActivityResultCallback(REQUEST_LEADERBOARD, new NPActivityResultManager.ActivityResultCallback() {
				
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent intent) {
					if(resultCode >= CODE_GOOGLEGAME_RECONNECT_REQUIRED){
						if(resultCode == CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
							logout(activity, null);
							if(listener != null) {
								listener.onResult(resultCode, "You have been logged out of Google.", null);
							}
						}
					}else {
						if(listener != null) {
							listener.onResult(0, "", null);
						}
					}
				}
			});
			// An ID that NXStringUtil.isNotNull rejects opens the all-leaderboards screen;
			// showAllLeaderBoard passes an empty string to reach that branch.
			if(NXStringUtil.isNotNull(leaderBoardID)) {
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderBoardID), REQUEST_LEADERBOARD);
			}else {
				activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_LEADERBOARD);
			}
		} catch (Exception e) {
			onExecutionError(e, listener);
		}
	}
	public void showAllLeaderBoard(final Activity activity, final NPAuthListener listener) {
	    showLeaderBoard(activity,"",listener);
	}
	/**
	 * timeSpan and collection are passed through unchanged to the Games leaderboard API to choose
	 * the period and which scores are ranked.
	 */
	public void loadCurrentPlayerLeaderboardScore(Activity activity, String leaderboardID, 
			int timeSpan, int collection, final NPAuthListener listener) {
		if(!hasGplusAppID()){
		    return;
		}
		try {
			Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient, leaderboardID, timeSpan, collection).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
				@Override
				public void onResult(Leaderboards.LoadPlayerScoreResult arg0) {
					if(arg0.getStatus().isSuccess()){
						NPGPlusLeaderboardScoreResult result = new NPGPlusLeaderboardScoreResult();
						LeaderboardScore lbScore = arg0.getScore();
						// A successful load can still have no score, when the player has none on
						// this board; that case also reports 0, but with an empty string under
						// KEY_PLAYER_SCORE, so callers must check for it.
						if(lbScore != null) {
							ToyLog.d("current score:"+lbScore.toString());
							NPGoogleGameLeaderboardScore score = new NPGoogleGameLeaderboardScore();
							score.displayRank = lbScore.getDisplayRank();
							score.displayScore = lbScore.getDisplayScore();
							score.rank = lbScore.getRank();
							score.rawScore = lbScore.getRawScore();
							score.scoreHolderDisplayName = lbScore.getScoreHolderDisplayName();
							// Missing image URIs become empty strings so the JSON never carries
							// nulls for the holder's pictures.
							score.scoreHolderHiResImageUrl = lbScore.getScoreHolder().getHiResImageUri() == null ? "" : lbScore.getScoreHolder().getHiResImageUri().toString();
							score.scoreHolderIconImageUrl = lbScore.getScoreHolder().getIconImageUri() == null ? "" : lbScore.getScoreHolder().getIconImageUri().toString();
							score.scoreTag = lbScore.getScoreTag();
							score.timestampMillis = lbScore.getTimestampMillis();
							result.score = score;
							String jsonScore = NXJsonUtil.toJsonString(result);
							ToyLog.d(""+jsonScore);
							Bundle data = new Bundle();
							data.putString("KEY_PLAYER_SCORE", jsonScore);
							listener.onResult(0, "", data);
						}else {
							ToyLog.d("current score null");
							Bundle data = new Bundle();
							data.putString("KEY_PLAYER_SCORE", "");
							listener.onResult(0, "", data);
						}
					}else {
						ToyLog.d("loadCurrentPlayerLeaderboardScore error message:"+arg0.getStatus().getStatusMessage());
						// Failed loads report CODE_GOOGLEGAME_LOAD_CURRENT_PLAYER_SCORE_FAIL with
						// the Games status message.
						listener.onResult(CODE_GOOGLEGAME_LOAD_CURRENT_PLAYER_SCORE_FAIL, arg0.getStatus().getStatusMessage(), null);
					}
				}
			});
		} catch (Exception e) {
			onExecutionError(e, listener);
		}
		
	}
	
	/**
	 * First asks for the current capture state, then opens the capture overlay only when it is not
	 * already visible; the listener gets a Games status code, 0 after the overlay activity
	 * returns, or CODE_GOOGLEGAME_CAPTURE_STATE_ALREADY_START.
	 */
	public void screenCapture(final Activity activity, final NPAuthListener listener) {
		if(!hasGplusAppID()){
		    return;
		}
		try {
			ResultCallback<Videos.CaptureStateResult> callback = new ResultCallback<Videos.CaptureStateResult>() {
				@Override
				public void onResult(Videos.CaptureStateResult arg0) {
					

					// A non-zero status code, such as a device that cannot record, is forwarded
					// with its status message.
					if(arg0.getStatus().getStatusCode() != 0) {
					    if(listener != null){
					        listener.onResult(arg0.getStatus().getStatusCode(), arg0.getStatus().getStatusMessage() + "", null);
					    }
						
					}else {
						if(arg0.getStatus().isSuccess() && !arg0.getCaptureState().isOverlayVisible()) {
							Intent intent = Games.Videos.getCaptureOverlayIntent(mGoogleApiClient);
							// The overlay's activity result is not inspected; any return from it
							// reports 0.
							onActivityResultManager.registerActivityResultCallback(REQUEST_SCREEN_CAPTURE, new NPActivityResultManager.ActivityResultCallback() {
								
								@Override
								public void onActivityResult(int requestCode, int resultCode, Intent data) {
									if(listener != null){
									    listener.onResult(0, "", null);
									}
								}
							});
							activity.startActivityForResult(intent, REQUEST_SCREEN_CAPTURE);
						}else {
						    if(listener != null){
						        listener.onResult(CODE_GOOGLEGAME_CAPTURE_STATE_ALREADY_START, STR_GOOGLEGAME_ALREADY_SCREEN_CAPTURE, null);
						    }
						}
					}
				}
			};
			Games.Videos.getCaptureState(mGoogleApiClient).setResultCallback(callback);
		} catch (Exception e) {
			onExecutionError(e, listener);
		}
	}
	
	/**
	 * Loads player statistics, from the server when forceReload is true, and returns them as JSON
	 * under KEY_PLAYER_STATS; without an app ID it returns without calling the listener.
	 */
	public void getPlayerStats(boolean forceReload, final NPAuthListener listener) {
		if(!hasGplusAppID()){
		    return;
		}
		try {
			ResultCallback<Stats.LoadPlayerStatsResult> playerStatsCallback = new ResultCallback<Stats.LoadPlayerStatsResult>() {

				@Override
				public void onResult(Stats.LoadPlayerStatsResult arg0) {
					if(arg0.getStatus().isSuccess()) {
						PlayerStats playerStats = arg0.getPlayerStats();
						// A successful load with no stats object is reported as
						// CODE_GOOGLEGAME_PLAYER_STATS_NULL, separate from a failed load.
						if(playerStats != null) {
							ToyLog.d("player stats is not null");
							NPGooglePlayerStats data =  new NPGooglePlayerStats();
							data.averageSessionLength = playerStats.getAverageSessionLength();
							data.churnProbability = playerStats.getChurnProbability();
							data.daysSinceLastPlayed = playerStats.getDaysSinceLastPlayed();
							data.highSpenderProbability = playerStats.getHighSpenderProbability();
							data.numberOfPurchases = playerStats.getNumberOfPurchases();
							data.numberOfSessions = playerStats.getNumberOfSessions();
							data.sessionPercentile = playerStats.getSessionPercentile();
							data.spendPercentile = playerStats.getSpendPercentile();
							data.spendProbability = playerStats.getSpendProbability();
							data.totalSpendNext28Days = playerStats.getTotalSpendNext28Days();
							String jsonStats = NXJsonUtil.toJsonString(data);
							ToyLog.d(""+jsonStats);
							Bundle bund = new Bundle();
							bund.putString("KEY_PLAYER_STATS", jsonStats);
							if(listener != null){
							    listener.onResult(0, "", bund);
							}
						}else {
							ToyLog.d("player stats is null");
							if(listener != null){
							    listener.onResult(CODE_GOOGLEGAME_PLAYER_STATS_NULL, STR_GOOGLEGAME_PLAYER_STATS_NULL, null);
							}
						}
					}else {
						ToyLog.d("get player stats error message:"+arg0.getStatus().getStatusMessage());
						if(listener != null){
						    listener.onResult(CODE_GOOGLEGAME_PLAYER_STATS_FAIL, arg0.getStatus().getStatusMessage(), null);
						}
					}
				}
			};
			Games.Stats.loadPlayerStats(mGoogleApiClient, forceReload).setResultCallback(playerStatsCallback);
		} catch (Exception e) {
			onExecutionError(e, listener);
		}
		
	}
	
	/**
	 * Shared catch path for Games calls that throw. It rebuilds the client unconnected and tells
	 * the listener the client is not connected, so the caller must log in again before using any
	 * feature.
	 */
	private void onExecutionError(Exception e, NPAuthListener listener) {
		ToyLog.d(e.toString());
        createApiClient(activity);
		if(listener != null) {
			listener.onResult(CODE_GOOGLEGAME_NOT_CONNECTED, STR_GOOGLEGAME_NOT_CONNECTED, null);

		}
	}
	
	/**
	 * Activity used to launch resolution and UI screens; set by the constructor and replaced on
	 * each login that reaches connect().
	 */
	private Activity activity;
	/**
	 * Set once in the constructor from manifest meta-data; null or empty disables most features.
	 */
	private String gplusAppID;
	/**
	 * Process-wide result dispatcher; this class keys its callbacks by RC_SIGN_IN,
	 * REQUEST_ACHIEVEMENTS, REQUEST_LEADERBOARD and REQUEST_SCREEN_CAPTURE.
	 */
	private NPActivityResultManager onActivityResultManager;
	
	/**
	 * Wrapper serialized by loadCurrentPlayerLeaderboardScore so the JSON holds the score inside a
	 * 'score' field.
	 */
	public class NPGPlusLeaderboardScoreResult {
		public NPGoogleGameLeaderboardScore score;
	}
	
	/**
	 * Wrapper serialized by loadAchievementData so the achievement list sits inside an object.
	 */
	public class NPGPlusAcheivementResult {
		public List<NPGoogleGameAchievement> achievements;
	}
}
