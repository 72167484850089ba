/*
 * Shows a full-width, centered dialog over an Activity and reports a tap on its confirm view
 * through CallBack. The current Dialog is kept in a field so that showDialog can replace it and
 * dimiss can close it.
 */
package com.sh.ylchat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sh.ylchat.R;

public class UpLoadDialog {
    /**
     * Supplies both the dialog's context and the window manager used while building it.
     */
    private Activity mActivity;

    public interface CallBack {
        void onConfirm();
    }

    public UpLoadDialog(Activity activity) {
        this.mActivity = activity;
    }

    Dialog dialog;

    /**
     * Each call dismisses any earlier dialog, then builds a new Dialog and stores it in the field.
     * Only the confirm view gets a listener.
     */
    public void showDialog(String title, String content, Context context, String leftBtn, final String rightBtn, String bottomBtn, final CallBack callBack) {
        dimiss();
        dialog = new Dialog(mActivity, R.style.dialog);
        View view = View.inflate(mActivity, R.layout.upload_dialog, null);

        View confirm = view.findViewById(R.id.confirm);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onConfirm();
            }
        });

        // Neither the back key nor an outside tap closes it, and the confirm click does not
        // dismiss it either. Closing is left to dimiss or to the next showDialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);

        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);

        Window win = dialog.getWindow();
        // These attributes are applied after setContentView: width fills the window, height
        // follows the content, and the dialog sits in the center.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
        dialog.show();
    }

    public void isShow() {
        if (dialog != null && dialog.isShowing()) {

        }
    }

    /**
     * Dismisses the stored dialog but keeps the reference in the field.
     */
    public void dimiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
