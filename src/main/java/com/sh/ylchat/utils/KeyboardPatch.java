/*
 * Keeps a content view above the soft keyboard. A global-layout listener on the window's decor
 * view sets the view's bottom padding to the height that the keyboard covers. enable switches the
 * window to adjust-resize and registers that listener; disable switches to adjust-pan and removes
 * the listener again. The listener is only added and removed on API level 19 and above.
 */
package com.sh.ylchat.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public class KeyboardPatch {


    private Activity activity;
    private View contentView;
    private View decorView;
    /**
     * The keyboard height is the screen height minus the bottom of the visible frame; for example,
     * a 1920-pixel screen whose visible area ends at 1200 gives a bottom padding of 720.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int hight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
            int keybordHeight = hight - rect.bottom;
            if (keybordHeight != 0) {//键盘弹出的操作
                if (contentView.getPaddingBottom() != keybordHeight) {
                    // setPadding also sets the left, top and right padding to 0, replacing any
                    // padding the view had on those sides.
                    contentView.setPadding(0,0,0,keybordHeight);
                }
            }
            else {
                if (contentView.getPaddingBottom() != 0) {//键盘收回
                    contentView.setPadding(0,0,0,0);
                }
            }
        }
    };


    public KeyboardPatch(Activity activity, View contentView) {
        this.activity = activity;
        // Cached because the layout listener reads decorView on every pass.
        decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;

    }

    public void enable() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (Build.VERSION.SDK_INT >= 19) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }

    }

    public void disable() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (Build.VERSION.SDK_INT >= 19) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }

    }
}
