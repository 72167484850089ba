/*
 * Stand-in for com.google.android.material.appbar.AppBarLayout (Material Components): a vertical
 * LinearLayout whose leading children marked scroll in layout_scrollFlags (1 = scroll, 2 = exit until
 * collapsed, as the app's attr declares them) scroll away as the content below scrolls; its
 * Behavior moves it by the nested scrolls the CoordinatorLayout passes on and reports each offset
 * (0 expanded to -getTotalScrollRange() collapsed) to the OnOffsetChangedListeners.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;

public class AppBarLayout extends LinearLayout implements CoordinatorLayout.AttachedBehavior {
    private final ArrayList<OnOffsetChangedListener> mListeners = new ArrayList<>();

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        return new Behavior();
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    void dispatchOffsetUpdates(int offset) {
        for (OnOffsetChangedListener l : new ArrayList<>(mListeners)) l.onOffsetChanged(this, offset);
    }

    public final int getTotalScrollRange() {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only the scroll and exit-until-collapsed bits count here; other flags the library
            // defines, such as enter-always or snap, have no effect anywhere in this stub.
            if ((lp.mScrollFlags & LayoutParams.SCROLL_FLAG_SCROLL) == 0) break;
            range += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if ((lp.mScrollFlags & LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                range -= child.getMinimumHeight();
                break;
            }
        }
        return Math.max(0, range);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public static final int SCROLL_FLAG_SCROLL = 0x1;
        public static final int SCROLL_FLAG_EXIT_UNTIL_COLLAPSED = 0x2;
        int mScrollFlags;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
                if ("layout_scrollFlags".equals(attrs.getAttributeName(i))) mScrollFlags = attrs.getAttributeIntValue(i, 0);
            }
        }
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    /** Moves the app bar up by the content's upward scroll and back down once the content is at its top. */
    public static class Behavior extends CoordinatorLayout.Behavior<AppBarLayout> {
        private int mOffset;
        private AppBarLayout mChild;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public int getTopAndBottomOffset() {
            return mOffset;
        }

        /** Sets the offset (0 to -range) and reports it; returns whether it changed. */
        public boolean setTopAndBottomOffset(int offset) {
            if (mChild == null) {
                mOffset = offset;
                return false;
            }
            offset = Math.max(-mChild.getTotalScrollRange(), Math.min(0, offset));
            if (offset == mOffset) return false;
            mChild.offsetTopAndBottom(offset - mOffset);
            mOffset = offset;
            mChild.dispatchOffsetUpdates(offset);
            return true;
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
            mChild = child;
            parent.onLayoutChild(child, layoutDirection);
            mOffset = Math.max(-child.getTotalScrollRange(), Math.min(0, mOffset));
            child.offsetTopAndBottom(mOffset);
            child.dispatchOffsetUpdates(mOffset);
            return true;
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int axes) {
            mChild = child;
            // Scrolls reach the bar only as nested scrolls from the content; unlike the library,
            // dragging or flinging the bar itself does not move it.
            return (axes & View.SCROLL_AXIS_VERTICAL) != 0 && child.getTotalScrollRange() > 0;
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
            // Only upward pre-scrolls move the bar first, so the library's enter-always case,
            // where a downward scroll brings the bar back before the content moves, is not
            // handled.
            if (dy > 0) {
                int before = mOffset;
                setTopAndBottomOffset(mOffset - dy);
                consumed[1] = before - mOffset;
            }
        }

        @Override
        public void onNestedScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dxConsumed, int dyConsumed,
                                   int dxUnconsumed, int dyUnconsumed) {
            if (dyUnconsumed < 0) setTopAndBottomOffset(mOffset - dyUnconsumed);
        }
    }
}
