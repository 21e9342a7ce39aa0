package kr.co.callalin.android.sns.nxarena.ui;

import android.app.Activity;
import android.os.Bundle;

import com.callalin.npaccount.R;

/**
 * Sets a new password with the code mailed to the email. The mode (1 for an unprotected account,
 * 2 for a secured one) goes to the server with it.
 */
public class NXPArenaResetPasswordDialog extends NXPArenaFormDialog {

    private static final String KEY_MODE = "mode";

    public static NXPArenaResetPasswordDialog newInstance(Activity activity, int mode, String email) {
        NXPArenaResetPasswordDialog dialog = new NXPArenaResetPasswordDialog();
        Bundle bundle = arguments(activity, email);
        bundle.putInt(KEY_MODE, mode);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nxp_arena_reset_password_dialog;
    }

    @Override
    protected void onSubmit() {
        post("/arena/resetPassword", body("email", getAccountId(), "mode", getArguments().getInt(KEY_MODE),
                "code", getFieldText(R.id.nxp_arena_code), "pw", hash(getFieldText(R.id.nxp_arena_new_password))),
                new Runnable() {
                    @Override
                    public void run() {
                        finish(0, "", null);
                    }
                });
    }
}
