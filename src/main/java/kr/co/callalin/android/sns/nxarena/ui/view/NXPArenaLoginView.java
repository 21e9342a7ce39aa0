/*
 * Holds the Arena login form's fields once inflation is done. onFinishInflate looks up the views
 * and adds one shared watcher to both text fields, so every accessor and listener setter needs
 * inflation to have finished first. The owner reads the id as a String and the password as bytes.
 * It also shows per-field errors and attaches its own click listeners to the login, create
 * account, forgot password, close and back buttons.
 */
package kr.co.callalin.android.sns.nxarena.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.npaccount.R;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The Arena login form of layout nxp_nexon_arena_login_view. The login button is enabled only while
 * the id and the password both hold text.
 */
public class NXPArenaLoginView extends LinearLayout {

    private EditText idText;

    private EditText passwordText;

    private TextView idErrorText;

    private TextView passwordErrorText;

    private View loginButton;

    public NXPArenaLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        idText = findViewById(R.id.nxp_arena_id);
        passwordText = findViewById(R.id.nxp_arena_password);
        idErrorText = findViewById(R.id.nxp_arena_id_error);
        passwordErrorText = findViewById(R.id.nxp_arena_password_error);
        loginButton = findViewById(R.id.nxp_arena_login);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit in either field. For example, id "a" with an empty password
                // disables the button, and typing one password character enables it. A value set
                // through setLoginButtonEnabled lasts only until the next edit.
                setLoginButtonEnabled(idText.length() > 0 && passwordText.length() > 0);
            }
        };
        idText.addTextChangedListener(watcher);
        passwordText.addTextChangedListener(watcher);
    }

    public String getIdText() {
        return idText.getText().toString();
    }

    public void setIdText(String id) {
        idText.setText(id);
    }

    /**
     * The password as UTF-8 bytes, read without making a String of it.
     */
    public byte[] getPasswordTextToBytes() {
        // The encoder's backing array can be longer than the encoded text, so only the bytes up to
        // limit are copied. The array is then zeroed, so this buffer holds no copy of the password
        // afterwards.
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(passwordText.getText()));
        byte[] bytes = Arrays.copyOf(buffer.array(), buffer.limit());
        Arrays.fill(buffer.array(), (byte) 0);
        return bytes;
    }

    public void clearPasswordText() {
        passwordText.setText("");
    }

    public void setIdErrorMessage(String message) {
        showError(idErrorText, message);
    }

    public void setPasswordErrorMessage(String message) {
        showError(passwordErrorText, message);
    }

    /**
     * Nothing in this class hides an error again or clears its text, so an error stays visible
     * while the user edits.
     */
    private void showError(TextView errorText, String message) {
        errorText.setText(message);
        errorText.setVisibility(VISIBLE);
    }

    public void setLoginButtonEnabled(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    public void setLoginButtonListener(OnClickListener listener) {
        loginButton.setOnClickListener(listener);
    }

    public void setCreateAccountButtonListener(OnClickListener listener) {
        findViewById(R.id.nxp_arena_create_account).setOnClickListener(listener);
    }

    public void setForgotPasswordButtonListener(OnClickListener listener) {
        findViewById(R.id.nxp_arena_forgot_password).setOnClickListener(listener);
    }

    public void setCloseButtonListener(OnClickListener listener) {
        findViewById(R.id.nxp_arena_close).setOnClickListener(listener);
    }

    public void setBackButtonListener(OnClickListener listener) {
        findViewById(R.id.nxp_arena_back).setOnClickListener(listener);
    }
}
