/*
 * A plain Dialog whose content is built in code: a horizontal row with a spinner and a message
 * text that stays hidden until non-empty text is set. The static show helpers construct, configure
 * and display the dialog in one call. They return it so the caller can dismiss it later. By
 * default it is not cancelable and never closes on an outside touch.
 */
package com.sh.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and an optional message, shown while a request runs.
 */
public class LoadingProgressDialog extends Dialog {
    private final TextView messageView;

    public LoadingProgressDialog(Context context) {
        // The context passes through AlertMsgDialog.windowContext, so a non-activity context is
        // replaced by an open activity that can host the window.
        super(AlertMsgDialog.windowContext(context));
        Context ctx = getContext();
        // 16 dp converted to pixels, for example 48 px at density 3.0; the same padding surrounds
        // the row and separates the text from the spinner.
        int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(ctx));
        messageView = new TextView(ctx);
        messageView.setPadding(pad, 0, 0, 0);
        messageView.setVisibility(View.GONE);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // A null or empty message hides the text, so only the spinner shows.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public static LoadingProgressDialog show(Context context) {
        return show(context, null, false);
    }

    public static LoadingProgressDialog show(Context context, String message) {
        return show(context, message, false);
    }

    public static LoadingProgressDialog show(Context context, String message, boolean cancelable) {
        LoadingProgressDialog dialog = new LoadingProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
