/*
 * ViewPager for full-screen pictures that adds a drag-down gesture to the normal paging.
 * dispatchTouchEvent watches every event in screen coordinates to tell taps from moves. A mainly
 * downward move past the touch slop starts a drag, whether by interception or in onTouchEvent. The
 * drag moves and scales the view given to setCurrentShowView. On release, the IAnimClose callback
 * decides the outcome, or the view springs back. The caller has to update currentShowView when the
 * page changes and supply IAnimClose; without both no drag starts.
 */
package com.sh.ylchat.widget.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

/**
 * Photo pager that closes by dragging the shown picture down: while dragged the picture follows
 * the finger and shrinks; released far enough down it reports onPictureRelease, otherwise it
 * springs back. A tap without movement reports onPictureClick.
 */
public class BaseAnimCloseViewPager extends ViewPager {

    /**
     * Host callbacks: canDrag can block a drag, for example while a picture is zoomed. The other
     * two receive taps and completed drags.
     */
    public interface IAnimClose {
        boolean canDrag();

        void onPictureClick();

        void onPictureRelease(View view);
    }

    private IAnimClose iAnimClose;
    /**
     * The view that is moved during a drag; it has to match the page on screen.
     */
    private ImageView currentShowView;
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;
    private boolean moved;

    public BaseAnimCloseViewPager(Context context) {
        this(context, null);
    }

    public BaseAnimCloseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setiAnimClose(IAnimClose iAnimClose) {
        this.iAnimClose = iAnimClose;
    }

    public void setCurrentShowView(ImageView currentShowView) {
        this.currentShowView = currentShowView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay stable while the picture moves under the finger.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up with no movement beyond the slop and no drag. It is seen here
                // whichever child handles the events.
                if (!moved && !dragging && iAnimClose != null) {
                    iAnimClose.onPictureClick();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (startsDrag(ev)) {
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** A downward move, more down than sideways, on a picture that may be dragged. */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getRawX() - downX, dy = ev.getRawY() - downY;
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dy > touchSlop && dy > Math.abs(dx)
                && currentShowView != null && iAnimClose != null && iAnimClose.canDrag();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took the gesture, so the drag is detected on the pager itself.
        if (!dragging && startsDrag(ev)) {
            dragging = true;
        }
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Upward movement is clamped to 0, so the picture never rises above its place; sideways
        // movement is followed freely.
        float dy = Math.max(0, ev.getRawY() - downY);
        float dx = ev.getRawX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: height 1200 and dy 300 give scale 0.75; from dy 600 on, the scale stays
                // at 0.5.
                float scale = Math.max(0.5f, 1 - dy / Math.max(1, getHeight()));
                currentShowView.setTranslationX(dx);
                currentShowView.setTranslationY(dy);
                currentShowView.setScaleX(scale);
                currentShowView.setScaleY(scale);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Releasing more than a sixth of the height down closes, e.g. 200 px on a 1200 px
                // pager. A cancel always springs back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > getHeight() / 6f && iAnimClose != null) {
                    iAnimClose.onPictureRelease(currentShowView);
                } else {
                    // Animates back to the resting position and full size in 200 ms.
                    currentShowView.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
                }
                return true;
        }
        return true;
    }
}
