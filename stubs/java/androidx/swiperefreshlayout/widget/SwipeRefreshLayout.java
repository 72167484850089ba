/*
 * Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout (AndroidX SwipeRefreshLayout):
 * holds one content view; pulling down while that view is at its top shows a spinner that follows
 * the finger, and letting go past the distance to trigger sync starts refreshing and calls the
 * OnRefreshListener. setRefreshing shows or hides the spinner without calling it.
 */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Unlike AndroidX, this stub takes no nested-scroll callbacks from its content, so only touches
 * that reach its own intercept and touch handlers can pull the spinner.
 */
public class SwipeRefreshLayout extends ViewGroup {
    public static final int LARGE = 0;
    public static final int DEFAULT = 1;
    private static final float DRAG_RATE = .5f;

    private final ProgressBar mSpinner;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private int mTriggerDistance;
    private int mStartOffset, mEndOffset;
    private int mSpinnerSize;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mBeingDragged;
    private int mPull;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (64 * density);
        mSpinnerSize = (int) (40 * density);
        mStartOffset = -mSpinnerSize;
        mEndOffset = (int) (64 * density);
        mSpinner = new ProgressBar(context);
        mSpinner.setIndeterminate(true);
        mSpinner.setVisibility(GONE);
        addView(mSpinner);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * The spinner shows or hides at once here, where AndroidX animates it in and out.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mPull = 0;
        mSpinner.setVisibility(refreshing ? VISIBLE : GONE);
        requestLayout();
    }

    public void setDistanceToTriggerSync(int distance) {
        mTriggerDistance = distance;
    }

    /**
     * The scale flag is ignored here; AndroidX uses it to scale the spinner while it is pulled.
     */
    public void setProgressViewOffset(boolean scale, int start, int end) {
        mStartOffset = start;
        mEndOffset = end;
        requestLayout();
    }

    public void setSize(int size) {
        if (size != LARGE && size != DEFAULT) return;
        mSpinnerSize = (int) ((size == LARGE ? 56 : 40) * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != mSpinner) return getChildAt(i);
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        View t = target();
        if (t != null) {
            t.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        int s = MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY);
        mSpinner.measure(s, s);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
                    getPaddingTop() + target.getMeasuredHeight());
        }
        int top = mRefreshing ? mEndOffset : mStartOffset + Math.min(mPull, mEndOffset - mStartOffset);
        int left = (getWidth() - mSpinnerSize) / 2;
        mSpinner.layout(left, top, left + mSpinnerSize, top + mSpinnerSize);
        mSpinner.bringToFront();
    }

    private boolean canStart() {
        View t = target();
        return isEnabled() && !mRefreshing && t != null && !t.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStart()) return false;
        // Only the first pointer's y is read; AndroidX tracks the active pointer so a second
        // finger can take over the pull.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop) mBeingDragged = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canStart();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && ev.getY() - mDownY > mTouchSlop) mBeingDragged = true;
                if (mBeingDragged) {
                    mPull = (int) Math.max(0, (ev.getY() - mDownY) * DRAG_RATE);
                    mSpinner.setVisibility(mPull > 0 ? VISIBLE : GONE);
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean trigger = mBeingDragged && ev.getActionMasked() == MotionEvent.ACTION_UP && mPull > mTriggerDistance;
                mBeingDragged = false;
                setRefreshing(trigger);
                if (trigger && mListener != null) mListener.onRefresh();
                return true;
        }
        return false;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
