/*
 * Glide bitmap transformation that fills a new ARGB_8888 bitmap of the requested size with the
 * source, scaled and centred to cover it. It draws a rounded rectangle with a bitmap shader. Each
 * corner turned off through setNeedCorner is then painted over with a plain square of the same
 * shader, which gives back a sharp corner. All four corners are round unless setNeedCorner says
 * otherwise.
 */
package com.sh.ylchat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation: centre-crops the bitmap to the target size and rounds the chosen corners.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private final float radius;
    private boolean leftTop = true, rightTop = true, leftBottom = true, rightBottom = true;

    public RoundedCornersTransform(Context context, int radius) {
        this.radius = radius;
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        // A non-positive requested size falls back to the source's own size on that axis.
        int width = outWidth > 0 ? outWidth : source.getWidth();
        int height = outHeight > 0 ? outHeight : source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Cover scaling: example source 100x50 into 200x200 gives scale max(2, 4) = 4. The image
        // becomes 400x200 and is shifted by (200 - 400) / 2 = -100 on x and 0 on y, so the middle
        // part shows.
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The same shader paints every shape below, so the squared corners match the image under
        // them.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Square off the corners that are not wanted round
        if (!leftTop) canvas.drawRect(0, 0, radius, radius, paint);
        // Each square is radius by radius, which is exactly the area the rounded corner left
        // empty.
        if (!rightTop) canvas.drawRect(width - radius, 0, width, radius, paint);
        if (!leftBottom) canvas.drawRect(0, height - radius, radius, height, paint);
        if (!rightBottom) canvas.drawRect(width - radius, height - radius, width, height, paint);
        return result;
    }
}
