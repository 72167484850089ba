/*
 * Builds platform AlertDialogs for plain messages and identity-change notices and forwards button
 * presses to a View.OnClickListener or to one of two callback interfaces. Every builder first
 * passes its context through windowContext, which swaps a non-activity context for the newest
 * unfinished activity in AppRunData.ACTIVITY_LIST; LoadingProgressDialog uses it too. The
 * two-button dialogs are not cancelable, so the user has to pick a button.
 */
package com.sh.library.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;

/**
 * Message dialogs with a confirm and a cancel button that report the choice to a callback.
 */
public class AlertMsgDialog {

    public interface CallBack {
        void onConfirm();

        void onCancel();
    }

    public interface OnClickListener {
        void onConfirmClick();

        void onRecharge();

        void onCancel();
    }

    /** A message with one confirm button; the listener gets the clicked button. */
    public static void showDialog(Context context, String message, final View.OnClickListener listener) {
        // The positive button gets a null listener here and is wired after show, because getButton
        // returns the button only once the dialog is shown. This way the dialog is dismissed
        // before the listener runs, and the listener receives the clicked view.
        final AlertDialog dialog = new AlertDialog.Builder(windowContext(context))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Builder buttons close the dialog on their own after the callback runs; with a null callBack,
     * either button just closes it.
     */
    public static void showDialog(Context context, String title, String message, String confirmText, final CallBack callBack) {
        new AlertDialog.Builder(windowContext(context))
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirmText, (d, w) -> {
                    if (callBack != null) callBack.onConfirm();
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (callBack != null) callBack.onCancel();
                })
                .show();
    }

    /** Tells that the account's identity changed (content, or a default text when empty). */
    public static void showIdentityChangeDialog(Context context, String content, final CallBack callBack) {
        // Delegates to the CallBack variant and uses the platform OK text as the confirm label.
        showDialog(context, context.getString(R.string.own_identity_change_title), identityText(context, content),
                context.getString(android.R.string.ok), callBack);
    }

    /**
     * Same texts as the CallBack variant, but reports to the listener's onConfirmClick or
     * onCancel.
     */
    public static void showIdentityChangeDialog(Context context, String content, final OnClickListener listener) {
        new AlertDialog.Builder(windowContext(context))
                .setTitle(R.string.own_identity_change_title)
                .setMessage(identityText(context, content))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (listener != null) listener.onConfirmClick();
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (listener != null) listener.onCancel();
                })
                .show();
    }

    private static String identityText(Context context, String content) {
        // Null or empty content falls back to the default message resource.
        return TextUtils.isEmpty(content) ? context.getString(R.string.own_identity_change_msg) : content;
    }

    /** Dialogs need an activity window: a non-activity context is replaced by the newest open activity. */
    static Context windowContext(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        // The walk starts at the end of the list, so the most recently added live, unfinished
        // activity wins. Cleared weak references are skipped.
        for (int i = AppRunData.ACTIVITY_LIST.size() - 1; i >= 0; i--) {
            Activity activity = AppRunData.ACTIVITY_LIST.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        // When no usable activity is found, the original context is returned unchanged.
        return context;
    }
}
