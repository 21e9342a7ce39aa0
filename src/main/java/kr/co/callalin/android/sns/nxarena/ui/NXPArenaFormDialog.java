/*
 * Base for the Arena form dialogs: each subclass gives a layout and an onSubmit, and builds its
 * request with the static helpers arguments, body and hash. createView inflates the layout and
 * wires submit, close and back through debounced clicks, so it must run before getFieldText is
 * used. post shows progress, sends one request, then runs the success step or shows an error
 * alert. finish clears the listener before it dismisses and calls it, so a second finish reports
 * nothing.
 */
package kr.co.callalin.android.sns.nxarena.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.npaccount.R;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.nxarena.util.NXPArenaUtil;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.NPDialogBase;

/**
 * A form dialog the Arena login opens. Its submit button sends one Bolt request, whose error text
 * shows in an alert. The outcome goes to the NPAuthListener once: close (X) reports 90203, back
 * 90201.
 */
abstract class NXPArenaFormDialog extends NPDialogBase {

    static final String KEY_ID = "id";

    private NPAuthListener resultListener;

    private View formView;

    static Bundle arguments(Activity activity, String id) {
        Bundle bundle = new Bundle();
        // "android:theme" carries the Toy default theme into the dialog; KEY_ID holds the id or
        // email the subclass works on, and may be null.
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putString(KEY_ID, id);
        return bundle;
    }

    /**
     * Arguments alternate key and value, e.g. body("id", "a", "mode", 1) gives {id=a, mode=1}. An
     * odd count throws ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
     * ClassCastException.
     */
    static HashMap<String, Object> body(Object... keysAndValues) {
        HashMap<String, Object> body = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }

    /**
     * The password is encoded as UTF-8 before hashing, so the request carries the SHA-512 digest
     * from NXCrypto instead of the typed text.
     */
    static String hash(String password) {
        return NXCrypto.sha512(password.getBytes(StandardCharsets.UTF_8));
    }

    protected abstract int getLayoutId();

    protected abstract void onSubmit();

    public void setResultListener(NPAuthListener listener) {
        resultListener = listener;
    }

    @Override
    public View createView() {
        formView = View.inflate(applicationContext, getLayoutId(), null);
        setButtonAction(R.id.nxp_arena_submit, new Runnable() {
            @Override
            public void run() {
                onSubmit();
            }
        });
        setButtonAction(R.id.nxp_arena_close, new Runnable() {
            @Override
            public void run() {
                finish(90203, "user close", null);
            }
        });
        setButtonAction(R.id.nxp_arena_back, new Runnable() {
            @Override
            public void run() {
                // The back button and the system back key both go through onBackPressed, so both
                // report 90201.
                onBackPressed();
            }
        });
        return formView;
    }

    @Override
    public void onBackPressed() {
        finish(90201, "user cancel", null);
    }

    String getAccountId() {
        return getArguments().getString(KEY_ID);
    }

    String getFieldText(int viewId) {
        return ((TextView) formView.findViewById(viewId)).getText().toString();
    }

    void post(String path, HashMap<String, Object> body, final Runnable onSuccess) {
        showProgressDialog();
        NXToyRequestPostman.getInstance().postRequest(new NXToyBoltRequest(path, body, NXToyResult.class), new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                // The progress dialog is dismissed on every completion, success or error, before
                // the result is handled.
                dismissProgressDialog();
                // Only SUCCESS runs onSuccess; any other code leaves the dialog open with its
                // fields filled, so the user can retry.
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    onSuccess.run();
                } else {
                    NXPArenaUtil.showErrorAlert(getActivity(), result.errorText);
                }
            }
        });
    }

    void finish(int resultCode, String errorText, Bundle data) {
        // The listener is taken and cleared before dismiss, so a finish reached again, by dismiss
        // or a later click, calls no one.
        NPAuthListener listener = resultListener;
        resultListener = null;
        dismiss();
        if (listener != null) {
            listener.onResult(resultCode, errorText, data);
        }
    }

    private void setButtonAction(int viewId, final Runnable action) {
        formView.findViewById(viewId).setOnClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {
                action.run();
            }
        });
    }
}
