/*
 * Stacks the original bitmap under a radius-25 blurred copy that starts fully transparent, so
 * setBlur fades the blur in by alpha and getBlur reads that alpha back. Both layers have zero
 * insets and fill the same bounds, so the smaller blurred bitmap is stretched over the original.
 */
package com.sh.ylchat.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class BlurDrawableUtil {

    private LayerDrawable layer;
    private Drawable array[] = new Drawable[2];

    public BlurDrawableUtil(Context context, Resources res, Bitmap srcBitmap) {
        array[0] = new BitmapDrawable(res, srcBitmap);
        array[1] = new BitmapDrawable(res, BlurDrawableHelper.doBlur(context, srcBitmap, 25));
        array[1].setAlpha(0);
        layer = new LayerDrawable(array);
        layer.setLayerInset(0, 0, 0, 0, 0);
        layer.setLayerInset(1, 0, 0, 0, 0);
    }

    public LayerDrawable getBlurDrawable() {
        return layer;
    }

    public int getBlur() {
        return array[1].getAlpha();
    }

    /**
     * The value is passed straight to Drawable.setAlpha, which expects 0..255.
     */
    public void setBlur(int progress) {
        array[1].setAlpha(progress);
    }
}
