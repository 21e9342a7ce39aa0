/*
 * Drives the whole example in one Robolectric test. A local server starts on the port named by the
 * SDK's server URL, and an Arena account is added with this device's UUID. The activity is
 * launched, the Arena login dialog is filled and submitted, and the test waits for the listener.
 * The activity is then stopped and a push message goes to the service. The test fails unless login
 * returned 0 and a notification was posted.
 */
package com.callalin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.request.NXToyRequest;
import com.callalin.npaccount.R;
import com.callalin.toyserver.ArenaService;
import com.callalin.toyserver.ToyServer;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.Map;

import kr.co.callalin.android.sns.nxarena.ui.NXPArenaLoginDialog;
import kr.co.callalin.mdev.android.util.NXApplicationUtil;
import kr.co.callalin.npaccount.auth.NXPProviderManager;

/**
 * Runs the example app under Robolectric, its host: the Toy server stand-in with one Arena account, an
 * Arena login typed into the dialog, then one push handed to the app's service in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        URI serverUrl = URI.create(NXApplicationUtil.getAppMetaDataTypeString(app, NXToyRequest.KEY_SERVER_URL));
        ToyServer server = new ToyServer(serverUrl.getPort());
        server.start();
        ArenaService arena = new ArenaService(server);
        // The preference controller creates this UUID once and saves it, so the SDK later reports
        // this same id for the device.
        arena.addAccount("player@example.com", "example-password", ArenaService.State.ACTIVE,
                NXToyCommonPreferenceController.getInstance().getUUID());
        say("Toy server stand-in on " + serverUrl + " with the Arena account player@example.com");

        // setup runs create, start and resume, so the lifecycle count is 1 from here.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        idle();
        say("App and its activity started; Arena provider: " + NXPProviderManager.getInstance().getProvider(NXToyLoginType.LoginTypeNXArena.getValue()).getServiceName());

        // One-element array so the lambda can write the result; -1 means the listener has not run
        // yet.
        int[] code = {-1};
        NXPProviderManager.getInstance().getProvider(NXToyLoginType.LoginTypeNXArena.getValue()).login(activity, (resultCode, errorText, data) -> {
            code[0] = resultCode;
            say("Login result code: " + resultCode);
            say("Session: " + data.getString("toysession"));
        });
        // Lets the posted dialog transaction run, so the fragment can be found by its tag.
        idle();
        View dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(NXPArenaLoginDialog.TAG)).getView();
        ((TextView) dialog.findViewById(R.id.nxp_arena_id)).setText("player@example.com");
        ((TextView) dialog.findViewById(R.id.nxp_arena_password)).setText("example-password");
        say("Typed the id and password, clicking Log in");
        dialog.findViewById(R.id.nxp_arena_login).performClick();
        // Waits at most 500 passes of 20 ms each, about 10 seconds, idling the main looper on each
        // pass so work posted there runs. It ends early once code[0] changes.
        for (int i = 0; i < 500 && code[0] == -1; i++) {
            idle();
            Thread.sleep(20);
        }
        server.stop();

        // Stopping drops the started count back to 0, so the push below is handled while
        // hasStartedActivity is false.
        controller.pause().stop();
        say("Activity stopped: the app is in the background");
        ExampleFcmService service = Robolectric.buildService(ExampleFcmService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Map.of("senderNPSN", "1", "msgType", "2", "title", "Welcome",
                "body", "Your daily reward is ready", "meta", "{}"), "message-1"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            say("Notification posted on " + notification.getChannelId() + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // A value still at -1 here means the login listener never ran within the wait.
        if (code[0] != 0 || shadowOf(notifications).getAllNotifications().isEmpty()) {
            throw new AssertionError("The example did not log in and post a notification");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void say(String line) {
        System.out.println("[example] " + line);
    }
}
