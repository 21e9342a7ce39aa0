/*
 * Shows the login dialog for the Arena account type. It prefills the ID from a private preferences
 * file. On a login click it checks the network, takes the typed ID and password bytes, clears the
 * password field, and posts a sign-in request carrying the SHA-512 hash of the password. The
 * server's error code picks the next step: success and two pending-account codes are reported once
 * through the result listener and close the dialog, while the other codes show field errors,
 * alerts, or child dialogs for verification, password reset or reactivation. A progress dialog
 * covers every pending request or child dialog, and back presses are ignored while it shows.
 */
package kr.co.callalin.android.sns.nxarena.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.util.Arrays;
import java.util.HashMap;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.nxarena.api.request.NXPSendEmailForUnprotectNUserRequest;
import kr.co.callalin.android.sns.nxarena.ui.view.NXPArenaLoginView;
import kr.co.callalin.android.sns.nxarena.util.NXPArenaUtil;
import kr.co.callalin.mdev.android.util.NXDeviceUtil;
import kr.co.callalin.mdev.android.util.NXLocalizedString;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.auth.request.NXToySignInRequest;
import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

public class NXPArenaLoginDialog extends NPDialogBase {


    public static final String TAG = "NXPArenaLoginDialog";

    /**
     * Name of the private preferences file where the ID of the last successful login is kept and
     * later prefilled.
     */
    private static final String ARENA_SHARED_PREFERENCE_NAME = "nxarenainfo";

    private static final String ARENA_ACCOUNT_ID_SHARED_KEY = "nxarenaid";

    /**
     * Argument key for the session JSON handed to newInstance and parsed again by getSession.
     */
    private static final String KEY_EXTRA_DATA = "extraData";


    /**
     * Fires at most once, because invokeResult clears this field after the first call.
     */
    private NPAuthListener resultListener;

    private NXPArenaLoginView loginView;


    /**
     * The theme from getToyDefaultTheme and the extraData string both travel in the arguments
     * bundle. An empty extraData makes getSession start from a fresh session.
     */
    public static NXPArenaLoginDialog newInstance(Activity activity, String extraData) {

        NXPArenaLoginDialog dialog = new NXPArenaLoginDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putString(KEY_EXTRA_DATA, extraData);

        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View createView() {

        // The view is inflated with the application context and cast, so the root of this layout
        // must be an NXPArenaLoginView.
        loginView = (NXPArenaLoginView) View.inflate(applicationContext, R.layout.nxp_nexon_arena_login_view, null);

        SharedPreferences sharedPreferences = getArenaSharedPreference();

        // Prefills the ID saved by the last successful login. The field is empty when nothing was
        // stored or no application context is available.
        loginView.setIdText((sharedPreferences == null) ? "" : sharedPreferences.getString(ARENA_ACCOUNT_ID_SHARED_KEY, ""));
        loginView.setLoginButtonListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View view) {

                Context context = view.getContext();
                // When offline the method returns before reading the fields, so the typed password
                // stays in the view for another try.
                if (!NXDeviceUtil.isAvailableNetwork(context)) {
                    Toast.makeText(context, NXLocalizedString.getText(context, NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_check_network), Toast.LENGTH_SHORT).show();
                    return;
                }

                String id = loginView.getIdText().trim();

                // The password is read as bytes and the field is cleared at once, so the array
                // handed to onLogin is the only copy left.
                byte[] pw = loginView.getPasswordTextToBytes();
                loginView.clearPasswordText();

                onLogin(id, pw);
            }
        });

        loginView.setCreateAccountButtonListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                showSignUpView();
            }
        });

        loginView.setForgotPasswordButtonListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                showForgotPasswordView();
            }
        });

        loginView.setCloseButtonListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        loginView.setBackButtonListener(new NXClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        // The login button starts disabled, and nothing in this class enables it again.
        loginView.setLoginButtonEnabled(false);

        return loginView;
    }

    @Override
    public void onBackPressed() {

        // While a request or child dialog is pending this does nothing, so a request cannot be
        // cancelled halfway. Otherwise it reports code 90201 with a JSON NXToyResult under
        // "toyresult" and then closes through the base class.
        if (!isShowingProgressDialog()) {
            Bundle result = new Bundle();
            String json = NXJsonUtil.toJsonString(new NXToyResult(90201, "user cancel", "user cancel"));
            result.putString("toyresult", json);
            invokeResult(90201, "user cancel", result);

            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {

        // Blanks the typed ID and password before releasing the view, so no credentials stay in it
        // once the dialog closes.
        if (loginView != null) {
            loginView.setIdText("");
            loginView.clearPasswordText();
            loginView = null;
        }

        super.dismiss();
    }

    public void setResultListener(NPAuthListener listener) {
        resultListener = listener;
    }


    /**
     * The session is rebuilt from the stored JSON on every call, so each login attempt fills in
     * its own copy. An empty string gives a new default session.
     */
    private NXToySession getSession() {
        NXToySession session;
        String extraData = getArguments().getString(KEY_EXTRA_DATA, "");
        if (NXStringUtil.isNotNull(extraData)) {
            session = NXJsonUtil.fromObject(extraData, NXToySession.class);
        } else {
            session = new NXToySession();
        }
        return session;
    }


    private void onLogin(String id, byte[] pw) {

        NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();

        String uuid = preferenceController.getUUID();
        String uuid2 = preferenceController.getUUID2();

        // Both device UUIDs are required. If either is missing, a toast appears and no request is
        // sent, and the progress dialog is never shown.
        if (NXStringUtil.isNull(uuid) || NXStringUtil.isNull(uuid2)) {
            NXPArenaUtil.showToastMessage(getActivity(), "UUID is null");
            return;
        }

        showProgressDialog();

        final NXToySession session = getSession();

        // The hash is computed first. The array is cleared once the server has answered, unless
        // the answer asks for a verification code: that dialog and the retry after it hash it again.
        final String password = NXCrypto.sha512(pw);

        // Only a guest session sends its own npsn, and every other session type sends "0". For
        // example, a guest session with npsn 12345 sends "12345".
        String npSN = "0";
        if (session.getType() == NXToyLoginType.LoginTypeGuest.getValue()) {
            npSN = String.valueOf(session.getNpsn());
        }

        NXToySignInRequest request = new NXToySignInRequest(
                npSN, id, password, uuid, uuid2,
                NXToyLoginType.LoginTypeNXArena.getValue(),
                new NXToySignInRequestOptionalBody(
                        getActivity(), id, null));

        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {

                // The progress dialog is dismissed first, so onBackPressed and the child dialogs'
                // cancel paths work again in every branch below.
                dismissProgressDialog();

                // This cast relies on the sign-in request always completing with an
                // NXToyLoginResult, even on failure.
                NXToyLoginResult toyLoginResult = (NXToyLoginResult) result;

                // On success the session copy takes the new npSN, token and key, is marked with
                // this login type, and records the ID. The ID becomes the email ID only when it is
                // a valid email address.
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {

                    NXToyLoginResult.ResultSet resultSet = toyLoginResult.result;

                    session.setNpsn(resultSet.npSN);
                    session.setNPToken(resultSet.npToken);
                    session.setUMKey(resultSet.umKey);
                    session.setType(NXToyLoginType.LoginTypeNXArena.getValue());
                    session.setAccountId(id);

                    if (NXStringUtil.isValidEmail(id)) {
                        session.setEmailId(id);
                    }

                    SharedPreferences sharedPreferences = getArenaSharedPreference();
                    if (sharedPreferences != null) {
                        // commit writes synchronously, so the ID is stored before the result is
                        // reported and the dialog closes.
                        sharedPreferences.edit().putString(ARENA_ACCOUNT_ID_SHARED_KEY, id).commit();
                    }
                }

                NXToyErrorCode nxToyErrorCode = NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(result.errorCode);
                if (nxToyErrorCode != NXToyErrorCode.ARENA_AUTH_NEED_ARENA_VERIFICATION) {
                    Arrays.fill(pw, (byte) 0);
                }
                switch (nxToyErrorCode) {
                    case SUCCESS:
                    case WITHDRAWAL_PROCESSING_BY_THE_USER:
                    case USING_NPSN_USER_NEED_RESOLVE: {

                        // For the two pending-account codes, the session also carries temporary
                        // login info: the ID, the hashed password, the login type, and the ID
                        // again as the email.
                        if (nxToyErrorCode == NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER || nxToyErrorCode == NXToyErrorCode.USING_NPSN_USER_NEED_RESOLVE) {

                            HashMap<String, Object> hashMap = new HashMap<String, Object>();
                            hashMap.put("id", id);
                            hashMap.put("pw", password);
                            hashMap.put("loginType", NXToyLoginType.LoginTypeNXArena.getValue());
                            hashMap.put("email", id);

                            session.setTempUserLoginInfo(hashMap);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("toyresult", NXJsonUtil.toJsonString(result));
                        bundle.putString("toysession", NXJsonUtil.toJsonString(session));

                        // Reports the server's own code and text with both JSON strings, then
                        // closes. The listener is already cleared by then, so the dismiss path
                        // sends no second result.
                        invokeResult(result.errorCode, result.errorText, bundle);

                        dismiss();

                        break;
                    }

                    case ARENA_AUTH_NEED_ARENA_VERIFICATION:
                        // The password array is still intact here. The verification dialog gets
                        // it, and its success path calls onLogin again with the same id and array.
                        showVerificationCodeView(id, pw);
                        break;

                    case ARENA_AUTH_NOT_AVAILABLE_ID:
                    case ARENA_AUTH_INVALID_ID_FORMAT:
                        // The server's error text is shown under the ID field, and the dialog
                        // stays open for a retry.
                        loginView.setIdErrorMessage(result.errorText);
                        break;

                    case ARENA_AUTH_WRONG_PASSWORD:
                        // A wrong password only marks the password field. The password field was
                        // already cleared on click, so the user must type the password again.
                        loginView.setPasswordErrorMessage(result.errorText);
                        break;

                    case ARENA_AUTH_PASSWORD_RESET_REQUIRED: {
                        Activity activity = getActivity();
                        String locale = NXToyCommonPreferenceController.getInstance().getLocale();
                        // The cancel button only closes the alert. The reset button opens the
                        // change-password dialog for this ID.
                        new NXPAlertDialog.Builder(activity)
                                .setMessage(NXLocalizedString.getText(activity, locale, R.string.npres_auth_arena_password_reset_required_description))
                                .setTitle(NXLocalizedString.getText(activity, locale, R.string.npres_auth_arena_password_reset_required_title))
                                .setNegativeButton(NXLocalizedString.getText(activity, locale, R.string.npres_auth_arena_password_reset_required_cancel),
                                        new NXClickListener() {
                                            @Override
                                            protected void onSwallowClick(View v) {

                                            }
                                        })
                                .setPositiveButton(NXLocalizedString.getText(activity, locale, R.string.npres_auth_arena_password_reset_required_reset_password),
                                        new NXClickListener() {
                                            @Override
                                            public void onSwallowClick(View v) {
                                                showResetPasswordViewForSModeUser(id);
                                            }
                                        })
                                .create()
                                .show();
                        break;
                    }

                    case ARENA_AUTH_REACTIVATION_REQUIRED: {
                        Activity activity = getActivity();
                        String locale = NXToyCommonPreferenceController.getInstance().getLocale();
                        // The reactivate button first asks the server to email this ID. The reset
                        // dialog opens only if that request succeeds.
                        new NXPAlertDialog.Builder(activity)
                                .setMessage(NXLocalizedString.getText(activity, locale, R.string.npres_auth_arena_reactivation_required))
                                .setTitle(NXLocalizedString.getText(activity, locale, R.string.npres_auth_arena_reactivation_required_title))
                                .setNegativeButton(NXLocalizedString.getText(activity, locale, R.string.npres_auth_arena_reactivation_required_cancel),
                                        new NXClickListener() {
                                            @Override
                                            protected void onSwallowClick(View v) {

                                            }
                                        })
                                .setPositiveButton(NXLocalizedString.getText(activity, locale, R.string.npres_auth_arena_reactivation_required_reactivate),
                                        new NXClickListener() {
                                            @Override
                                            public void onSwallowClick(View v) {
                                                sendVerificationCodeForUnprotectNModeUser(id);
                                            }
                                        })
                                .create()
                                .show();
                        break;
                    }

                    default:

                        // Any code not handled above, including network or server failures, shows
                        // the server's text in a generic error alert and leaves the login view as
                        // it was.
                        NXPArenaUtil.showErrorAlert(getActivity(), result.errorText);

                        break;
                }
            }
        });
    }


    private void showSignUpView() {

        // Account creation is refused when the stored country equals Russia's country code.
        // Anywhere else, the login URL is opened through NXPArenaUtil.showWeb.
        if (NXToyCommonPreferenceController.getInstance().getCountry().equals(NXLocale.COUNTRY.Russia.getCountryCode())) {
            String message = NXLocalizedString.getText(getActivity(), NXToyCommonPreferenceController.getInstance().getLocale(), R.string.npres_auth_arena_create_account_not_supported);
            NXPArenaUtil.showErrorAlert(getActivity(), message);

        } else {
            NXPArenaUtil.showWeb(getActivity(), NXPArenaUtil.getLoginURL());
        }
    }

    private void showForgotPasswordView() {

        // The progress dialog stays up while the child dialog is open, which also blocks back
        // presses here until the child reports.
        showProgressDialog();

        NXPArenaSendCodeDialog newDialog = NXPArenaSendCodeDialog.newInstance(getActivity());
        newDialog.setResultListener(new NPAuthListener() {
            @Override
            public void onResult(int resultCode, String errorText, Bundle data) {

                dismissProgressDialog();

                // Code 90203 from the child becomes a user cancel of this dialog. That works
                // because the progress dialog was dismissed just before. On success, the email the
                // child returns under KEY_EMAIL_ID is put into the ID field.
                if (resultCode == 90203) {
                    onBackPressed();
                } else if (resultCode == NXToyErrorCode.SUCCESS.getCode() && data != null) {
                    String emailId = data.getString("KEY_EMAIL_ID", "");
                    loginView.setIdText(emailId);
                }
            }
        });

        newDialog.showDialog(getActivity(), "NXPArenaSendCodeDialog");

    }


    private void showVerificationCodeView(final String id, final byte[] pw) {

        // The progress dialog blocks back presses here while verification is open.
        showProgressDialog();

        final NXPArenaVerificationCodeDialog newDialog = NXPArenaVerificationCodeDialog.newInstance(getActivity(), id, pw);
        newDialog.setResultListener(new NPAuthListener() {
            @Override
            public void onResult(int resultCode, String errorText, Bundle data) {

                dismissProgressDialog();

                // Any code other than success or 90203 only removes the progress dialog. The login
                // view stays for another attempt, and the pw array is left as it was.
                if (resultCode == 90203) {
                    onBackPressed();
                } else if (resultCode == NXToyErrorCode.SUCCESS.getCode()) {
                    onLogin(id, pw);
                }
            }
        });

        newDialog.showDialog(getActivity(), "NXPArenaVerificationCodeDialog");

    }

    /**
     * Sends the reactivation email for the given ID in the current locale. A failure shows the
     * server's text, and a success moves on to the reset-password dialog for the same address.
     */
    private void sendVerificationCodeForUnprotectNModeUser(final String email) {

        showProgressDialog();

        NXPSendEmailForUnprotectNUserRequest request = new NXPSendEmailForUnprotectNUserRequest(
                email, NXToyCommonPreferenceController.getInstance().getLocale());

        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {

                dismissProgressDialog();

                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    NXPArenaUtil.showErrorAlert(getActivity(), result.errorText);
                } else {
                    showResetPasswordViewForNModeUser(email);
                }
            }
        });
    }

    private void showResetPasswordViewForNModeUser(final String email) {

        showProgressDialog();

        // The reset dialog gets the value 1 and the email. Only its 90203 code is acted on here;
        // any other code just returns to the login view.
        NXPArenaResetPasswordDialog newDialog = NXPArenaResetPasswordDialog.newInstance(
                getActivity(), 1, email);
        newDialog.setResultListener(new NPAuthListener() {
            @Override
            public void onResult(int resultCode, String errorText, Bundle data) {

                dismissProgressDialog();

                if (resultCode == 90203) {
                    onBackPressed();
                }
            }
        });

        newDialog.showDialog(getActivity(), "NXPArenaResetPasswordDialog");
    }


    private void showResetPasswordViewForSModeUser(final String id) {

        showProgressDialog();

        // The change-password dialog gets the value 2 and the ID. As with the reset dialog, only
        // 90203 leads to closing this dialog.
        NXPArenaChangePasswordDialog newDialog = NXPArenaChangePasswordDialog.newInstance(
                getActivity(), 2, id);
        newDialog.setResultListener(new NPAuthListener() {
            @Override
            public void onResult(int resultCode, String errorText, Bundle data) {

                dismissProgressDialog();

                if (resultCode == 90203) {
                    onBackPressed();
                }
            }
        });

        newDialog.showDialog(getActivity(), "NXPArenaChangePasswordDialog");

    }


    private void invokeResult(int resultCode, String errorText, Bundle data) {

        // The listener is cleared after the call, so a later back press or a second completion
        // reports nothing unless setResultListener is called again.
        if (resultListener != null) {
            resultListener.onResult(resultCode, errorText, data);
            resultListener = null;
        }
    }

    private SharedPreferences getArenaSharedPreference() {
        // Returns null when the base class has no application context. Callers treat that as
        // having no stored ID and skip saving.
        return applicationContext != null ? applicationContext.getSharedPreferences(ARENA_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE) : null;
    }
}
