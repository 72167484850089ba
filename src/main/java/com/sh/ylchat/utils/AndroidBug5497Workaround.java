/*
 * Resizes an activity's content view to the visible window area so the soft keyboard does not
 * cover it. assistActivity attaches a global layout listener to the first child of
 * android.R.id.content; on each layout pass the visible height is compared with the last one seen,
 * and when it has changed the child's height is set to either the visible height or the full root
 * height.
 */
package com.sh.ylchat.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    public static void assistActivity (Activity activity) {
        new AndroidBug5497Workaround(activity);
    }
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Requires the content frame to already have a child, i.e. the layout is set, and that
        // child's params to be FrameLayout params.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }
    private void possiblyResizeChildOfContent() {
        /**
         * mChildOfContent.getRootView().getHeight()，获取的是手机屏幕的高度（不包括 底部虚拟按键），
         * computeUsableHeight()，获取的是当前可视界面的高度（不包括底部虚拟按键）
         * 当键盘未弹出时，当前可视高度就是 手机屏幕的高度
         */
        int usableHeightNow = computeUsableHeight();
        // 只考虑当前可视区的高度发生变化时（对应软键盘弹出或隐藏）
        if (usableHeightNow != usableHeightPrevious) {
            int heightRoot = mChildOfContent.getRootView().getHeight();
            // 两个高度之差超过 heightRoot 的1/4 时视为软键盘弹出
            int heightDifference = heightRoot - usableHeightNow;
            // e.g. root 2000 and visible 1200 give a difference of 800 > 500, so the height
            // becomes 1200; visible 1900 gives 100, not above 500, so the height returns to 2000.
            if (heightDifference > (heightRoot / 4)) {
                // 软键盘弹出时，可视区高度减小
                frameLayoutParams.height = heightRoot - heightDifference;
            } else {
                //软键盘隐藏时，可视区高度增大
                frameLayoutParams.height = heightRoot;
            }

            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
    // 计算 当前可视区域高度，不包括底部虚拟按键
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
