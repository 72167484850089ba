/*
 * Draws expanding, fading circles centred in the view. While running, the creator runnable adds
 * the current uptime to the ripples list every speed milliseconds and asks for a redraw. onDraw
 * turns each timestamp into a progress fraction of duration, which sets both the radius and the
 * alpha. It drops ripples that have finished, and keeps requesting animation frames while any
 * remain. stop only halts creation, so the existing ripples play out.
 */
package com.sh.ylchat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that grow from the centre and fade out: a new one every "speed" ms, each living
 * "duration" ms, while started.
 */
public class RippleIntroView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Creation times in uptime milliseconds, oldest first; entries are removed in onDraw once they
     * are duration old.
     */
    private final List<Long> ripples = new ArrayList<>();
    private int duration = 2000;
    private int speed = 500;
    private boolean running;
    private long lastCreated;

    private final Runnable creator = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            lastCreated = SystemClock.uptimeMillis();
            ripples.add(lastCreated);
            invalidate();
            // Reschedules itself, so one start keeps producing ripples until stop removes the
            // pending callback.
            postDelayed(this, speed);
        }
    };

    public RippleIntroView(Context context) {
        this(context, null);
    }

    public RippleIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        // Values of 0 or less become 1 ms, so the repost delay is never zero or negative.
        this.speed = Math.max(1, speed);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void start() {
        if (!running) {
            running = true;
            post(creator);
        }
    }

    /** Stops adding ripples; those already shown fade out. */
    public void stop() {
        running = false;
        removeCallbacks(creator);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        // The colour's alpha is read once as the base, and each ripple is a fraction of it.
        int baseAlpha = paint.getAlpha();
        Iterator<Long> it = ripples.iterator();
        while (it.hasNext()) {
            // Example: with duration 2000, a ripple created 500 ms ago has fraction 0.25. It is
            // drawn at a quarter of the largest radius, with 75% of the base alpha.
            float fraction = (now - it.next()) / (float) duration;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            paint.setAlpha((int) (baseAlpha * (1f - fraction)));
            canvas.drawCircle(cx, cy, maxRadius * fraction, paint);
        }
        // Restores the base alpha so the next frame does not start from the last ripple's faded
        // value.
        paint.setAlpha(baseAlpha);
        if (!ripples.isEmpty()) {
            // Keeps redrawing until every ripple has expired, which is what lets ripples fade
            // after stop.
            postInvalidateOnAnimation();
        }
    }
}
