// Stand-in for SVGAPlayer (com.opensource.svgaplayer): the ImageView that plays an SVGADrawable. A
// renderer stand-in: startAnimation marks it playing; with a loop count set (setLoops > 0) each loop lasts
// the nominal length, onRepeat comes between loops and onFinished at the end. With loops 0 (the default)
// it plays until detached. Detaching stops it.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private int loops, played;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            if (++played < loops) {
                if (callback != null) callback.onRepeat();
                postDelayed(this, SVGAVideoEntity.LOOP_MS);
                return;
            }
            animating = false;
            if (callback != null) callback.onFinished();
        }
    };

    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) return;
        removeCallbacks(loopEnd);
        animating = true;
        played = 0;
        if (loops > 0) postDelayed(loopEnd, SVGAVideoEntity.LOOP_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(loopEnd);
        animating = false;
    }
}
