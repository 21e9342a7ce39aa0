package kr.co.callalin.android.sns.nxarena.ui;

import android.app.Activity;
import android.os.Bundle;

import com.callalin.npaccount.R;

/**
 * Changes the password of an account with its current one. The mode (1 for an unprotected account,
 * 2 for a secured one) goes to the server with it.
 */
public class NXPArenaChangePasswordDialog extends NXPArenaFormDialog {

    private static final String KEY_MODE = "mode";

    public static NXPArenaChangePasswordDialog newInstance(Activity activity, int mode, String id) {
        NXPArenaChangePasswordDialog dialog = new NXPArenaChangePasswordDialog();
        Bundle bundle = arguments(activity, id);
        bundle.putInt(KEY_MODE, mode);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nxp_arena_change_password_dialog;
    }

    @Override
    protected void onSubmit() {
        post("/arena/changePassword", body("id", getAccountId(), "mode", getArguments().getInt(KEY_MODE),
                "pw", hash(getFieldText(R.id.nxp_arena_password)), "newPw", hash(getFieldText(R.id.nxp_arena_new_password))),
                new Runnable() {
                    @Override
                    public void run() {
                        finish(0, "", null);
                    }
                });
    }
}
