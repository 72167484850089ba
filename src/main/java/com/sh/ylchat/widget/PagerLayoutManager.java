/*
 * Makes a RecyclerView page one item at a time and reports page changes to an OnViewPagerListener.
 * An internal scroll listener, attached when the layout manager reaches the window, calls settle
 * each time scrolling stops. settle smooth-scrolls the item closest to the start edge into place;
 * when that scroll in turn goes idle, settle runs again and reports the page. The current field is
 * shared by the first-layout report and the page-change reports. onInitComplete is sent only once,
 * because current stays set after the first layout.
 */
package com.sh.ylchat.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sh.ylchat.listener.OnViewPagerListener;

/**
 * One item per page: after a swipe the list settles on the nearest item, and the listener hears
 * the first page (onInitComplete), each newly selected page and the page it left.
 */
public class PagerLayoutManager extends LinearLayoutManager {
    private OnViewPagerListener listener;
    private RecyclerView recyclerView;
    /**
     * Adapter position of the page last reported; NO_POSITION until the first layout that has at
     * least one child.
     */
    private int current = RecyclerView.NO_POSITION;

    private final RecyclerView.OnScrollListener snapListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                settle();
            }
        }
    };

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // Removing before adding keeps the listener from being registered twice if the manager is
        // attached again.
        view.removeOnScrollListener(snapListener);
        view.addOnScrollListener(snapListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Only the first layout with children reports onInitComplete; later layouts find current
        // already set.
        if (current == RecyclerView.NO_POSITION && getChildCount() > 0) {
            View first = nearestChild();
            if (first != null) {
                current = getPosition(first);
                if (listener != null) listener.onInitComplete(first);
            }
        }
    }

    /** Scrolls the nearest item into place, then reports it when it is a new page. */
    private void settle() {
        View nearest = nearestChild();
        if (nearest == null || recyclerView == null) {
            return;
        }
        // Signed distance from the padded start edge to the nearest item, e.g. an item top at 120
        // with top padding 0 gives 120, so the list scrolls 120 px forward.
        int distance = getOrientation() == VERTICAL ? getDecoratedTop(nearest) - getPaddingTop() : getDecoratedLeft(nearest) - getPaddingLeft();
        // A scroll that is still under way returns here; the next idle state re-enters settle with
        // distance 0 and reaches the report below.
        if (distance != 0) {
            if (getOrientation() == VERTICAL) recyclerView.smoothScrollBy(0, distance);
            else recyclerView.smoothScrollBy(distance, 0);
            return;
        }
        int position = getPosition(nearest);
        if (position == current) {
            return;
        }
        // Moving from page 2 to page 3 gives isNext true; going back gives false.
        boolean isNext = position > current;
        // The page left is reported only while its view is still laid out; once it is off screen,
        // findViewByPosition gives null and no onPageRelease is sent.
        View old = findViewByPosition(current);
        if (listener != null && old != null) listener.onPageRelease(isNext, current, old);
        current = position;
        if (listener != null) listener.onPageSelected(position, position == getItemCount() - 1, nearest);
    }

    /**
     * Picks the child whose start edge is closest to the padded start; on a tie the earlier child
     * wins because the test is strict. Returns null when there are no children.
     */
    private View nearestChild() {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int d = Math.abs(getOrientation() == VERTICAL ? getDecoratedTop(child) - getPaddingTop() : getDecoratedLeft(child) - getPaddingLeft());
            if (d < bestDistance) {
                bestDistance = d;
                best = child;
            }
        }
        return best;
    }
}
