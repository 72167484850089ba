/*
 * Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView): lays every
 * item out in one line, top to bottom or left to right (in lines of spanCount() cells for
 * GridLayoutManager), and scrolls that line within the RecyclerView.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

/**
 * Stacks all items along one axis, each cell as wide as the cross size divided by spanCount(), and
 * scrolls by shifting the laid-out children by mOffset. That offset is clamped to how far the
 * content reaches past the viewport. A position set by scrollToPositionWithOffset is turned into
 * an offset at the end of the next layout.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation;
    boolean mReverseLayout;
    /** How far the content is scrolled from its start, and the content's length on the scroll axis. */
    int mOffset, mContent;
    private int mPendingPosition = RecyclerView.NO_POSITION, mPendingOffset;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        if (orientation != mOrientation) {
            mOrientation = orientation;
            mOffset = 0;
            requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    int spanCount() {
        return 1;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    private boolean vertical() {
        return mOrientation == VERTICAL;
    }

    private int viewport() {
        return vertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private boolean viewportKnown() {
        return (vertical() ? getHeightMode() : getWidthMode()) == MeasureSpec.EXACTLY;
    }

    private int maxOffset() {
        return viewportKnown() ? Math.max(0, mContent - viewport()) : 0;
    }

    /**
     * Unlike AndroidX, which fills only enough items to cover the viewport and recycles the rest,
     * this binds, measures and lays out every item on each pass.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int n = state.getItemCount();
        int span = Math.max(1, spanCount());
        boolean vert = vertical();
        int crossStart = vert ? getPaddingLeft() : getPaddingTop();
        int cross = vert ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
        int crossMode = vert ? getWidthMode() : getHeightMode();
        int cell = span == 1 ? cross : cross / span;
        int start = vert ? getPaddingTop() : getPaddingLeft();
        int main = start;
        for (int line = 0; line * span < n; line++) {
            int lineSize = 0;
            for (int c = 0; c < span && line * span + c < n; c++) {
                int p = line * span + c;
                View v = recycler.getViewForPosition(mReverseLayout ? n - 1 - p : p);
                addView(v);
                computeInsets(v);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
                int hMargins = lp.leftMargin + lp.rightMargin, vMargins = lp.topMargin + lp.bottomMargin;
                int hIn = lp.mDecorInsets.left + lp.mDecorInsets.right, vIn = lp.mDecorInsets.top + lp.mDecorInsets.bottom;
                int crossSpec = getChildMeasureSpec(cell, span == 1 ? crossMode : (crossMode == MeasureSpec.UNSPECIFIED ? crossMode : MeasureSpec.EXACTLY),
                        (vert ? hMargins + hIn : vMargins + vIn), vert ? lp.width : lp.height, false);
                int mainSpec = getChildMeasureSpec(viewport(), viewportKnown() ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED,
                        (vert ? vMargins + vIn : hMargins + hIn), vert ? lp.height : lp.width, true);
                if (vert) v.measure(crossSpec, mainSpec);
                else v.measure(mainSpec, crossSpec);
                int w = getDecoratedMeasuredWidth(v) + hMargins, h = getDecoratedMeasuredHeight(v) + vMargins;
                int cs = crossStart + c * cell;
                if (vert) layoutDecoratedWithMargins(v, cs, main - mOffset, cs + w, main - mOffset + h);
                else layoutDecoratedWithMargins(v, main - mOffset, cs, main - mOffset + w, cs + h);
                lineSize = Math.max(lineSize, vert ? h : w);
            }
            main += lineSize;
        }
        mContent = main - start;
        int target = mOffset;
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            View v = findViewByPosition(mPendingPosition);
            if (v != null) target = mOffset + (vert ? getDecoratedTop(v) - ((RecyclerView.LayoutParams) v.getLayoutParams()).topMargin
                    : getDecoratedLeft(v) - ((RecyclerView.LayoutParams) v.getLayoutParams()).leftMargin) - start - mPendingOffset;
            if (viewportKnown()) mPendingPosition = RecyclerView.NO_POSITION;
        }
        target = Math.max(0, Math.min(target, maxOffset()));
        if (target != mOffset) {
            if (vert) offsetChildrenVertical(mOffset - target);
            else offsetChildrenHorizontal(mOffset - target);
            mOffset = target;
        }
    }

    @Override
    boolean canScrollBy(int direction, boolean vertical) {
        return direction < 0 ? mOffset > 0 : mOffset < maxOffset();
    }

    /**
     * Only moves the views already attached, while AndroidX's scroll also recycles views that
     * leave the viewport and adds the ones that enter it.
     */
    private int scrollBy(int d) {
        int target = Math.max(0, Math.min(mOffset + d, maxOffset()));
        int consumed = target - mOffset;
        mOffset = target;
        if (vertical()) offsetChildrenVertical(-consumed);
        else offsetChildrenHorizontal(-consumed);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return vertical() ? scrollBy(dy) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return vertical() ? 0 : scrollBy(dx);
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    /** Scrolls so that the item at position starts offset pixels from the start edge, at the next layout. */
    public void scrollToPositionWithOffset(int position, int offset) {
        mPendingPosition = position;
        mPendingOffset = offset;
        requestLayout();
    }
}
