package kr.co.callalin.toy.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the SDK's dialogs: a DialogFragment showing the view of createView, whose back key goes to
 * onBackPressed, with a progress dialog for a request in flight.
 */
public abstract class NPDialogBase extends DialogFragment {

    protected Context applicationContext;

    private ProgressDialog progressDialog;

    /**
     * The theme a dialog passes as "android:theme" in its arguments.
     */
    public static int getToyDefaultTheme(Activity activity) {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar;
    }

    public abstract View createView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applicationContext = getActivity().getApplicationContext();
        Bundle arguments = getArguments();
        setStyle(STYLE_NO_TITLE, arguments == null ? 0 : arguments.getInt("android:theme"));
        // A touch outside would close the dialog with no result; only its buttons and back close it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                NPDialogBase.this.onBackPressed();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView();
    }

    /**
     * The dialog's back key. By default it closes the dialog.
     */
    public void onBackPressed() {
        dismiss();
    }

    public void showDialog(Activity activity, String tag) {
        show(activity.getFragmentManager(), tag);
    }

    public void showProgressDialog() {
        if (!isShowingProgressDialog()) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean isShowingProgressDialog() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
