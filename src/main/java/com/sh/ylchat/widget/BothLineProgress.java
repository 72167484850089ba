/*
 * Draws a bar centred in the view that gets shorter from both ends as time passes, driven by a
 * runnable posted every interval ms. startRunProgress resets the state and posts the first tick;
 * each tick moves elapsed forward, redraws, and either posts itself again or, once elapsed reaches
 * total, stops and calls the listener once. stopProgress halts it without calling the listener.
 */
package com.sh.ylchat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown line across the view that shrinks from both ends toward the centre; when the time
 * is up it reports onFinished.
 */
public class BothLineProgress extends View {

    public interface OnBothLineProgressFinishListener {
        void onFinished();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnBothLineProgressFinishListener listener;
    private int total;
    private int elapsed;
    private int interval;
    private int step;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Each tick adds interval times step ms, capped at total: with 3000 ms, 10 ms and step
            // 2, elapsed grows 20 ms per 10 ms and ends after 150 ticks.
            elapsed = Math.min(total, elapsed + interval * step);
            invalidate();
            // running is cleared before the listener runs, so a listener that starts a new
            // countdown is not cut short.
            if (elapsed >= total) {
                running = false;
                if (listener != null) {
                    listener.onFinished();
                }
            } else {
                postDelayed(this, interval);
            }
        }
    };

    public BothLineProgress(Context context) {
        this(context, null);
    }

    public BothLineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setOnBothLineProgressFinishListener(OnBothLineProgressFinishListener listener) {
        this.listener = listener;
    }

    /** Runs for durationMillis, redrawing every intervalMillis and advancing step intervals a time. */
    public void startRunProgress(int durationMillis, int intervalMillis, int step) {
        // Any tick still queued from an earlier run is removed before the state is reset.
        removeCallbacks(tick);
        // Values are clamped to at least 1, so zero or negative input cannot divide by zero in
        // onDraw or post with no delay.
        total = Math.max(1, durationMillis);
        interval = Math.max(1, intervalMillis);
        this.step = Math.max(1, step);
        elapsed = 0;
        running = true;
        invalidate();
        postDelayed(tick, interval);
    }

    public void stopProgress() {
        running = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first start, since total is still 0.
        if (total <= 0) {
            return;
        }
        // Fraction of time left: width 1000, elapsed 750 of 3000 gives 0.75, half 375, and a bar
        // from 125 to 875.
        float left = 1f - elapsed / (float) total;
        float half = getWidth() * left / 2f;
        float cx = getWidth() / 2f;
        canvas.drawRect(cx - half, 0, cx + half, getHeight(), paint);
    }
}
