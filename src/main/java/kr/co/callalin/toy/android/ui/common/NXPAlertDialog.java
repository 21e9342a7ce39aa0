/*
 * AlertDialog that is configured through a Builder, which edits one dialog instance in place
 * instead of collecting values. create returns that same instance, so calling it twice gives the
 * same dialog. Each button's DialogInterface listener is adapted to a View.OnClickListener.
 */
package kr.co.callalin.toy.android.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The SDK's alert. A button runs its listener with the button view, then the alert closes.
 */
public class NXPAlertDialog extends AlertDialog {

    /**
     * Private, so instances come only from Builder.
     */
    private NXPAlertDialog(Activity activity) {
        super(activity);
    }

    public static class Builder {

        /**
         * Created in the Builder's constructor; every setter applies its change to this dialog at
         * once.
         */
        private final NXPAlertDialog dialog;

        public Builder(Activity activity) {
            dialog = new NXPAlertDialog(activity);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            return setButton(BUTTON_POSITIVE, text, listener);
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            return setButton(BUTTON_NEGATIVE, text, listener);
        }

        /**
         * which is BUTTON_POSITIVE or BUTTON_NEGATIVE and is later used to fetch the matching
         * button view.
         */
        private Builder setButton(int which, String text, final View.OnClickListener listener) {
            dialog.setButton(which, text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface alert, int clicked) {
                    // A null listener still adds the button; a click then only closes the dialog.
                    if (listener != null) {
                        // getButton(clicked) looks up the view of the kind that was clicked, so
                        // BUTTON_POSITIVE hands the positive button to the listener.
                        listener.onClick(dialog.getButton(clicked));
                    }
                }
            });
            return this;
        }

        public NXPAlertDialog create() {
            return dialog;
        }
    }
}
