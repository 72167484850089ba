/*
 * Crops a Picasso image to its centred square and paints that square through a circular shader,
 * optionally with a stroked ring around it. The input bitmap is always recycled and a new
 * ARGB_8888 bitmap is returned.
 */
package com.sh.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: crops the image to a circle, with a border of borderWidth pixels in
 * borderColor (no border when the colour is -1).
 */
public class CircleImageTransForm implements Transformation {
    private final int borderWidth;
    private final int borderColor;

    /**
     * The url argument is not stored, so only the border settings affect the output.
     */
    public CircleImageTransForm(String url, int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // For a 300x200 source, size is 200, x is 50 and y is 0, so the middle 200x200 area is
        // kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        // With a border, the picture circle shrinks by borderWidth and the ring fills the outer
        // band. For size 200 and width 4, the image radius is 96 and the stroke is centred at 98,
        // covering 96 to 100.
        boolean border = borderColor != -1 && borderWidth > 0;
        canvas.drawCircle(r, r, border ? r - borderWidth : r, paint);
        if (border) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setColor(borderColor);
            ring.setStrokeWidth(borderWidth);
            canvas.drawCircle(r, r, r - borderWidth / 2f, ring);
        }
        // createBitmap may return the source itself when no crop is needed, so only a distinct
        // square is recycled here; the source is recycled just below in every case.
        if (squared != source) {
            squared.recycle();
        }
        source.recycle();
        return result;
    }
}
