/*
 * Stand-in for androidx.viewpager.widget.ViewPager (AndroidX ViewPager): keeps the current page and
 * the pages within the offscreen limit instantiated from its PagerAdapter, lays them side by side
 * (page width plus page margin) and scrolls to the current one; setCurrentItem and horizontal drags
 * change pages and report to the OnPageChangeListeners; a PageTransformer is applied on scroll.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Unlike AndroidX, this stub saves no instance state, so the current page is not restored after
 * recreation, and it has no decor views, key or arrow paging, or overscroll edge glow.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final Interpolator QUINTIC = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };

    /**
     * Every page here is exactly one client width wide; AndroidX scales each page by the adapter's
     * getPageWidth, which this stub never asks for.
     */
    static final class ItemInfo {
        Object object;
        int position;
    }

    private PagerAdapter mAdapter;
    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private int mPageMargin;
    private Scroller mScroller;
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();
    private OnPageChangeListener mListener;
    private PageTransformer mPageTransformer;
    private int mScrollState = SCROLL_STATE_IDLE;
    private final int mTouchSlop;
    private boolean mDragging;
    private float mDownX, mLastX, mDownY;
    private int mDragStartItem;
    private final Runnable mScrollStep = this::scrollStep;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, QUINTIC);
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) mAdapter.destroyItem(this, ii.position, ii.object);
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, getWidth() > 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        if (changed) {
            for (OnPageChangeListener l : listeners()) l.onPageSelected(item);
        }
        scrollToItem(smoothScroll);
    }

    public void setOffscreenPageLimit(int limit) {
        limit = Math.max(1, limit);
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate();
        }
    }

    public void setPageMargin(int marginPixels) {
        mPageMargin = marginPixels;
        requestLayout();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * AndroidX also gives pages a hardware layer and repopulates when a transformer is set; this
     * stub only stores it and turns on reversed drawing.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mPageTransformer = transformer;
        setChildrenDrawingOrderEnabled(transformer != null && reverseDrawingOrder);
        transformPages();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Children are reversed in plain child order, which follows when pages were added;
        // AndroidX first sorts children by page position, so reversed drawing here can differ once
        // pages are recreated out of order.
        return childCount - 1 - i;
    }

    private ArrayList<OnPageChangeListener> listeners() {
        ArrayList<OnPageChangeListener> all = new ArrayList<>(mListeners);
        if (mListener != null) all.add(0, mListener);
        return all;
    }

    // ----- pages -----

    private ItemInfo infoFor(int position) {
        for (ItemInfo ii : mItems) if (ii.position == position) return ii;
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) if (mAdapter.isViewFromObject(child, ii.object)) return ii;
        return null;
    }

    /** Instantiates the pages within the offscreen limit of the current one and destroys the rest. */
    void populate() {
        if (mAdapter == null) return;
        int count = mAdapter.getCount();
        int first = Math.max(0, mCurItem - mOffscreenPageLimit), last = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        mAdapter.startUpdate(this);
        for (ItemInfo ii : new ArrayList<>(mItems)) {
            if (ii.position < first || ii.position > last) {
                mItems.remove(ii);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int p = first; p <= last; p++) {
            if (infoFor(p) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = p;
                ii.object = mAdapter.instantiateItem(this, p);
                mItems.add(ii);
            }
        }
        ItemInfo cur = infoFor(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, cur == null ? null : cur.object);
        mAdapter.finishUpdate(this);
    }

    void dataSetChanged() {
        int count = mAdapter.getCount();
        boolean needPopulate = false;
        int newCur = mCurItem;
        mAdapter.startUpdate(this);
        for (ItemInfo ii : new ArrayList<>(mItems)) {
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) continue;
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(ii);
                mAdapter.destroyItem(this, ii.position, ii.object);
                needPopulate = true;
            } else if (newPos != ii.position) {
                if (ii.position == mCurItem) newCur = newPos;
                ii.position = newPos;
                needPopulate = true;
            }
        }
        mAdapter.finishUpdate(this);
        newCur = Math.max(0, Math.min(newCur, count - 1));
        boolean changed = newCur != mCurItem;
        mCurItem = newCur;
        populate();
        if (changed) {
            for (OnPageChangeListener l : listeners()) l.onPageSelected(newCur);
        }
        if (needPopulate || changed) scrollToItem(false);
    }

    // ----- measure and layout -----

    private int clientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageSpan() {
        return clientWidth() + mPageMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        populate();
        int w = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE) c.measure(ws, hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = clientWidth(), span = pageSpan();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            ItemInfo ii = mAdapter == null ? null : infoForChild(c);
            int left = getPaddingLeft() + (ii == null ? 0 : ii.position * span);
            c.layout(left, getPaddingTop(), left + w, getPaddingTop() + c.getMeasuredHeight());
        }
        if (mScrollState != SCROLL_STATE_SETTLING && !mDragging) scrollTo(mCurItem * span, 0);
        transformPages();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    // ----- scrolling -----

    private void setScrollState(int state) {
        if (mScrollState == state) return;
        mScrollState = state;
        for (OnPageChangeListener l : listeners()) l.onPageScrollStateChanged(state);
    }

    private void scrollToItem(boolean smooth) {
        int target = mCurItem * pageSpan();
        if (!smooth || getWidth() == 0 || target == getScrollX()) {
            mScroller.forceFinished(true);
            removeCallbacks(mScrollStep);
            scrollTo(target, 0);
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int dx = target - getScrollX();
        int duration = Math.min(600, (int) (Math.abs(dx) / (float) Math.max(1, pageSpan()) * 300) + 100);
        mScroller.startScroll(getScrollX(), 0, dx, 0, duration);
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    private void scrollStep() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            if (!mScroller.isFinished()) {
                postOnAnimation(mScrollStep);
                return;
            }
        }
        scrollTo(mCurItem * pageSpan(), 0);
        setScrollState(SCROLL_STATE_IDLE);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int span = pageSpan();
        if (span <= 0 || mItems.isEmpty()) return;
        int position = Math.max(0, l / span);
        int offsetPixels = l - position * span;
        float offset = offsetPixels / (float) span;
        for (OnPageChangeListener lsn : listeners()) lsn.onPageScrolled(position, offset, offsetPixels);
        transformPages();
    }

    private void transformPages() {
        if (mPageTransformer == null || mAdapter == null) return;
        int w = clientWidth();
        if (w <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            float pos = (c.getLeft() - getPaddingLeft() - getScrollX()) / (float) w;
            mPageTransformer.transformPage(c, pos);
        }
    }

    // ----- touch -----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first pointer's x is read; AndroidX tracks the active pointer so a
                // second finger can take over the drag.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mDragStartItem = mCurItem;
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    mScroller.forceFinished(true);
                    removeCallbacks(mScrollStep);
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
                // AndroidX first lets a child that can scroll horizontally keep the gesture; this
                // stub claims any mostly horizontal move past the paging slop.
                if (!mDragging && dx > mTouchSlop && dx * 0.5f > dy) {
                    mLastX = ev.getX();
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    private void startDrag() {
        mDragging = true;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragStartItem = mCurItem;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mLastX = ev.getX();
                    startDrag();
                }
                if (mDragging) {
                    int max = (mAdapter.getCount() - 1) * pageSpan();
                    int x = (int) Math.max(0, Math.min(max, getScrollX() + (mLastX - ev.getX())));
                    mLastX = ev.getX();
                    scrollTo(x, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float moved = ev.getX() - mDownX;
                    int target = mDragStartItem;
                    // The target depends only on distance, more than a quarter of the client width
                    // from the down point; AndroidX also weighs fling velocity and how far the
                    // current page has scrolled.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(moved) > clientWidth() / 4f) {
                        target += moved < 0 ? 1 : -1;
                    }
                    setCurrentItem(target, true);
                }
                return true;
        }
        return false;
    }

    // ----- nested types -----

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
