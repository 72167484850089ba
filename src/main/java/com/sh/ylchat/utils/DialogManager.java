/*
 * Builds a voice recording dialog in code with a horizontal level bar and a text line. The caller
 * shows it, then switches states (recording, release to cancel, too short), feeds level and
 * elapsed time, and finally dismisses it. Each update applies only while the dialog is showing, so
 * calls made before it is shown or after it is dismissed do nothing.
 */
package com.sh.ylchat.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sh.ylchat.R;

/**
 * The dialog shown while a voice message is recorded: its state text, the voice level (1-7) and
 * the seconds left before the 60 s limit.
 */
public class DialogManager {
    private static final int MAX_LEVEL = 7;
    private static final int MAX_SECONDS = 60;
    private final Context context;
    private Dialog dialog;
    private TextView stateText;
    private ProgressBar levelBar;

    public DialogManager(Context context) {
        this.context = context;
    }

    public void showRecordingDialog() {
        // A new dialog and new views are built on each call, replacing the references held from
        // any previous one.
        dialog = new Dialog(context);
        int pad = UIUtils.dip2px(20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        levelBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        levelBar.setMax(MAX_LEVEL);
        layout.addView(levelBar, new LinearLayout.LayoutParams(UIUtils.dip2px(120), LinearLayout.LayoutParams.WRAP_CONTENT));
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setPadding(0, pad / 2, 0, 0);
        layout.addView(stateText);
        dialog.setContentView(layout);
        // Back presses and outside touches cannot close it; only dimissDialog does.
        dialog.setCancelable(false);
        recording();
        dialog.show();
    }

    public void recording() {
        if (isShowing()) {
            levelBar.setVisibility(android.view.View.VISIBLE);
            stateText.setText(R.string.own_record_slide_cancel);
        }
    }

    public void wantToCancel() {
        if (isShowing()) {
            levelBar.setVisibility(android.view.View.INVISIBLE);
            stateText.setText(R.string.own_record_release_cancel);
        }
    }

    public void tooShort() {
        if (isShowing()) {
            levelBar.setVisibility(android.view.View.INVISIBLE);
            stateText.setText(R.string.own_record_too_short);
        }
    }

    /** level 1..7 from the recorder. */
    public void updateVoiceLevel(int level) {
        if (isShowing()) {
            // The level is clamped to 0..7, so 9 shows as 7 and -2 as 0.
            levelBar.setProgress(Math.max(0, Math.min(MAX_LEVEL, level)));
        }
    }

    /** seconds recorded so far; shows the seconds left. */
    public void updateTime(int second) {
        if (isShowing()) {
            // The time overwrites the state text: 45 seconds recorded shows 15 left, and anything
            // past 60 shows 0.
            stateText.setText(context.getString(R.string.own_record_seconds_left, Math.max(0, MAX_SECONDS - second)));
        }
    }

    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the reference turns later updates into no-ops until showRecordingDialog builds
        // a new dialog.
        dialog = null;
    }

    private boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
