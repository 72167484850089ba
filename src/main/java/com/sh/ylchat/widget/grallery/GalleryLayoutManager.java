/*
 * Layout manager that lays out every adapter item in a single line, with the item at the scroll
 * offset centred in the padded area. All items share the size of the first one. Scrolling changes
 * the offset and moves the children; the snap listener added by attach rounds the offset to a
 * whole item once scrolling stops. After each layout or scroll, the item transformer gets each
 * child's distance from the middle, measured in item sizes. attach has to be used instead of
 * setLayoutManager alone, or there is no snapping.
 */
package com.sh.ylchat.widget.grallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-row (orientation 0) or one-column gallery whose selected item sits in the middle; after a
 * scroll it settles on the nearest item, and the item transformer styles each item by its
 * distance from the middle.
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;

    /** Styles an item; fraction is its distance from the middle in item sizes (-1..1). */
    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    private final int orientation;
    private ItemTransformer itemTransformer;
    private RecyclerView recyclerView;
    /**
     * Pixels scrolled from item 0 being centred; offset / itemSize is the centred item, kept
     * within 0..(count - 1) * itemSize.
     */
    private int offset;
    /**
     * Main-axis size of item 0, used for every item; 0 until the first layout with items.
     */
    private int itemSize;
    /**
     * Position asked for before itemSize was known; it is applied at the next layout.
     */
    private int pendingPosition = -1;

    private final RecyclerView.OnScrollListener snapListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && itemSize > 0) {
                // Example: itemSize 200 and offset 450 round to item 2, target 400, so the view
                // scrolls back 50 px.
                int target = Math.round(offset / (float) itemSize) * itemSize;
                if (target != offset) scrollByPixels(target - offset);
            }
        }
    };

    public GalleryLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    /** Becomes the layout manager of the RecyclerView. */
    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        recyclerView.removeOnScrollListener(snapListener);
        recyclerView.addOnScrollListener(snapListener);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    private boolean horizontal() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontal();
    }

    @Override
    public boolean canScrollVertically() {
        return !horizontal();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is laid out on each pass, none are recycled while scrolling, so scrolling
        // only moves existing children.
        detachAndScrapAttachedViews(recycler);
        int n = state.getItemCount();
        if (n == 0) {
            return;
        }
        int centerMain = horizontal() ? getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
                : getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int centerCross = horizontal() ? getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2
                : getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        for (int i = 0; i < n; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child), h = getDecoratedMeasuredHeight(child);
            if (i == 0) {
                itemSize = horizontal() ? w : h;
                if (pendingPosition >= 0 && itemSize > 0) {
                    offset = pendingPosition * itemSize;
                    pendingPosition = -1;
                }
                // Keeps the offset valid after the item count or size changes.
                offset = Math.max(0, Math.min(offset, (n - 1) * itemSize));
            }
            // Example: centre 540, itemSize 200, offset 400 and i = 2 give 540 - 100 + 400 - 400 =
            // 440, so item 2 spans 440..640, centred.
            int mainStart = centerMain - itemSize / 2 + i * itemSize - offset;
            if (horizontal()) {
                layoutDecoratedWithMargins(child, mainStart, centerCross - h / 2, mainStart + w, centerCross - h / 2 + h);
            } else {
                layoutDecoratedWithMargins(child, centerCross - w / 2, mainStart, centerCross - w / 2 + w, mainStart + h);
            }
        }
        transformItems();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return horizontal() ? scrollByPixels(dx) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return horizontal() ? 0 : scrollByPixels(dy);
    }

    private int scrollByPixels(int d) {
        // The largest offset centres the last item; with one item, or none, it is 0.
        int max = Math.max(0, (getItemCount() - 1) * itemSize);
        int target = Math.max(0, Math.min(offset + d, max));
        int consumed = target - offset;
        offset = target;
        // Children move opposite to the offset: scrolling forward 30 px moves them 30 px back.
        if (horizontal()) offsetChildrenHorizontal(-consumed);
        else offsetChildrenVertical(-consumed);
        transformItems();
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Before the first layout itemSize is 0, so the offset below is 0 and the position is kept
        // for the next layout. Otherwise the offset can be computed right away.
        pendingPosition = itemSize == 0 ? Math.max(0, position) : -1;
        offset = Math.max(0, position) * itemSize;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The target is clamped to a real item, and only the pixel difference is scrolled; the
        // snap listener then tidies up any remainder.
        int d = Math.max(0, Math.min(position, getItemCount() - 1)) * itemSize - offset;
        if (horizontal()) recyclerView.smoothScrollBy(d, 0);
        else recyclerView.smoothScrollBy(0, d);
    }

    private void transformItems() {
        if (itemTransformer == null || itemSize == 0) {
            return;
        }
        float middle = horizontal() ? getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
                : getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = horizontal() ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // Example: a child middle at 740, a middle at 540 and itemSize 200 give 1. Anything
            // farther is clamped to -1..1.
            float fraction = Math.max(-1f, Math.min(1f, (childMiddle - middle) / itemSize));
            itemTransformer.transformItem(this, child, fraction);
        }
    }
}
