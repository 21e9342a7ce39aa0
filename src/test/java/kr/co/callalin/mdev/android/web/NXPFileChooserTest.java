/*
 * Checks NXPFileChooser under Robolectric. show checks the storage read permission, explains and
 * requests it when needed, starts an image picker for a result, and passes the listener one string
 * per call, or null after a denial, an undeclared permission or a cancelled pick. The pick helper
 * acts as the host activity by passing the picked Uri to NPActivityResultManager, and answer does
 * the same for NXRuntimePermissionManager. Tests therefore call confirm, answer and pick in the
 * order the chooser expects. Tagged and worker-based picks deliver their result later, so those
 * tests poll with awaitResult.
 */
package kr.co.callalin.mdev.android.web;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;

@RunWith(RobolectricTestRunner.class)
public class NXPFileChooserTest {
    /**
     * The only permission the chooser requests; it is compared with the last request and passed
     * back in answers.
     */
    private static final String[] PERMS = {READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> results = new ArrayList<>();
    /**
     * Each listener call appends its string, nulls included, so results.get(i) is the outcome of
     * the i-th show.
     */
    private final NXPFileChooserListener listener = results::add;

    /** Checks the image picker was started for code, then hands the pick on as the app's activity does. */
    private void pick(int code, Uri uri) {
        // Fails with a NullPointerException when nothing was started for a result, for example
        // while the permission is still missing.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(code, started.requestCode);
        // The started intent carries the actual picker intent in EXTRA_INTENT.
        Intent target = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, target.getAction());
        assertEquals("image/*", target.getType());
        // A null uri means a cancelled pick: RESULT_CANCELED is sent with an intent that has no
        // data.
        NPActivityResultManager.getInstance().onActivityResult(code,
                uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().setData(uri));
    }

    private String awaitResult() throws InterruptedException {
        // Up to 500 rounds of 10 ms each (about five seconds), idling the main looper so posted
        // results land; exactly one result must have arrived.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, results.size());
        return results.get(0);
    }

    private void answer(int result) {
        // 100002 must match the request code the chooser's permission request used; 0 is
        // PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        NXRuntimePermissionManager.getInstance().onRequestPermissionsResult(100002, PERMS, new int[]{result});
    }

    private void confirm() {
        // The explanation alert comes before the system request; its positive button triggers the
        // request checked below.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission request", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(PERMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantedPickGivesUriString() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        NXPFileChooser.show(activity, listener);
        // Without a tag the request code is 10001, and the listener receives the Uri string
        // unchanged.
        pick(10001, Uri.parse("content://media/external/images/media/7"));
        assertEquals("content://media/external/images/media/7", results.get(0));
    }

    @Test
    public void taggedPickGivesDefaultScriptWithBase64AndEscapedName() throws Exception {
        byte[] bytes = new byte[200];
        bytes[0] = 7;
        // The quote, ampersand and backslash in the name test escaping: the quote becomes &#39;,
        // the ampersand &amp;, and the backslash is doubled inside the script string.
        File file = new File(app.getFilesDir(), "my'pic&1\\x.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // With a tag the request code is 10002, and the result is a javascript: URL that writes
        // into the element with that id, carrying the file's bytes as base64.
        NXPFileChooser.show(activity, "photo", listener);
        pick(10002, Uri.fromFile(file));
        String js = awaitResult();
        assertTrue(js, js.startsWith("javascript:$(\"#photo\").html(\"<input id='image'"));
        assertTrue(js, js.contains("value='" + Base64.getEncoder().encodeToString(bytes) + "'"));
        assertTrue(js, js.contains("value='my&#39;pic&amp;1\\\\x.png'"));
        assertTrue(js, js.endsWith("addImage($('#image-name'));"));
    }

    @Test
    public void ownWorkerResultIsHandedOn() throws Exception {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // This form takes a worker that builds the result from context, uri and tag; its return
        // value reaches the listener unchanged.
        NXPFileChooser.show(activity, "t", (context, uri, tag) -> tag + "|" + uri, listener);
        pick(10002, Uri.parse("content://x/1"));
        assertEquals("t|content://x/1", awaitResult());
    }

    @Test
    public void firstRequestIsExplainedThenAskedDenyToastsGrantOpensPicker() {
        NXPFileChooser.show(activity, listener);
        // Without the permission, show waits on the explanation dialog and reports nothing yet.
        assertTrue(results.isEmpty());
        confirm();
        // A denial shows the settings hint as a toast and reports null.
        answer(-1);
        assertEquals("[Storage] Permission was denied. You can allow it in the app settings.", ShadowToast.getTextOfLatestToast());
        assertNull(results.get(0));

        // refused once, not for good: asked again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        NXPFileChooser.show(activity, listener);
        confirm();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // A grant answer starts the picker, so the second outcome is the picked Uri.
        answer(0);
        pick(10001, Uri.parse("content://m/2"));
        assertEquals("content://m/2", results.get(1));
    }

    @Test
    public void errorsGiveNull() {
        // not in the manifest: null, no dialog
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        String[] declared = info.requestedPermissions;
        // With the permission missing from requestedPermissions, show reports null without any
        // dialog; the declared array is restored afterwards for the cases that follow.
        info.requestedPermissions = new String[0];
        NXPFileChooser.show(activity, listener);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        info.requestedPermissions = declared;

        // asked before and no rationale now: refused for good, settings alert and null at once
        NXRuntimePermissionManager.getInstance().requestPermissionsWithoutExplanation(activity, PERMS, 1, (c, p, g) -> {});
        NXPFileChooser.show(activity, listener);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[Storage] Permission was denied. You can allow it in the app settings.", shadowOf(alert).getMessage().toString());
        // The alert's positive button opens this app's details page in the system settings.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // cancelled pick
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        NXPFileChooser.show(activity, listener);
        pick(10001, null);
        // All three outcomes are null: the undeclared permission, the permanent refusal and the
        // cancelled pick.
        assertArrayEquals(new String[3], results.toArray());
    }
}
