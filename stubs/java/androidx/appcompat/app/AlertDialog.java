/*
 * Stand-in for androidx.appcompat.app.AlertDialog (AndroidX AppCompat): a Dialog built on the
 * platform's android.app.AlertDialog, which draws the message and buttons.
 */
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends Dialog {
    /**
     * Only show, dismiss and isShowing reach the platform dialog; other Dialog calls go to this
     * never-shown outer Dialog, unlike AndroidX.
     */
    private final android.app.AlertDialog mDialog;

    AlertDialog(Context context, android.app.AlertDialog dialog) {
        super(context);
        mDialog = dialog;
    }

    @Override
    public void show() {
        mDialog.show();
    }

    @Override
    public void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public static class Builder {
        private final Context mContext;
        private final android.app.AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mContext = context;
            mBuilder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setMessage(CharSequence message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(mContext, mBuilder.create());
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
