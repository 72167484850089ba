/*
 * Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView), written from this
 * project's callers. A ViewGroup that, on measure and layout, lets its LayoutManager ask for the view
 * of each position it shows; views come from ViewHolders created per view type and bound by the
 * Adapter, kept across passes and rebound after notify calls. Decorations add item offsets and
 * draw, the item animator animates inserted and removed items, scroll listeners hear drags and
 * scrolls, and item touch listeners (ItemTouchHelper) get the touches first.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs layout by moving the attached item views to scrap and letting the LayoutManager pull views
 * back per position through the Recycler, then recycling what is left into per-type pools. Adapter
 * notifications shift or invalidate holder positions and mark the view dirty, so the next onLayout
 * reruns the pass. Removed holders stay attached in mDisappearing until the animator reports them
 * finished. Touches go first to an item touch listener that intercepted, then to the drag
 * handling, which shares its deltas with a nested scrolling parent.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    Adapter mAdapter;
    LayoutManager mLayout;
    ItemAnimator mItemAnimator = new DefaultItemAnimator();
    final ArrayList<ItemDecoration> mDecorations = new ArrayList<>();
    final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    final ArrayList<OnItemTouchListener> mTouchListeners = new ArrayList<>();
    final Recycler mRecycler = new Recycler();
    final State mState = new State();
    /** Holders whose item was removed; their views stay until the remove animation ends. */
    final ArrayList<ViewHolder> mDisappearing = new ArrayList<>();
    private final ArrayList<Integer> mInsertedPositions = new ArrayList<>();
    private boolean mDirty = true;
    private boolean mHasFixedSize;
    private int mPassWidth = -1, mPassHeight = -1;
    private int mScrollState = SCROLL_STATE_IDLE;
    private OnItemTouchListener mActiveTouch;
    private boolean mDragging;
    private float mLastX, mLastY;
    private final int mTouchSlop;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override public void onChanged() {
            for (ViewHolder h : attachedHolders()) h.mInvalid = true;
            for (ViewHolder h : mRecycler.mScrap) h.mInvalid = true;
            markDirty();
        }
        @Override public void onItemRangeInserted(int start, int count) {
            for (ViewHolder h : attachedHolders()) if (h.mPosition >= start) h.mPosition += count;
            for (int i = 0; i < count; i++) mInsertedPositions.add(start + i);
            markDirty();
        }
        @Override public void onItemRangeRemoved(int start, int count) {
            for (ViewHolder h : attachedHolders()) {
                if (h.mPosition >= start + count) h.mPosition -= count;
                else if (h.mPosition >= start) { h.mPosition = NO_POSITION; h.mRemoved = true; }
            }
            markDirty();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setNestedScrollingEnabled(true);
        mItemAnimator.mHost = this;
    }

    // ----- setup -----

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.unregisterAdapterDataObserver(mObserver);
        removeAllHolders();
        mAdapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
        markDirty();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout == layout) return;
        if (mLayout != null) mLayout.mRecyclerView = null;
        removeAllHolders();
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
            if (isAttachedToWindow()) layout.onAttachedToWindow(this);
        }
        markDirty();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /**
     * The flag is stored but nothing here reads it, whereas AndroidX uses it to let item change
     * notifications skip a full requestLayout when the size cannot change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
        mHasFixedSize = hasFixedSize;
    }

    public void setItemAnimator(ItemAnimator animator) {
        if (mItemAnimator != null) mItemAnimator.endAnimations();
        mItemAnimator = animator;
        if (animator != null) animator.mHost = this;
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        setWillNotDraw(false);
        markDirty();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mTouchListeners.add(listener);
    }

    // ----- children and holders -----

    public ViewHolder getChildViewHolder(View child) {
        // A view whose params are not this class's LayoutParams gives null here, whereas AndroidX
        // throws IllegalArgumentException for a view that has a different parent.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder h = getChildViewHolder(child);
        return h == null ? NO_POSITION : h.getAdapterPosition();
    }

    private List<ViewHolder> attachedHolders() {
        ArrayList<ViewHolder> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder h = getChildViewHolder(getChildAt(i));
            if (h != null && !mDisappearing.contains(h)) list.add(h);
        }
        return list;
    }

    private void removeAllHolders() {
        if (mItemAnimator != null) mItemAnimator.endAnimations();
        removeAllViews();
        mDisappearing.clear();
        mInsertedPositions.clear();
        mRecycler.mScrap.clear();
        mRecycler.mPool.clear();
    }

    void markDirty() {
        mDirty = true;
        requestLayout();
        invalidate();
    }

    /** Adds a holder's view at index: re-attaches a view kept from the last pass, else adds it. */
    void addHolderView(View view, int index) {
        ViewHolder h = getChildViewHolder(view);
        if (index < 0 || index > getChildCount()) index = getChildCount();
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if (h != null && h.mDetached) {
            h.mDetached = false;
            attachViewToParent(view, index, lp);
        } else if (view.getParent() == null) {
            addViewInLayout(view, index, lp, true);
        }
    }

    /** Removes a finished disappearing holder (called when its remove animation ends). */
    void removeDisappearing(ViewHolder h) {
        if (mDisappearing.remove(h)) {
            removeView(h.itemView);
            mRecycler.recycle(h);
        }
    }

    // ----- measure and layout -----

    private void layoutPass(int width, int widthMode, int height, int heightMode) {
        LayoutManager lm = mLayout;
        lm.mWidth = width; lm.mWidthMode = widthMode; lm.mHeight = height; lm.mHeightMode = heightMode;
        mState.mItemCount = mAdapter == null ? 0 : mAdapter.getItemCount();
        // Removed holders leave the layout: with an animator they fade out first.
        for (ViewHolder h : attachedHolders()) {
            if (h.mRemoved || (h.mPosition >= mState.mItemCount)) {
                h.mRemoved = true;
                if (mItemAnimator != null && !h.mInvalid) {
                    mDisappearing.add(h);
                    mItemAnimator.animateRemove(h);
                } else {
                    removeViewInLayout(h.itemView);
                    mRecycler.recycle(h);
                }
            }
        }
        // Every other attached view goes to scrap and comes back through getViewForPosition.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            ViewHolder h = getChildViewHolder(v);
            if (h != null && !mDisappearing.contains(h)) {
                detachViewFromParent(i);
                h.mDetached = true;
                mRecycler.mScrap.add(h);
            }
        }
        lm.onLayoutChildren(mRecycler, mState);
        for (ViewHolder h : new ArrayList<>(mRecycler.mScrap)) {
            removeDetachedView(h.itemView, false);
            h.mDetached = false;
            mRecycler.recycle(h);
        }
        mRecycler.mScrap.clear();
        // Disappearing views are drawn on top of the rest until their animation ends.
        for (ViewHolder h : mDisappearing) {
            if (h.itemView.getParent() == null) addViewInLayout(h.itemView, -1, h.itemView.getLayoutParams(), true);
            else if (indexOfChild(h.itemView) < 0) attachViewToParent(h.itemView, -1, h.itemView.getLayoutParams());
        }
        mPassWidth = width;
        mPassHeight = height;
        mDirty = false;
        lm.onLayoutCompleted(mState);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null || mAdapter == null) {
            setMeasuredDimension(resolveSize(getPaddingLeft() + getPaddingRight(), widthSpec),
                    resolveSize(getPaddingTop() + getPaddingBottom(), heightSpec));
            return;
        }
        int wMode = MeasureSpec.getMode(widthSpec), hMode = MeasureSpec.getMode(heightSpec);
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        if (wMode == MeasureSpec.UNSPECIFIED) w = 0;
        if (hMode == MeasureSpec.UNSPECIFIED) h = 0;
        layoutPass(w, wMode, h, hMode);
        int minL = Integer.MAX_VALUE, minT = Integer.MAX_VALUE, maxR = Integer.MIN_VALUE, maxB = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (mDisappearing.contains(getChildViewHolder(c))) continue;
            Rect in = ((LayoutParams) c.getLayoutParams()).mDecorInsets;
            minL = Math.min(minL, c.getLeft() - in.left);
            minT = Math.min(minT, c.getTop() - in.top);
            maxR = Math.max(maxR, c.getRight() + in.right);
            maxB = Math.max(maxB, c.getBottom() + in.bottom);
        }
        if (!mLayout.mAutoMeasure) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        int cw = maxR > minL ? maxR - minL : 0, ch = maxB > minT ? maxB - minT : 0;
        cw += getPaddingLeft() + getPaddingRight();
        ch += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(cw, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(ch, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null || mAdapter == null) return;
        int w = r - l, h = b - t;
        if (mDirty || w != mPassWidth || h != mPassHeight || mLayout.mWidthMode != MeasureSpec.EXACTLY
                || mLayout.mHeightMode != MeasureSpec.EXACTLY) {
            layoutPass(w, MeasureSpec.EXACTLY, h, MeasureSpec.EXACTLY);
        }
        // Items inserted since the last pass get their add animation.
        if (!mInsertedPositions.isEmpty()) {
            for (ViewHolder holder : attachedHolders()) {
                if (mInsertedPositions.contains(holder.mPosition) && mItemAnimator != null) mItemAnimator.animateAdd(holder);
            }
            mInsertedPositions.clear();
        }
        if (mItemAnimator != null) mItemAnimator.runPendingAnimations();
        // Sent after every layout here, while AndroidX sends onScrolled(0, 0) only when the range
        // of laid-out positions changed.
        dispatchOnScrolled(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLayout != null) mLayout.onAttachedToWindow(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mItemAnimator != null) mItemAnimator.endAnimations();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    // ----- drawing -----

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : new ArrayList<>(mDecorations)) d.onDraw(c, this, mState);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : new ArrayList<>(mDecorations)) d.onDrawOver(c, this, mState);
    }

    // ----- scrolling -----

    public int getScrollState() {
        return mScrollState;
    }

    void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrollStateChanged(this, state);
    }

    void dispatchOnScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrolled(this, dx, dy);
    }

    /** Scrolls the content by the layout manager and tells the listeners what moved. */
    boolean scrollByInternal(int dx, int dy) {
        if (mLayout == null || mAdapter == null) return false;
        int cx = dx != 0 && mLayout.canScrollHorizontally() ? mLayout.scrollHorizontallyBy(dx, mRecycler, mState) : 0;
        int cy = dy != 0 && mLayout.canScrollVertically() ? mLayout.scrollVerticallyBy(dy, mRecycler, mState) : 0;
        if (cx != 0 || cy != 0) {
            dispatchOnScrolled(cx, cy);
            invalidate();
        }
        return cx != 0 || cy != 0;
    }

    @Override
    public void scrollBy(int x, int y) {
        // Without a layout manager this returns silently, while AndroidX logs an error first.
        scrollByInternal(x, y);
    }

    public void scrollToPosition(int position) {
        if (mLayout != null) {
            mLayout.scrollToPosition(position);
            requestLayout();
        }
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout != null) mLayout.smoothScrollToPosition(this, mState, position);
    }

    public void smoothScrollBy(int dx, int dy) {
        // Jumps the whole distance at once and reports SETTLING then IDLE inside this call,
        // whereas AndroidX animates the scroll over frames and goes idle only when it ends.
        setScrollState(SCROLL_STATE_SETTLING);
        scrollByInternal(dx, dy);
        setScrollState(SCROLL_STATE_IDLE);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mLayout != null && mLayout.canScrollVertically() && mLayout.canScrollBy(direction, true);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return mLayout != null && mLayout.canScrollHorizontally() && mLayout.canScrollBy(direction, false);
    }

    // ----- touch -----

    private boolean itemTouch(MotionEvent e) {
        int action = e.getActionMasked();
        if (mActiveTouch != null) {
            mActiveTouch.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) mActiveTouch = null;
            return true;
        }
        for (OnItemTouchListener l : new ArrayList<>(mTouchListeners)) {
            if (l.onInterceptTouchEvent(this, e)) {
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) mActiveTouch = l;
                return true;
            }
        }
        return false;
    }

    /** Drags the content; a nested scrolling parent (e.g. CoordinatorLayout) gets its share first. */
    private boolean drag(MotionEvent e) {
        if (mLayout == null) return false;
        boolean canH = mLayout.canScrollHorizontally(), canV = mLayout.canScrollVertically();
        float x = e.getRawX(), y = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x; mLastY = y; mDragging = false;
                if (canH || canV) startNestedScroll(canV ? SCROLL_AXIS_VERTICAL : SCROLL_AXIS_HORIZONTAL);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (mLastX - x), dy = (int) (mLastY - y);
                if (!mDragging && ((canH && Math.abs(dx) > mTouchSlop) || (canV && Math.abs(dy) > mTouchSlop))) {
                    mDragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mDragging) {
                    dx = canH ? dx : 0;
                    dy = canV ? dy : 0;
                    int[] parentConsumed = new int[2];
                    if (dispatchNestedPreScroll(dx, dy, parentConsumed, null)) {
                        dx -= parentConsumed[0];
                        dy -= parentConsumed[1];
                    }
                    int cx = dx != 0 && canH ? mLayout.scrollHorizontallyBy(dx, mRecycler, mState) : 0;
                    int cy = dy != 0 && canV ? mLayout.scrollVerticallyBy(dy, mRecycler, mState) : 0;
                    if (cx != 0 || cy != 0) {
                        dispatchOnScrolled(cx, cy);
                        invalidate();
                    }
                    dispatchNestedScroll(cx, cy, dx - cx, dy - cy, null);
                    mLastX = x; mLastY = y;
                }
                break;
            // Releasing a drag ends here with no fling, unlike AndroidX, which flings with the
            // release velocity and reports SETTLING.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                if (mDragging) setScrollState(SCROLL_STATE_IDLE);
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (itemTouch(e)) return true;
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (itemTouch(e)) return true;
        drag(e);
        return mLayout != null && (mLayout.canScrollVertically() || mLayout.canScrollHorizontally());
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (disallow && mActiveTouch == null) {
            for (OnItemTouchListener l : mTouchListeners) l.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    // ===== nested types =====

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public Adapter() {
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        @SuppressWarnings("unchecked")
        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            holder.mInvalid = false;
            holder.mRemoved = false;
            onBindViewHolder(holder, position, new ArrayList<>());
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (!mObservers.contains(observer)) mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onChanged();
        }

        public final void notifyItemInserted(int position) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeInserted(positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeRemoved(position, 1);
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;
        boolean mInvalid = true;
        boolean mRemoved;
        boolean mDetached;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mRemoved ? NO_POSITION : mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        @Deprecated
        public final int getPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public int getViewLayoutPosition() {
            return mViewHolder == null ? NO_POSITION : mViewHolder.getLayoutPosition();
        }

        public int getViewAdapterPosition() {
            return mViewHolder == null ? NO_POSITION : mViewHolder.getAdapterPosition();
        }
    }

    /** Hands views to the layout manager: kept ones first, then pooled ones of the type, else new ones. */
    public final class Recycler {
        final ArrayList<ViewHolder> mScrap = new ArrayList<>();
        final SparseArray<ArrayList<ViewHolder>> mPool = new SparseArray<>();

        public View getViewForPosition(int position) {
            if (mAdapter == null || position < 0 || position >= mAdapter.getItemCount()) {
                throw new IndexOutOfBoundsException("Invalid item position " + position + " (" + mState.getItemCount() + " items)");
            }
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = null;
            for (ViewHolder h : mScrap) {
                if (h.mPosition == position && h.mItemViewType == type) { holder = h; break; }
            }
            if (holder == null) {
                for (ViewHolder h : mScrap) {
                    if (h.mItemViewType == type && (h.mInvalid || h.mPosition >= mState.mItemCount)) { holder = h; holder.mInvalid = true; break; }
                }
            }
            if (holder != null) {
                mScrap.remove(holder);
            } else {
                ArrayList<ViewHolder> pool = mPool.get(type);
                if (pool != null && !pool.isEmpty()) {
                    holder = pool.remove(pool.size() - 1);
                } else {
                    holder = mAdapter.createViewHolder(RecyclerView.this, type);
                }
                holder.mInvalid = true;
            }
            if (holder.mInvalid || holder.mPosition != position) {
                mAdapter.bindViewHolder(holder, position);
            }
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            LayoutParams rlp;
            if (lp instanceof LayoutParams) rlp = (LayoutParams) lp;
            else {
                rlp = (LayoutParams) (lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp));
                holder.itemView.setLayoutParams(rlp);
            }
            rlp.mViewHolder = holder;
            return holder.itemView;
        }

        @SuppressWarnings("unchecked")
        void recycle(ViewHolder h) {
            mScrap.remove(h);
            h.mInvalid = true;
            h.mPosition = NO_POSITION;
            h.mDetached = false;
            ArrayList<ViewHolder> pool = mPool.get(h.mItemViewType);
            if (pool == null) mPool.put(h.mItemViewType, pool = new ArrayList<>());
            // The pool grows without limit here, whereas AndroidX's RecycledViewPool keeps at most
            // five holders per view type by default.
            if (!pool.contains(h)) pool.add(h);
        }
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    /**
     * Places the adapter's items. In onLayoutChildren it asks the Recycler for the view of each
     * position it shows, adds it with addView (in child order) and measures and lays it out.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        int mWidth, mHeight, mWidthMode, mHeightMode;
        boolean mAutoMeasure = true;

        public LayoutManager() {
        }

        public abstract void onLayoutChildren(Recycler recycler, State state);

        public void onLayoutCompleted(State state) {
        }

        public void onAttachedToWindow(RecyclerView view) {
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        /** Whether content lies further in that direction (negative: towards the start). */
        boolean canScrollBy(int direction, boolean vertical) {
            return false;
        }

        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            return 0;
        }

        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            return 0;
        }

        public void scrollToPosition(int position) {
        }

        /** Scrolls just enough to show the item at position, telling the scroll listeners. */
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            // The base LayoutManager in AndroidX only logs that smooth scrolling needs an
            // override; this one scrolls by the item's overhang if it is attached, else through
            // scrollToPosition, e.g. a decorated top 30 px above the padding gives dy -30, and a
            // top 500 px below with the bottom 40 px past the edge gives dy 40.
            View v = findViewByPosition(position);
            if (v == null) {
                scrollToPosition(position);
                requestLayout();
                return;
            }
            int dx = 0, dy = 0;
            if (canScrollVertically()) {
                int top = getDecoratedTop(v) - getPaddingTop(), bottom = getDecoratedBottom(v) - (getHeight() - getPaddingBottom());
                dy = top < 0 ? top : Math.max(0, Math.min(top, bottom));
            }
            if (canScrollHorizontally()) {
                int left = getDecoratedLeft(v) - getPaddingLeft(), right = getDecoratedRight(v) - (getWidth() - getPaddingRight());
                dx = left < 0 ? left : Math.max(0, Math.min(left, right));
            }
            recyclerView.smoothScrollBy(dx, dy);
        }

        public void setAutoMeasureEnabled(boolean enabled) {
            mAutoMeasure = enabled;
        }

        public void requestLayout() {
            if (mRecyclerView != null) mRecyclerView.requestLayout();
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidthMode() {
            return mWidthMode;
        }

        public int getHeightMode() {
            return mHeightMode;
        }

        public int getPaddingLeft() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingLeft();
        }

        public int getPaddingTop() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingTop();
        }

        public int getPaddingRight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingRight();
        }

        public int getPaddingBottom() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingBottom();
        }

        public int getItemCount() {
            Adapter a = mRecyclerView == null ? null : mRecyclerView.getAdapter();
            return a == null ? 0 : a.getItemCount();
        }

        /** Attached item views, in child order (views of removed items that still fade out are left out). */
        public int getChildCount() {
            if (mRecyclerView == null) return 0;
            return mRecyclerView.getChildCount() - countDisappearing();
        }

        public View getChildAt(int index) {
            if (mRecyclerView == null) return null;
            int seen = -1;
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View c = mRecyclerView.getChildAt(i);
                if (mRecyclerView.mDisappearing.contains(mRecyclerView.getChildViewHolder(c))) continue;
                if (++seen == index) return c;
            }
            return null;
        }

        private int countDisappearing() {
            int n = 0;
            for (ViewHolder h : mRecyclerView.mDisappearing) if (h.itemView.getParent() == mRecyclerView) n++;
            return n;
        }

        public int getPosition(View view) {
            return ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        }

        public View findViewByPosition(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                ViewHolder h = mRecyclerView.getChildViewHolder(c);
                if (h != null && !h.mRemoved && h.mPosition == position) return c;
            }
            return null;
        }

        public void addView(View child) {
            addView(child, -1);
        }

        public void addView(View child, int index) {
            mRecyclerView.addHolderView(child, index < 0 ? getChildCount() : index);
        }

        /** Moves every attached item view to scrap, to be handed out again by getViewForPosition. */
        public void detachAndScrapAttachedViews(Recycler recycler) {
            RecyclerView rv = mRecyclerView;
            for (int i = rv.getChildCount() - 1; i >= 0; i--) {
                ViewHolder h = rv.getChildViewHolder(rv.getChildAt(i));
                if (h != null && !rv.mDisappearing.contains(h)) {
                    rv.detachViewFromParent(i);
                    h.mDetached = true;
                    recycler.mScrap.add(h);
                }
            }
        }

        public void offsetChildrenVertical(int dy) {
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).offsetTopAndBottom(dy);
        }

        public void offsetChildrenHorizontal(int dx) {
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).offsetLeftAndRight(dx);
        }

        /** Sums the decorations' offsets for the child into its insets. */
        void computeInsets(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.mDecorInsets.set(0, 0, 0, 0);
            Rect r = new Rect();
            for (ItemDecoration d : mRecyclerView.mDecorations) {
                r.set(0, 0, 0, 0);
                d.getItemOffsets(r, child, mRecyclerView, mRecyclerView.mState);
                lp.mDecorInsets.left += r.left;
                lp.mDecorInsets.top += r.top;
                lp.mDecorInsets.right += r.right;
                lp.mDecorInsets.bottom += r.bottom;
            }
        }

        /**
         * Child spec: a fixed size is exact; on a scrolling axis match_parent takes the known
         * viewport, wrap_content is free; on a fixed axis the parent's bound applies.
         */
        public static int getChildMeasureSpec(int parentSize, int parentMode, int padding, int childDimension, boolean canScroll) {
            int size = Math.max(0, parentSize - padding);
            if (childDimension >= 0) return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
            if (canScroll) {
                if (childDimension == LayoutParams.MATCH_PARENT && parentMode != MeasureSpec.UNSPECIFIED) {
                    return MeasureSpec.makeMeasureSpec(size, parentMode);
                }
                return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            // On a fixed axis under an UNSPECIFIED parent the size becomes 0 here, where AndroidX
            // passes the padded parent size along with UNSPECIFIED.
            if (parentMode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (childDimension == LayoutParams.MATCH_PARENT) return MeasureSpec.makeMeasureSpec(size, parentMode);
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }

        public void measureChild(View child, int widthUsed, int heightUsed) {
            computeInsets(child);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect in = lp.mDecorInsets;
            child.measure(getChildMeasureSpec(mWidth, mWidthMode, getPaddingLeft() + getPaddingRight() + in.left + in.right + widthUsed, lp.width, canScrollHorizontally()),
                    getChildMeasureSpec(mHeight, mHeightMode, getPaddingTop() + getPaddingBottom() + in.top + in.bottom + heightUsed, lp.height, canScrollVertically()));
        }

        public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            measureChild(child, widthUsed + lp.leftMargin + lp.rightMargin, heightUsed + lp.topMargin + lp.bottomMargin);
        }

        public int getDecoratedMeasuredWidth(View child) {
            Rect in = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            return child.getMeasuredWidth() + in.left + in.right;
        }

        public int getDecoratedMeasuredHeight(View child) {
            Rect in = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            return child.getMeasuredHeight() + in.top + in.bottom;
        }

        /** Lays the child out in the box (l, t, r, b), which includes its decoration insets. */
        public void layoutDecorated(View child, int left, int top, int right, int bottom) {
            Rect in = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            child.layout(left + in.left, top + in.top, right - in.right, bottom - in.bottom);
        }

        /** As layoutDecorated, for a box that also includes the child's margins. */
        public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            layoutDecorated(child, left + lp.leftMargin, top + lp.topMargin, right - lp.rightMargin, bottom - lp.bottomMargin);
        }

        public int getDecoratedLeft(View child) {
            return child.getLeft() - ((LayoutParams) child.getLayoutParams()).mDecorInsets.left;
        }

        public int getDecoratedTop(View child) {
            return child.getTop() - ((LayoutParams) child.getLayoutParams()).mDecorInsets.top;
        }

        public int getDecoratedRight(View child) {
            return child.getRight() + ((LayoutParams) child.getLayoutParams()).mDecorInsets.right;
        }

        public int getDecoratedBottom(View child) {
            return child.getBottom() + ((LayoutParams) child.getLayoutParams()).mDecorInsets.bottom;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Animates items the adapter reported as inserted (animateAdd) or removed (animateRemove); the
     * removed item's view stays until dispatchRemoveFinished.
     */
    public abstract static class ItemAnimator {
        RecyclerView mHost;
        private long mAddDuration = 120;
        private long mRemoveDuration = 120;

        public abstract boolean animateAdd(ViewHolder holder);

        public abstract boolean animateRemove(ViewHolder holder);

        public abstract void runPendingAnimations();

        public abstract void endAnimations();

        public abstract boolean isRunning();

        /**
         * Does nothing here; in AndroidX it calls onAddFinished and tells the RecyclerView's
         * animation listener that the holder is done.
         */
        public final void dispatchAddFinished(ViewHolder holder) {
        }

        public final void dispatchRemoveFinished(ViewHolder holder) {
            if (mHost != null) mHost.removeDisappearing(holder);
        }

        public long getAddDuration() {
            return mAddDuration;
        }

        public void setAddDuration(long addDuration) {
            mAddDuration = addDuration;
        }

        public long getRemoveDuration() {
            return mRemoveDuration;
        }

        public void setRemoveDuration(long removeDuration) {
            mRemoveDuration = removeDuration;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
