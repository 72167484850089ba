package com.sh.ylchat.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the anchor that a call to the user cannot start for lack of balance (the server's text).
 */
public class BalanceNotifyDialog {

    public static void showBalanceDialog(Context context, String targetUserId, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
