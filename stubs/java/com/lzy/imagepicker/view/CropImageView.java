// Stand-in for lzy ImagePicker (com.lzy.imagepicker.view): an ImageView that crops the bitmap it holds to
// its focus frame's ratio, centred.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum Style {
        RECTANGLE
    }

    private int focusWidth = 1, focusHeight = 1;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFocusSize(int width, int height) {
        if (width > 0 && height > 0) {
            focusWidth = width;
            focusHeight = height;
        }
    }

    /** The held bitmap's largest centred part of the focus ratio, scaled to outX x outY; null when it holds no bitmap. */
    public Bitmap getCropBitmap(int outX, int outY) {
        if (!(getDrawable() instanceof BitmapDrawable)) return null;
        Bitmap b = ((BitmapDrawable) getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int cw = (int) Math.min(w, (long) h * focusWidth / focusHeight), ch = (int) Math.min(h, (long) w * focusHeight / focusWidth);
        b = Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        return outX > 0 && outY > 0 ? Bitmap.createScaledBitmap(b, outX, outY, true) : b;
    }
}
