/*
 * Stand-in for androidx.recyclerview.widget.ItemTouchHelper (AndroidX RecyclerView): swipes items
 * of a RecyclerView sideways. A swipe starts when a touch on an item moves past the touch slop in a
 * direction its Callback's movement flags allow (if isItemViewSwipeEnabled) or through startSwipe;
 * while it lasts the Callback draws the item (onChildDraw, from the decoration's onDraw); on release
 * past the swipe threshold the Callback gets onSwiped with LEFT or RIGHT (UP or DOWN), and clearView
 * at the end either way.
 */
package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper extends RecyclerView.ItemDecoration {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;
    static final int DIRECTION_FLAG_COUNT = 8;

    final Callback mCallback;
    RecyclerView mRecyclerView;
    RecyclerView.ViewHolder mSelected;
    private RecyclerView.ViewHolder mCandidate;
    private float mDownX, mDownY, mDx, mDy;
    private int mSlop;

    private final RecyclerView.OnItemTouchListener mTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = e.getX();
                    mDownY = e.getY();
                    View child = findChildUnder(e.getX(), e.getY());
                    mCandidate = child == null ? null : rv.getChildViewHolder(child);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mSelected == null && mCandidate != null && mCallback.isItemViewSwipeEnabled()) checkSwipe(e);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mSelected != null) {
                        release(e.getActionMasked() == MotionEvent.ACTION_UP);
                        return true;
                    }
                    mCandidate = null;
                    break;
            }
            return mSelected != null;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mSelected == null) return;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    move(e);
                    break;
                case MotionEvent.ACTION_UP:
                    release(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    release(false);
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            if (disallowIntercept && mSelected != null) release(false);
        }
    };

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) return;
        // A previously attached RecyclerView keeps this decoration and touch listener; AndroidX
        // removes them from the old one first.
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            mSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            recyclerView.addItemDecoration(this);
            recyclerView.addOnItemTouchListener(mTouchListener);
        }
    }

    /** Starts swiping the holder with the touch that is going on, if its movement flags allow a swipe. */
    public void startSwipe(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView == null || swipeFlags(viewHolder) == 0) return;
        select(viewHolder);
    }

    private View findChildUnder(float x, float y) {
        for (int i = mRecyclerView.getChildCount() - 1; i >= 0; i--) {
            View c = mRecyclerView.getChildAt(i);
            float tx = c.getTranslationX(), ty = c.getTranslationY();
            if (x >= c.getLeft() + tx && x <= c.getRight() + tx && y >= c.getTop() + ty && y <= c.getBottom() + ty) return c;
        }
        return null;
    }

    private int swipeFlags(RecyclerView.ViewHolder holder) {
        int flags = mCallback.getMovementFlags(mRecyclerView, holder);
        return (flags >> (ACTION_STATE_SWIPE * DIRECTION_FLAG_COUNT)) & 0xff;
    }

    private void checkSwipe(MotionEvent e) {
        float dx = e.getX() - mDownX, dy = e.getY() - mDownY;
        if (Math.abs(dx) <= mSlop && Math.abs(dy) <= mSlop) return;
        int flags = swipeFlags(mCandidate);
        boolean ok = Math.abs(dx) > Math.abs(dy)
                ? (flags & (dx < 0 ? LEFT : RIGHT)) != 0
                : (flags & (dy < 0 ? UP : DOWN)) != 0;
        if (ok) select(mCandidate);
    }

    private void select(RecyclerView.ViewHolder holder) {
        mSelected = holder;
        mDx = mDy = 0;
        if (mRecyclerView.getParent() != null) mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        mRecyclerView.invalidate();
    }

    private void move(MotionEvent e) {
        int flags = swipeFlags(mSelected);
        float dx = e.getX() - mDownX, dy = e.getY() - mDownY;
        mDx = (dx < 0 && (flags & LEFT) == 0) || (dx > 0 && (flags & RIGHT) == 0) ? 0 : dx;
        mDy = (dy < 0 && (flags & UP) == 0) || (dy > 0 && (flags & DOWN) == 0) ? 0 : dy;
        mRecyclerView.invalidate();
    }

    private void release(boolean up) {
        RecyclerView.ViewHolder holder = mSelected;
        float dx = mDx, dy = mDy;
        mSelected = null;
        mCandidate = null;
        mDx = mDy = 0;
        int direction = 0;
        if (up) {
            float threshold = mCallback.getSwipeThreshold(holder);
            // Only distance past the threshold counts; AndroidX also takes a fling faster than the
            // escape velocity as a swipe.
            if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) > mRecyclerView.getWidth() * threshold) direction = dx < 0 ? LEFT : RIGHT;
            else if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > mRecyclerView.getHeight() * threshold) direction = dy < 0 ? UP : DOWN;
        }
        // clearView and onSwiped run at once, without animation; AndroidX first animates the item
        // back or off the screen and calls onSwiped when that animation ends.
        mCallback.clearView(mRecyclerView, holder);
        if (direction != 0) mCallback.onSwiped(holder, direction);
        mRecyclerView.invalidate();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // isCurrentlyActive is always true here; AndroidX passes false while the item animates
        // back after release.
        if (mSelected != null) mCallback.onChildDraw(c, parent, mSelected, mDx, mDy, ACTION_STATE_SWIPE, true);
    }

    public abstract static class Callback {
        public Callback() {
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /**
         * Never called in this stub, which handles only swipes; AndroidX calls it while an item is
         * dragged after a long press or startDrag.
         */
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * DIRECTION_FLAG_COUNT);
        }

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags) | makeFlag(ACTION_STATE_SWIPE, swipeFlags)
                    | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            return .5f;
        }

        /** Moves the item with the swipe. */
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            // AndroidX's default also raises the item's elevation above its siblings while active
            // on API 21 and up, and clearView resets it.
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }

        /** Puts the item back where its layout placed it. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0f);
            viewHolder.itemView.setTranslationY(0f);
        }
    }
}
