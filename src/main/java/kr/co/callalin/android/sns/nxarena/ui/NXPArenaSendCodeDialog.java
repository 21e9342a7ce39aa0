/*
 * Sends the email typed in the form to /arena/sendCode, together with the stored locale. On
 * success it opens a reset dialog in mode 1 for that email and waits on its result. A success from
 * the reset dialog ends this dialog with the email in the bundle, and a close (90203) ends it
 * without data. Any other code, such as back (90201), leaves this dialog open.
 */
package kr.co.callalin.android.sns.nxarena.ui;

import android.app.Activity;
import android.os.Bundle;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.npaccount.R;

import kr.co.callalin.android.sns.NPAuthListener;

/**
 * Forgot password: the email gets a code, then the reset dialog sets the new password. Success
 * reports the email under "KEY_EMAIL_ID".
 */
public class NXPArenaSendCodeDialog extends NXPArenaFormDialog {

    public static NXPArenaSendCodeDialog newInstance(Activity activity) {
        NXPArenaSendCodeDialog dialog = new NXPArenaSendCodeDialog();
        // No id is given here; the email comes from the form at submit time.
        dialog.setArguments(arguments(activity, null));
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nxp_arena_send_code_dialog;
    }

    @Override
    protected void onSubmit() {
        // The email is read once and kept final, so the reset dialog and the result bundle use the
        // address that was sent, even if the field changes later.
        final String email = getFieldText(R.id.nxp_arena_email);
        post("/arena/sendCode", body("email", email, "locale", NXToyCommonPreferenceController.getInstance().getLocale()), new Runnable() {
            @Override
            public void run() {
                NXPArenaResetPasswordDialog resetDialog = NXPArenaResetPasswordDialog.newInstance(getActivity(), 1, email);
                // Back on the reset dialog returns to this one; success and close end this one too.
                resetDialog.setResultListener(new NPAuthListener() {
                    @Override
                    public void onResult(int resultCode, String errorText, Bundle data) {
                        if (resultCode == NXToyErrorCode.SUCCESS.getCode()) {
                            Bundle result = new Bundle();
                            result.putString("KEY_EMAIL_ID", email);
                            finish(resultCode, errorText, result);
                        } else if (resultCode == 90203) {
                            finish(resultCode, errorText, null);
                        }
                    }
                });
                resetDialog.showDialog(getActivity(), "NXPArenaResetPasswordDialog");
            }
        });
    }
}
