/*
 * Drives the Arena login flow end to end under Robolectric. Each test opens the login dialog
 * through NXPArena.login, types into its fields, clicks its buttons, and then checks the recorded
 * result codes, the follow-up dialogs and the saved session. The login helper's callback appends
 * every result code to results and keeps the latest bundle in data, so results keeps growing
 * across repeated logins within one test. Every click first advances the shadow clock. It then
 * calls settle, which idles the main looper until no progress dialog is showing, so answers from
 * the server started in setUp arrive before the next assertion.
 */
package kr.co.callalin.android.sns.nxarena;

import static com.callalin.toyserver.ArenaService.State.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.callalin.core.SdkTestSupport;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.npaccount.R;
import com.callalin.toyserver.ArenaService;
import com.callalin.toyserver.ToyServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kr.co.callalin.android.sns.nxarena.ui.NXPArenaLoginDialog;

/** Each test logs in through NXPArena.login from an activity, typing and clicking, against the Toy server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NXPArenaLoginTest {
    /**
     * View ids shared by the login dialog and its follow-up dialogs; helpers look up PW, CODE and
     * SUBMIT inside whichever root view they are given.
     */
    private static final int ID = R.id.nxp_arena_id, PW = R.id.nxp_arena_password, NEW_PW = R.id.nxp_arena_new_password,
            CODE = R.id.nxp_arena_code, SUBMIT = R.id.nxp_arena_submit;
    private ToyServer server;
    private ArenaService arena;
    private Activity activity;
    private String uuid;
    /**
     * Result codes in callback order, never cleared within a test; for example, a login followed
     * by a close leaves [0, 90201].
     */
    private final List<Integer> results = new ArrayList<>();
    /**
     * Bundle from the most recent callback, overwritten on each call.
     */
    private Bundle data;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        server = SdkTestSupport.startServer();
        arena = new ArenaService(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Accounts registered with this UUID log in directly, while
        // newDeviceLogsInWithTheMailedCode leaves it out to get the verification-code dialog.
        uuid = NXToyCommonPreferenceController.getInstance().getUUID();
    }

    @After
    public void tearDown() {
        // Stops the server that setUp started for this test.
        server.stop();
    }

    @Test
    public void logsInAndFillsTheIdNextTime_failuresKeepTheDialog() {
        arena.addAccount("ann@example.com", "secret", ACTIVE, uuid);
        View v = login();
        type(v, ID, "ann@example.com");
        // With the id typed but the password still empty, the login button stays disabled.
        assertFalse(v.findViewById(R.id.nxp_arena_login).isEnabled());
        // A malformed id only shows the id error; the callback is not called, as the empty results
        // check further down confirms.
        signIn(v, "bad id", "secret");
        assertEquals(View.VISIBLE, v.findViewById(R.id.nxp_arena_id_error).getVisibility());
        signIn(v, "ann@example.com", "wrong");
        assertEquals("The password is wrong.", text(v, R.id.nxp_arena_password_error));
        // A wrong password clears the field, so a still-filled password after the offline attempt
        // shows that no request went out.
        assertEquals("", text(v, PW));

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Without an active network the click only toasts. The original NetworkInfo is kept so it
        // can be restored.
        shadowOf(network).setActiveNetworkInfo(null);
        signIn(v, "ann@example.com", "secret");
        assertEquals(activity.getString(R.string.npres_check_network), ShadowToast.getTextOfLatestToast());
        assertEquals("secret", text(v, PW)); // no request started
        assertTrue(results.isEmpty());

        shadowOf(network).setActiveNetworkInfo(online);
        // The id and password from the offline attempt are still in place, so a bare click now
        // logs in.
        click(v, R.id.nxp_arena_login);
        assertEquals(List.of(0), results);
        assertNotNull(data.getString("toyresult"));
        // The toysession entry is JSON; its npToken must match the token the server holds for the
        // npsn it reports.
        JsonObject session = JsonParser.parseString(data.getString("toysession")).getAsJsonObject();
        long npsn = session.get("npsn").getAsLong();
        assertEquals(server.sessionToken(npsn), session.get("npToken").getAsString());
        assertEquals(204, session.get("type").getAsInt());
        assertEquals("ann@example.com", session.get("accountId").getAsString());
        assertEquals("ann@example.com", session.get("emailId").getAsString());
        assertNull(fragment(NXPArenaLoginDialog.TAG));
        // Re-initializing the session manager reloads the stored session, so a matching npsn
        // proves the login was persisted.
        NXToySessionManager.getInstance().initialize(activity.getApplication()); // saved
        assertEquals(npsn, NXToySessionManager.getInstance().getSession().getNpsn());

        // A second login opens a new dialog with the last successful id already filled in.
        v = login();
        assertEquals("ann@example.com", text(v, ID));
        // Back alone doesn't end the flow; the close button afterwards records 90201 after the
        // earlier 0.
        fragment(NXPArenaLoginDialog.TAG).getDialog().onBackPressed();
        click(v, R.id.nxp_arena_close);
        assertEquals(List.of(0, 90201), results);
    }

    @Test
    public void newDeviceLogsInWithTheMailedCode() {
        // Without the device UUID, the server asks for the mailed code before the login completes.
        arena.addAccount("bob@example.com", "secret", ACTIVE);
        signIn(login(), "bob@example.com", "secret");
        View code = dialog("NXPArenaVerificationCodeDialog");
        type(code, CODE, arena.getCode("bob@example.com"));
        click(code, SUBMIT);
        assertEquals(List.of(0), results);
    }

    @Test
    public void passwordResetRequiredChangesThePasswordThenLogsIn() {
        arena.addAccount("cat@example.com", "old", PASSWORD_RESET_REQUIRED, uuid);
        View v = login();
        signIn(v, "cat@example.com", "old");
        // Confirming the alert for PASSWORD_RESET_REQUIRED opens the change-password dialog.
        clickAlert();
        View change = dialog("NXPArenaChangePasswordDialog");
        type(change, PW, "old");
        type(change, NEW_PW, "new");
        click(change, SUBMIT);
        // The original login dialog stayed open through the change, so the new password is entered
        // there.
        signIn(v, "cat@example.com", "new");
        assertEquals(List.of(0), results);
    }

    @Test
    public void reactivationMailsACodeThenTheNewPasswordLogsIn_aFailedSendShowsTheServerText() {
        // Reactivation for an id that is not an email address shows only the server's message, and
        // no reset dialog opens.
        arena.addAccount("dan", "old", REACTIVATION_REQUIRED, uuid);
        arena.addAccount("dan@example.com", "old", REACTIVATION_REQUIRED, uuid);
        View v = login();
        signIn(v, "dan", "old");
        clickAlert();
        assertEquals("A code can only be mailed to an email address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(fragment("NXPArenaResetPasswordDialog"));

        signIn(v, "dan@example.com", "old");
        clickAlert();
        View reset = dialog("NXPArenaResetPasswordDialog");
        type(reset, CODE, arena.getCode("dan@example.com"));
        type(reset, NEW_PW, "new");
        click(reset, SUBMIT);
        signIn(v, "dan@example.com", "new");
        assertEquals(List.of(0), results);
    }

    @Test
    public void forgotPasswordResetsWithTheMailedCodeAndFillsTheEmail_backReturnsCloseEndsAll() {
        arena.addAccount("eve@example.com", "old", ACTIVE, uuid);
        View v = login();
        click(v, R.id.nxp_arena_forgot_password);
        // Back on the send-code dialog returns to the login dialog, whose forgot-password link
        // still works afterwards.
        fragment("NXPArenaSendCodeDialog").getDialog().onBackPressed();
        click(v, R.id.nxp_arena_forgot_password);
        View send = dialog("NXPArenaSendCodeDialog");
        type(send, R.id.nxp_arena_email, "eve@example.com");
        click(send, SUBMIT);
        View reset = dialog("NXPArenaResetPasswordDialog");
        type(reset, CODE, arena.getCode("eve@example.com"));
        type(reset, NEW_PW, "new");
        click(reset, SUBMIT);
        // A successful reset fills the login id with the email and reports nothing to the
        // callback.
        assertEquals("eve@example.com", text(v, ID));
        assertTrue(results.isEmpty());
        signIn(v, "eve@example.com", "new");
        assertEquals(List.of(0), results);

        click(login(), R.id.nxp_arena_forgot_password);
        // Close on a dialog opened from the login dialog ends the whole flow: 90201 is recorded
        // and the login dialog is removed.
        click(dialog("NXPArenaSendCodeDialog"), R.id.nxp_arena_close);
        assertEquals(List.of(0, 90201), results);
        assertNull(fragment(NXPArenaLoginDialog.TAG));
    }

    @Test
    public void createAccountOpensTheSignUpPageExceptInRussia() {
        View v = login();
        click(v, R.id.nxp_arena_create_account);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The sign-up page is opened as a VIEW intent under the server's base URL.
        assertTrue(intent.getDataString().startsWith(server.getBaseUrl() + "/"));
        // Locale.setDefault changes the JVM-wide default; with ru_RU the same click shows an alert
        // instead of starting an activity.
        Locale.setDefault(new Locale("ru", "RU"));
        click(v, R.id.nxp_arena_create_account);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.npres_auth_arena_create_account_not_supported),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private View login() {
        // A new NXPArena is built for each login, but all of them report into the same results and
        // data fields.
        new NXPArena(activity).login(activity, (code, text, bundle) -> {
            results.add(code);
            data = bundle;
        });
        return dialog(NXPArenaLoginDialog.TAG);
    }

    private DialogFragment fragment(String tag) {
        // Settles first, so pending transactions and HTTP answers are done before the lookup;
        // returns null if no fragment has this tag.
        settle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private View dialog(String tag) {
        // Throws a NullPointerException when no fragment with the tag is present.
        return fragment(tag).getView();
    }

    private void signIn(View v, String id, String password) {
        type(v, ID, id);
        type(v, PW, password);
        click(v, R.id.nxp_arena_login);
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        click(root.findViewById(id));
    }

    private static void clickAlert() {
        // Clicks the positive button of the most recent AlertDialog, which is the one left showing
        // after the last settle.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Past NXClickListener's double-click guard, then until the answers are in. */
    private static void click(View button) {
        // The clock moves before performClick, so even two clicks on the same button in a row are
        // a second apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        button.performClick();
        settle();
    }

    /** Idles the main looper while a progress dialog waits on an HTTP answer (bounded). */
    private static void settle() {
        // At most 250 rounds of about 20 ms (roughly five seconds); the loop returns early once
        // the latest dialog is not a showing ProgressDialog, and otherwise ends silently.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (!(latest instanceof ProgressDialog) || !latest.isShowing()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
