/*
 * CoordinatorLayout that notifies an optional listener each time it is asked whether to intercept
 * a touch event. It then returns the normal CoordinatorLayout decision, so the listener sees
 * touches without changing how they are dispatched.
 */
package com.sh.ylchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class CustomCoordinatorLayout extends CoordinatorLayout {

    private OnInterceptTouchListener mListener;

    public interface OnInterceptTouchListener {
        //这是个自定义的点击事件接口
        void onIntercept();
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        mListener = listener;
    }

    public CustomCoordinatorLayout(Context context) {
        super(context);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This runs on every intercept check, which can happen several times during one gesture,
        // so onIntercept should be cheap.
        if (mListener != null) mListener.onIntercept(); //这里我只是简单的接口回调

        return super.onInterceptTouchEvent(ev);
    }
}
