/*
 * Clips the ImageView's normal drawing to a rounded rectangle the size of the view. The radius
 * defaults to 8 dp converted to pixels, and setRectAdius replaces it with a pixel value and
 * redraws.
 */
package com.sh.ylchat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners of the given radius in pixels.
 */
public class RoundRectangleImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private int radius;

    public RoundRectangleImageView(Context context) {
        this(context, null);
    }

    public RoundRectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default radius: 8 dp, e.g. 24 px at density 3.
        radius = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setRectAdius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so a change in view size or radius takes effect on
        // the next frame.
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip limited to the image's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
