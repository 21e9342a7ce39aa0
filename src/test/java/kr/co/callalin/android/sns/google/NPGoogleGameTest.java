/*
 * Robolectric tests of NPGoogleGame against PlayGamesStandIn, whose static state is reset before
 * each test. The game opens service screens for a result; the tests take the started intent from
 * the shadow activity and feed a result code back through NPActivityResultManager. After each step
 * the main looper is idled so queued callbacks run. Every callback appends its code to codes and
 * keeps its bundle in data, so each test checks the exact sequence of codes for sign-in,
 * achievements, leaderboards, stats and capture, including calls made while signed out.
 */
package kr.co.callalin.android.sns.google;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.callalin.core.SdkTestSupport;
import com.google.android.gms.games.PlayGamesStandIn;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.stats.PlayerStats;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;

@RunWith(RobolectricTestRunner.class)
public class NPGoogleGameTest {
    /**
     * Meta-data key that login needs; without it, login reports 90200.
     */
    private static final String APP_ID = "com.google.android.gms.games.APP_ID";
    private final List<Integer> codes = new ArrayList<>();
    private Bundle data;
    /**
     * Records the code of every callback in order and keeps only the latest bundle.
     */
    private final NPAuthListener rec = (code, text, bundle) -> { codes.add(code); data = bundle; };
    private Activity activity;
    private NPGoogleGame game;

    @Before
    public void setUp() {
        // PlayGamesStandIn holds static players, achievements and scores, so it is reset first.
        PlayGamesStandIn.reset();
        SdkTestSupport.start();
        SdkTestSupport.metaData().putString(APP_ID, "1234");
        // setup() takes the activity to the resumed state so that it can start activities for a
        // result.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new NPGoogleGame(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent screen(int requestCode) {
        // Takes the next intent started for a result and checks its request code; a later call
        // sees the intent after it.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private void result(int requestCode, int resultCode) {
        // Delivers the result with no data intent, as the activity would, then runs the callbacks
        // it posts.
        NPActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, null);
        idle();
    }

    /**
     * Only for RESULT_OK is the player signed in with the service before the result arrives; any
     * other code leaves the service signed out.
     */
    private void login(int resultCode) {
        game.login(activity, rec);
        idle();
        assertEquals(PlayGamesStandIn.SIGN_IN, screen(NPGoogleGame.RC_SIGN_IN).getAction());
        if (resultCode == Activity.RESULT_OK) {
            PlayGamesStandIn.signIn(new Player("p1", "Kim", Uri.parse("http://i/1"), Uri.parse("http://i/1h")));
        }
        result(NPGoogleGame.RC_SIGN_IN, resultCode);
    }

    @Test
    public void signInThroughTheScreenThenPlayerAndSignOut() {
        login(Activity.RESULT_CANCELED);
        login(NPGoogleGame.CODE_GOOGLEGAME_SIGN_IN_FAILED);
        login(Activity.RESULT_OK);
        // Canceled gives 90201, the sign-in-failed result code gives 90622, and OK gives 0.
        assertEquals(Arrays.asList(90201, 90622, 0), codes);
        assertTrue(game.isConnected());
        game.getUserInfo(activity, rec);
        assertEquals("p1", data.getString("KEY_ID"));
        assertEquals("Kim", data.getString("KEY_PERSON_NAME"));
        assertEquals("http://i/1", data.getString("KEY_PICTURE_URL"));
        assertEquals("p1", game.getGcId());
        assertEquals("Kim", game.getName());

        // disconnect clears the game's connection but not the service's sign-in, as the silent
        // login below shows.
        game.disconnect(rec);
        assertFalse(game.isConnected());
        game.login(activity, rec); // still signed in with the service: no screen
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        game.isConnect(activity, rec);
        game.logout(activity, rec);
        idle();
        assertFalse(game.isConnected());
        game.disconnect(rec);
        // getUserInfo, disconnect, the silent login, isConnect and logout each add 0. After
        // logout, disconnect adds 90611, the code every call gets while signed out.
        assertEquals(Arrays.asList(90201, 90622, 0, 0, 0, 0, 0, 0, 90611), codes);
        // Once logged out, the player id reads as an empty string.
        assertEquals("", game.getGcId());

        SdkTestSupport.metaData().remove(APP_ID);
        new NPGoogleGame(activity).login(activity, rec);
        assertEquals(90200, (int) codes.get(codes.size() - 1));
    }

    @Test
    public void achievementsUpdateLoadAndScreen() {
        // a1 has no steps (type 0), while a2 and a3 have 10 and 5 steps (type 1).
        PlayGamesStandIn.addAchievement("p1", new Achievement("a1", "One", 0));
        PlayGamesStandIn.addAchievement("p1", new Achievement("a2", "Two", 10));
        PlayGamesStandIn.addAchievement("p1", new Achievement("a3", "Three", 5));
        login(Activity.RESULT_OK);
        game.unlockAchievement(activity, "a1");
        game.incrementAchievement(activity, "a2", 3);
        game.incrementAchievementImmediate(activity, "a2", 2, rec);
        game.setStepsAchievement(activity, "a3", 2);
        game.setStepsAchievementImmediate(activity, "a3", 9, rec);
        // Only the Immediate calls and the load report a code. Codes: login 0, increment 0, set
        // steps 0, unknown "nope" 3001, load 0.
        game.unlockAchievementImmediate(activity, "nope", rec);
        idle();
        game.loadAchievementData(activity, true, rec);
        idle();
        assertEquals(Arrays.asList(0, 0, 0, 3001, 0), codes);
        // a2 has 3 + 2 = 5 of its 10 steps. a3 is set to 2 and then to 9, which ends at its total
        // of 5.
        assertEquals("{\"achievements\":["
                + "{\"achievementID\":\"a1\",\"name\":\"One\",\"type\":0,\"state\":0,\"currentSteps\":0,\"totalSteps\":0},"
                + "{\"achievementID\":\"a2\",\"name\":\"Two\",\"type\":1,\"state\":1,\"currentSteps\":5,\"totalSteps\":10},"
                + "{\"achievementID\":\"a3\",\"name\":\"Three\",\"type\":1,\"state\":0,\"currentSteps\":5,\"totalSteps\":5}]}",
                data.getString("KEY_ACH_LIST"));

        game.showAchievement(activity, rec);
        assertEquals(PlayGamesStandIn.SHOW_ACHIEVEMENTS, screen(NPGoogleGame.REQUEST_ACHIEVEMENTS).getAction());
        result(NPGoogleGame.REQUEST_ACHIEVEMENTS, Activity.RESULT_OK);
        game.showAchievement(activity, rec);
        // A result of 10001 from the screen is reported as is and leaves the game disconnected.
        result(NPGoogleGame.REQUEST_ACHIEVEMENTS, 10001);
        assertEquals(Arrays.asList(0, 0, 0, 3001, 0, 0, 10001), codes);
        assertFalse(game.isConnected());
    }

    @Test
    public void leaderboardsSubmitLoadAndScreens() throws Exception {
        login(Activity.RESULT_OK);
        game.loadCurrentPlayerLeaderboardScore(activity, "lb", 2, 0, rec);
        idle();
        // Before any score has been submitted, the player score is an empty string.
        assertEquals("", data.getString("KEY_PLAYER_SCORE"));
        PlayGamesStandIn.submitScore("lb", new Player("p2", "Lee", null, null), 500);
        // The player submits 700 and then 300; the load below keeps 700 and ranks it first above
        // p2's 500.
        game.submitScore(activity, "lb", 700);
        game.submitScoreImmediate(activity, "lb", 300, rec);
        idle();
        game.loadCurrentPlayerLeaderboardScore(activity, "lb", 2, 0, rec);
        idle();
        JSONObject score = new JSONObject(data.getString("KEY_PLAYER_SCORE")).getJSONObject("score");
        assertEquals(700, score.getLong("rawScore"));
        assertEquals("1", score.getString("displayRank"));
        assertEquals("Kim", score.getString("scoreHolderDisplayName"));
        assertEquals("http://i/1h", score.getString("scoreHolderHiResImageUrl"));

        game.showLeaderBoard(activity, "lb", rec);
        assertEquals("lb", screen(NPGoogleGame.REQUEST_LEADERBOARD).getStringExtra(PlayGamesStandIn.EXTRA_LEADERBOARD_ID));
        result(NPGoogleGame.REQUEST_LEADERBOARD, Activity.RESULT_CANCELED);
        game.showAllLeaderBoard(activity, rec);
        assertEquals(PlayGamesStandIn.SHOW_ALL_LEADERBOARDS, screen(NPGoogleGame.REQUEST_LEADERBOARD).getAction());
        // Codes: login, two loads and the immediate submit give 0 each, plus a single 0 from the
        // leaderboard screens.
        result(NPGoogleGame.REQUEST_LEADERBOARD, 10002); // not reported
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), codes);

        // A later 900 for p1 replaces 700, and with no profile image the icon URL is empty.
        PlayGamesStandIn.submitScore("lb", new Player("p1", "Kim", null, null), 900); // no profile image
        game.loadCurrentPlayerLeaderboardScore(activity, "lb", 2, 0, rec);
        idle();
        score = new JSONObject(data.getString("KEY_PLAYER_SCORE")).getJSONObject("score");
        assertEquals(900, score.getLong("rawScore"));
        assertEquals("", score.getString("scoreHolderIconImageUrl"));
    }

    @Test
    public void screenCaptureAndPlayerStats() throws Exception {
        login(Activity.RESULT_OK);
        // With no stats stored for p1 yet, this reports 90617.
        game.getPlayerStats(false, rec);
        idle();
        PlayGamesStandIn.putPlayerStats("p1", new PlayerStats(12.5f, 0.1f, 3, 2, 40, 0.5f, 0.6f, 0.7f, 0.2f, 9.9f));
        game.getPlayerStats(true, rec);
        idle();
        // The stats put above come back as JSON, with 40 as numberOfSessions.
        assertEquals(40, new JSONObject(data.getString("KEY_PLAYER_STATS")).getInt("numberOfSessions"));
        game.screenCapture(activity, rec);
        idle();
        assertEquals(PlayGamesStandIn.SHOW_CAPTURE_OVERLAY, screen(NPGoogleGame.REQUEST_SCREEN_CAPTURE).getAction());
        result(NPGoogleGame.REQUEST_SCREEN_CAPTURE, Activity.RESULT_OK);
        // While a capture is marked as running for p1, screenCapture reports 90615.
        PlayGamesStandIn.setCapturing("p1", true);
        game.screenCapture(activity, rec);
        idle();
        assertEquals(Arrays.asList(0, 90617, 0, 0, 90615), codes);
    }

    @Test
    public void callsBeforeSignInReportNotConnected() {
        game.unlockAchievementImmediate(activity, "a1", rec);
        game.loadAchievementData(activity, false, rec);
        game.showAchievement(activity, rec);
        game.submitScoreImmediate(activity, "lb", 1, rec);
        game.loadCurrentPlayerLeaderboardScore(activity, "lb", 2, 0, rec);
        game.showLeaderBoard(activity, "lb", rec);
        game.screenCapture(activity, rec);
        game.getPlayerStats(false, rec);
        game.getUserInfo(activity, rec);
        game.logout(activity, rec);
        game.disconnect(rec);
        idle();
        // All 11 calls report 90611 while signed out; afterwards a sign-in reports only 0.
        assertEquals(Collections.nCopies(11, 90611), codes);
        codes.clear();
        login(Activity.RESULT_OK);
        assertEquals(Arrays.asList(0), codes);
    }
}
