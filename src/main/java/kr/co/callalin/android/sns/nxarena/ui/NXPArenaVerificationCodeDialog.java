/*
 * Confirms a sign-in from a new device. The caller passes the account id and the raw password
 * bytes. Submit sends the id, the SHA-512 of those bytes, the typed code and the stored device
 * uuid to /arena/verifyCode. Success finishes with code 0 and no data; an error stays in this
 * dialog as an alert.
 */
package kr.co.callalin.android.sns.nxarena.ui;

import android.app.Activity;
import android.os.Bundle;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.npaccount.R;

/**
 * A new device: the code the server mailed for this sign-in, sent with the id and password,
 * verifies this device (its uuid) for the account.
 */
public class NXPArenaVerificationCodeDialog extends NXPArenaFormDialog {

    private static final String KEY_PW = "pw";

    public static NXPArenaVerificationCodeDialog newInstance(Activity activity, String id, byte[] pw) {
        NXPArenaVerificationCodeDialog dialog = new NXPArenaVerificationCodeDialog();
        Bundle bundle = arguments(activity, id);
        bundle.putByteArray(KEY_PW, pw);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nxp_arena_verification_code_dialog;
    }

    @Override
    protected void onSubmit() {
        // The digest is made from the stored bytes on each submit, so a retry after an error sends
        // the same value.
        post("/arena/verifyCode", body("id", getAccountId(), "pw", NXCrypto.sha512(getArguments().getByteArray(KEY_PW)),
                "code", getFieldText(R.id.nxp_arena_code), "uuid", NXToyCommonPreferenceController.getInstance().getUUID()),
                new Runnable() {
                    @Override
                    public void run() {
                        finish(0, "", null);
                    }
                });
    }
}
