// Stand-in for SimpleCropView (com.isseiaoki.simplecropview): an ImageView that crops the bitmap it holds
// to its crop mode's ratio, centred.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FreeCropImageView extends ImageView {
    public enum CropMode {
        RATIO_3_4(3, 4);

        final int w, h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    private CropMode mode = CropMode.RATIO_3_4;

    public FreeCropImageView(Context context) {
        super(context);
    }

    public FreeCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
    }

    /** The held bitmap's largest centred part of the mode's ratio; null when it holds no bitmap. */
    public Bitmap getCroppedBitmap() {
        if (!(getDrawable() instanceof BitmapDrawable)) return null;
        Bitmap b = ((BitmapDrawable) getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int cw = Math.min(w, h * mode.w / mode.h), ch = Math.min(h, w * mode.h / mode.w);
        return Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
    }
}
