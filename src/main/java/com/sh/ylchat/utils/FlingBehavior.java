package com.sh.ylchat.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar behaviour that keeps moving the bar after a fling of the content below, until the
 * fling runs out or stopFling is called (a new touch).
 */
public class FlingBehavior extends AppBarLayout.Behavior {
    private OverScroller scroller;
    private AppBarLayout flingChild;
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (flingChild != null && scroller.computeScrollOffset()) {
                setTopAndBottomOffset(scroller.getCurrY());
                flingChild.postOnAnimation(this);
            }
        }
    };

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                 float velocityX, float velocityY, boolean consumed) {
        // Collapsing flings always move the bar; expanding ones only when the content is at its top
        if (velocityY == 0 || (velocityY < 0 && consumed)) {
            return false;
        }
        stopFling();
        if (scroller == null) {
            scroller = new OverScroller(child.getContext());
        }
        flingChild = child;
        scroller.fling(0, getTopAndBottomOffset(), 0, Math.round(-velocityY), 0, 0, -child.getTotalScrollRange(), 0);
        child.postOnAnimation(flingStep);
        return true;
    }

    public void stopFling() {
        if (flingChild != null) {
            flingChild.removeCallbacks(flingStep);
        }
        if (scroller != null) {
            scroller.forceFinished(true);
        }
    }
}
