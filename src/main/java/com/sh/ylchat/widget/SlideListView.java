/*
 * A ListView whose rows can be slid left by a horizontal drag to show content wider than the row.
 * On a down event onInterceptTouchEvent records the start point and the row under it, and closes
 * any other open row. A horizontal move past the touch slop turns the gesture into a slide, either
 * by interception or, if no child took the events, inside onTouchEvent. On release the row snaps
 * fully open or closed, and openRow tracks the one row left open.
 */
package com.sh.ylchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under the finger to show what lies beyond their right edge
 * (e.g. a delete button); a row opens when pulled past half of that width. turnToNormal closes it.
 */
public class SlideListView extends ListView {
    private final int touchSlop;
    /**
     * Row under the current gesture; null when the down event hit no row.
     */
    private View slideRow;
    /**
     * The single row currently left open, or null.
     */
    private View openRow;
    private float downX, downY;
    private int startScroll;
    private boolean sliding;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Closes the opened row. */
    public void turnToNormal() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            sliding = false;
            int position = pointToPosition((int) downX, (int) downY);
            // pointToPosition gives an adapter position, while getChildAt takes an index among
            // visible children, hence the subtraction.
            slideRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            // Touching any other row first closes the open one, so at most one row is open at a
            // time.
            if (openRow != null && openRow != slideRow) {
                turnToNormal();
            }
            // Starting from the row's current scroll lets a drag on an open row continue from the
            // open state.
            startScroll = slideRow == null ? 0 : slideRow.getScrollX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSlide(ev)) {
            sliding = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This path is reached when the list itself got the events. A synthetic cancel makes the
        // ListView drop its own press or scroll handling before the slide takes over.
        if (!sliding && ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSlide(ev)) {
            sliding = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!sliding) {
            return super.onTouchEvent(ev);
        }
        int hidden = hiddenWidth(slideRow);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: startScroll 0 and the finger moving from x 300 to 220 gives 80. The
                // result is clamped to 0..hidden, so the row cannot slide right or past its hidden
                // part.
                int x = (int) (startScroll + downX - ev.getX());
                slideRow.scrollTo(Math.max(0, Math.min(hidden, x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                // Past half opens the row: with hidden 160, a scroll of 81 opens it and 80 closes
                // it.
                if (slideRow.getScrollX() > hidden / 2) {
                    slideRow.scrollTo(hidden, 0);
                    openRow = slideRow;
                } else {
                    slideRow.scrollTo(0, 0);
                    if (openRow == slideRow) openRow = null;
                }
                break;
        }
        return true;
    }

    private boolean startsSlide(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        // A slide needs a row under the finger, horizontal travel beyond the slop, more sideways
        // than vertical movement, and something hidden to show.
        return slideRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && hiddenWidth(slideRow) > 0;
    }

    /** How far the row's content reaches beyond its right edge. */
    private static int hiddenWidth(View row) {
        if (!(row instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        int right = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            right = Math.max(right, group.getChildAt(i).getRight());
        }
        // Example: the rightmost child ends at 520 with no right padding in a row 360 wide, so 160
        // px lie hidden. Rows that are not ViewGroups, or fit their width, give 0.
        return Math.max(0, right + group.getPaddingRight() - group.getWidth());
    }
}
