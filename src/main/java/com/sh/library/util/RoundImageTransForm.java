/*
 * Picasso transformation that paints the image through a clamped bitmap shader into a same-sized
 * rounded rectangle, leaving the corners transparent in a new ARGB_8888 bitmap.
 */
package com.sh.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: rounds the corners of the image with the given radius in pixels.
 */
public class RoundImageTransForm implements Transformation {
    private final int radius;

    public RoundImageTransForm(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader maps source pixels one to one, so a rectangle at the source's full size shows
        // the whole image. radius is used for both corner axes.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Once it has been drawn into result the source is no longer needed, so it is recycled
        // before returning.
        source.recycle();
        return result;
    }
}
