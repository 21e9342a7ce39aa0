/*
 * Small static helpers shared by the Arena screens: a short toast, a one-button error alert,
 * opening a URL through ACTION_VIEW, and the sign-up page address.
 */
package kr.co.callalin.android.sns.nxarena.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.callalin.core.requestpostman.request.NXToyRequest;

import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

public class NXPArenaUtil {

    private static final String SIGN_UP_PATH = "/arena/signup";

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * An alert with the message and one OK button.
     */
    public static void showErrorAlert(Activity activity, String message) {
        // The OK button has no listener, so tapping it only closes the alert.
        new NXPAlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(android.R.string.ok), null)
                .create()
                .show();
    }

    public static void showWeb(Activity activity, String url) {
        // If no app handles the URL, startActivity throws ActivityNotFoundException, and this
        // method does not catch it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The sign-up page: the Toy server address (the app's NXToyRequest.KEY_SERVER_URL meta-data) plus
     * its path.
     */
    public static String getLoginURL() {
        return NXToyRequest.getServerURL() + SIGN_UP_PATH;
    }
}
