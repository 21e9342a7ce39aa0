/*
 * Tests NXPBaseFcmMessagingService and NPFcmUtil under Robolectric. The token is stored per app
 * version, and initializeFCM reports through its callback. Each remote or local push becomes a
 * notification, a message to UnityPlayer, a call to the NXPPush listener, or nothing at all. Which
 * one depends on the sender field, the message group, the meta flags, the service class and
 * whether an activity is in the foreground. setUp resets the shared static NOTIFICATION_ID to 2,
 * clears the UnityPlayer record, installs a listener that logs each delivered bundle and
 * foreground flag, and registers a launcher activity that background notifications can open.
 */
package kr.co.callalin.npaccount.gcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.callalin.core.SdkTestSupport;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.npaccount.push.NXPPush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class FcmPushTest {
    /**
     * Concrete subclass with the no-argument constructor that Robolectric.buildService needs,
     * passing fixed arguments to the base.
     */
    public static class NativeService extends NXPBaseFcmMessagingService {
        public NativeService() { super("X", false); }
    }

    private Application app;
    private NotificationManager nm;
    private final List<Bundle> received = new ArrayList<>();
    private final List<Boolean> foreground = new ArrayList<>();

    @Before
    public void setUp() {
        app = SdkTestSupport.start();
        nm = app.getSystemService(NotificationManager.class);
        // NOTIFICATION_ID is static and advances with each notification, so every test starts at 2
        // and can fetch later ones by 3, 4 and so on.
        NXPBaseFcmMessagingService.NOTIFICATION_ID = 2;
        UnityPlayer.sent.clear();
        // With linked true, the base service forwards foreground pushes to UnityPlayer; one test
        // sets it false to see the fallback.
        UnityPlayer.linked = true;
        NXPPush.setPushListener((data, fg) -> { received.add(data); foreground.add(fg); });
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName launcher = new ComponentName(app, Activity.class);
        // The launcher activity gives background notifications' content intents a component to
        // resolve to.
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    private static RemoteMessage push(String... kv) {
        Map<String, String> data = new HashMap<>();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        // Every message gets the id "mid", which reappears as google.message_id in the click
        // extras.
        return new RemoteMessage(data, "mid");
    }

    /** Posted notifications but the group summary. */
    private List<Notification> posted() {
        List<Notification> all = new ArrayList<>(shadowOf(nm).getAllNotifications());
        // The group summary is removed so that sizes and get(0) count the individual pushes only.
        all.removeIf(n -> (n.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        return all;
    }

    private static Intent intentOf(Notification n) { return shadowOf(n.contentIntent).getSavedIntent(); }

    private static String text(Notification n) { return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString(); }

    /**
     * An activity that is set up makes the pushes that follow count as foreground.
     */
    private static void foreground() { Robolectric.buildActivity(Activity.class).setup(); }

    @Test
    public void tokenIsKeptPerVersionAndInitializeFcmReports() throws Exception {
        NXPBaseFcmMessagingService service = Robolectric.buildService(NativeService.class).create().get();
        NPFcmUtil util = new NPFcmUtil();
        // The token is kept with the version code, so bumping versionCode makes it read back as
        // empty.
        service.onNewToken("tok1");
        assertEquals("tok1", util.getRegistrationToken(app));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode++;
        assertEquals("", util.getRegistrationToken(app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Without the Google Play services package installed, initializeFCM returns false and
        // reports SERVICE_MISSING before returning.
        assertFalse(util.initializeFCM(activity, results::add, true, "sender"));
        assertEquals(List.of(ConnectionResult.SERVICE_MISSING), results);

        android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        results.clear();
        // With the package present it returns true and reports later; an empty sender id yields
        // NETWORK_UNAVAILABLE and leaves the stored token empty.
        assertTrue(util.initializeFCM(activity, results::add, true, "")); // the token fetch fails
        // Polls up to 100 times, 20 ms apart, for the asynchronous callback.
        for (int i = 0; i < 100 && results.isEmpty(); i++) Thread.sleep(20);
        assertEquals(List.of(NXToyErrorCode.NETWORK_UNAVAILABLE.getCode()), results);
        assertEquals("", util.getRegistrationToken(app));
        results.clear();
        assertTrue(util.initializeFCM(activity, results::add, true, "sender"));
        for (int i = 0; i < 100 && results.isEmpty(); i++) Thread.sleep(20);
        assertEquals(List.of(0), results);
        // The token fetched for sender "sender" ends in ":sender:FCM".
        assertTrue(util.getRegistrationToken(app).endsWith(":sender:FCM"));
        results.clear();
        // Once a token is stored, a further call reports SUCCESS without waiting.
        assertTrue(util.initializeFCM(activity, results::add, true, "sender"));
        assertEquals(List.of(ConnectionResult.SUCCESS), results);
    }

    @Test
    public void backgroundPushPostsNotificationOpeningLauncherOrStore() {
        // The store URL meta-data is used when a push's meta asks to open the store.
        SdkTestSupport.metaData().putString(NXPBaseFcmMessagingService.KEY_STORE_URL, "market://details?id=x");
        NXPBaseFcmMessagingService service = Robolectric.buildService(NativeService.class).create().get();
        // No activity is started, so this is a background push: it is posted, reaches the listener
        // with false, and opens the launcher activity with the push data as extras.
        service.onMessageReceived(push("senderNPSN", "7", "title", "T", "body", "B", "meta", "{\"a\":1}"));
        Notification n = posted().get(0);
        assertEquals("testservice_general_default", n.getChannelId());
        assertEquals("T", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("B", text(n));
        // 0xff0aa0d2 is the colour used while KEY_NOTI_COLOR is unset; the group test below sets
        // it and gets its own value.
        assertEquals(0xff0aa0d2, n.color);
        Intent open = intentOf(n);
        assertEquals(Activity.class.getName(), open.getComponent().getClassName());
        Bundle extra = open.getBundleExtra(NXPBaseFcmMessagingService.TOY_PUSH_CLICK_EVENT_EXTRA);
        assertEquals("B", extra.getString("body"));
        assertEquals("mid", extra.getString("google.message_id"));
        assertEquals(List.of(false), foreground);
        assertEquals("B", received.get(0).getString("body"));

        NXPBaseFcmMessagingService.NOTIFICATION_ID = 2; // the process restarted; B is still shown
        service.onMessageReceived(push("senderNPSN", "7", "body", "S", "meta", "{\"openStore\":true}"));
        // The store push takes id 3 and opens the store URL, while the notification under id 2
        // still shows B.
        Intent store = intentOf(shadowOf(nm).getNotification(3));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=x", store.getDataString());
        assertNotNull(shadowOf(nm).getNotification(NXPBaseFcmMessagingService.NOTIFICATION_GROUP_SUMMARY_ID));
        assertEquals("B", text(shadowOf(nm).getNotification(2)));
        // openStore given as the string "true" also opens the store.
        service.onMessageReceived(push("senderNPSN", "7", "body", "S", "meta", "{\"openStore\":\"true\"}"));
        assertEquals(Intent.ACTION_VIEW, intentOf(shadowOf(nm).getNotification(4)).getAction());
    }

    @Test
    public void pushesOutsideTheGroupAreDroppedAndMalformedMetaIsShown() {
        NXPBaseFcmMessagingService service = Robolectric.buildService(NativeService.class).create().get();
        // With the default group setting, msgType 3 is dropped and msgType 2 is shown; setting
        // KEY_NOTI_GROUP to 3 reverses that.
        service.onMessageReceived(push("senderNPSN", "7", "msgType", "3", "body", "dropped"));
        assertEquals(0, posted().size());
        // Meta that is not valid JSON doesn't stop the notification.
        service.onMessageReceived(push("senderNPSN", "7", "msgType", "2", "body", "G", "meta", "{bad"));
        assertEquals("G", text(posted().get(0)));
        SdkTestSupport.metaData().putInt(NXPBaseFcmMessagingService.KEY_NOTI_GROUP, 3);
        SdkTestSupport.metaData().putInt(NXPBaseFcmMessagingService.KEY_NOTI_COLOR, 0xff112233);
        service.onMessageReceived(push("senderNPSN", "7", "msgType", "2", "body", "dropped"));
        service.onMessageReceived(push("senderNPSN", "7", "msgType", "3", "body", "H"));
        assertEquals(2, posted().size());
        // Only two notifications were posted after the reset to 2, so H holds id 3 and carries the
        // configured colour.
        assertEquals(0xff112233, shadowOf(nm).getNotification(3).color);
    }

    @Test
    public void foregroundPushNotifiesOnlyWhenForcedAndReachesEngines() {
        foreground();
        NXPBaseFcmMessagingService nativeApp = Robolectric.buildService(NativeService.class).create().get();
        // In the foreground, a push to the native service reaches only the listener unless its
        // meta has force true, in which case it is posted as well.
        nativeApp.onMessageReceived(push("senderNPSN", "7", "body", "quiet", "meta", "{}"));
        assertEquals(0, posted().size());
        nativeApp.onMessageReceived(push("senderNPSN", "7", "body", "F", "meta", "{\"force\":true}"));
        assertEquals("F", text(posted().get(0)));
        assertEquals(List.of(true, true), foreground);

        NXPBaseFcmMessagingService engine = Robolectric.buildService(NXPBaseFcmMessagingService.class).create().get();
        // The base service in the foreground sends OnReceiveNotification with the meta to
        // UnityPlayer, and posts only when forced; all four pushes in this test reach the
        // listener.
        engine.onMessageReceived(push("senderNPSN", "7", "body", "E", "meta", "{\"k\":1}"));
        assertEquals(1, posted().size());
        engine.onMessageReceived(push("senderNPSN", "7", "body", "EF", "meta", "{\"force\":true}"));
        assertEquals(2, posted().size());
        assertArrayEquals(new String[] {"NPAccount", "OnReceiveNotification", "{\"k\":1}"}, UnityPlayer.sent.get(0));
        assertEquals("{\"force\":true}", UnityPlayer.sent.get(1)[2]);
        assertEquals(4, received.size());
    }

    @Test
    public void localPushGoesToEnginesInForegroundElseToLocalNotification() {
        Bundle local = new Bundle();
        local.putString("isLocalPush", "true");
        local.putString("message", "L");
        local.putString("meta", "{\"l\":1}");
        NXPBaseFcmMessagingService engine = Robolectric.buildService(NXPBaseFcmMessagingService.class).create().get();
        // In the background, a local push posts a notification whose intent carries the local-push
        // extra and not the remote one.
        engine.onLocalPush(app, local);
        Intent open = intentOf(posted().get(0));
        assertEquals("L", text(posted().get(0)));
        assertNotNull(open.getBundleExtra(NXPBaseFcmMessagingService.TOY_LOCAL_PUSH_CLICK_EVENT_EXTRA));
        assertNull(open.getBundleExtra(NXPBaseFcmMessagingService.TOY_PUSH_CLICK_EVENT_EXTRA));

        foreground();
        // In the foreground the base service sends the local meta to UnityPlayer instead of
        // posting; the native service posts, and so does the base service once linked is false.
        engine.onLocalPush(app, local);
        assertEquals(1, posted().size());
        assertEquals("{\"l\":1}", UnityPlayer.sent.get(0)[2]);
        Robolectric.buildService(NativeService.class).create().get().onLocalPush(app, local);
        assertEquals(2, posted().size());
        assertNotNull(intentOf(shadowOf(nm).getNotification(3)).getBundleExtra(NXPBaseFcmMessagingService.TOY_LOCAL_PUSH_CLICK_EVENT_EXTRA));
        UnityPlayer.linked = false;
        engine.onLocalPush(app, local);
        assertEquals(3, posted().size());
    }

    @Test
    public void pushWithoutSenderNeedsTapjoySetting() {
        NXPBaseFcmMessagingService service = Robolectric.buildService(NativeService.class).create().get();
        // A push without senderNPSN is ignored until the boolean meta-data flag set below is true.
        service.onMessageReceived(push("message", "tj"));
        assertEquals(0, posted().size());
        SdkTestSupport.metaData().putBoolean("useTapjoyNoti", true);
        service.onMessageReceived(push("message", "tj"));
        assertEquals("tj", text(posted().get(0)));
        foreground();
        // In the foreground, a sender-less push goes to UnityPlayer as OnMessageReceived with its
        // data as JSON; it is not posted and never reaches the NXPPush listener.
        service.onMessageReceived(push("message", "fg"));
        assertArrayEquals(new String[] {"NPAccount", "OnMessageReceived", "{\"message\":\"fg\"}"}, UnityPlayer.sent.get(0));
        assertEquals(1, posted().size());
        assertTrue(received.isEmpty());
    }
}
