/*
 * Blurs a bitmap and returns a new one an eighth of the size on each side. doBlur clamps the
 * radius, then uses the RenderScript intrinsic blur on a downscaled copy when the radius is at
 * most 6 on API levels above 16. Otherwise it calls fastBlur, a two-pass stack blur that
 * downscales its own copy. The input bitmap is never written to.
 */
package com.sh.ylchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurDrawableHelper {

    /**
     * The downscale factor: an 800x600 input is blurred at 100x75, so each output pixel stands for
     * an 8x8 block of the source.
     */
    public static final int SCALE = 8;

    public static Bitmap doBlur(Context context, Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap bmp = null;
        // Zero, negative and values above 25 all become 25, keeping the radius within what
        // ScriptIntrinsicBlur accepts.
        if (radius <= 0 || radius > 25) {
            radius = 25;
        }
        // Radii from just over 6 up to 25, including the 25 used by the clamp, always take the
        // fastBlur path.
        if (radius <= 6 && Build.VERSION.SDK_INT > 16) {
            // A side shorter than 8 pixels scales to 0, which createScaledBitmap rejects with an
            // exception.
            bmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE, false);
            RenderScript rs = RenderScript.create(context);
            final Allocation input = Allocation.createFromBitmap(rs, bmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            final Allocation output = Allocation.createTyped(rs, input.getType());
            final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(bmp);
            rs.destroy();
        } else {
            bmp = fastBlur(bitmap, radius);
        }
        return bmp;
    }

    // Stack blur on a copy scaled down by SCALE; a horizontal pass followed by a vertical pass.
    public static Bitmap fastBlur(Bitmap bitmap, float radius) {
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE, false);

        // The radius is truncated, so 0.5 gives 0 and the method returns null.
        int r = ((int) radius);
        if (r < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] _pix = new int[w * h];
        bitmap.getPixels(_pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // div is the window width; r = 25 gives 51 pixels.
        int div = r + r + 1;
        int[] r_pix = new int[wh];
        int[] g_pix = new int[wh];
        int[] b_pix = new int[wh];
        int p, yp, yi, yw;
        // Holds each column's or row's clamped neighbour index. It is filled on the first row or
        // column and reused for the rest.
        int[] vMIN = new int[Math.max(w, h)];

        // divsum = (r+1)^2, the sum of the triangular weights r+1-|j| over the window. With r = 25
        // it is 676, so dv has 173056 entries. The largest weighted sum, 255*676, is still a valid
        // index.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int[] dv = new int[256 * divsum];
        for (int i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }
        yw = yi = 0;

        int[][] stack = new int[div][3];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rOutsum, gOutsum, bOutsum, rInsum, gInsum, bInsum;
        int rSum, gSum, bSum, x, y, i, rbs;

        int radiusPlus = r + 1;
        for (y = 0; y < h; y++) {
            rInsum = gInsum = bInsum = rOutsum = gOutsum = bOutsum = rSum = gSum = bSum = 0;
            // Seeds the stack with pixels -r..r of the row, clamped to the row edges. Entries at j
            // <= 0 go to the outgoing sums and j > 0 to the incoming sums.
            for (int j = -r; j <= r; j++) {
                p = _pix[(yi + Math.min(wm, Math.max(j, 0)))];
                sir = stack[j + r];
                sir[0] = (p & 0x00ff0000) >> 16;
                sir[1] = (p & 0x0000ff00) >> 8;
                sir[2] = (p & 0x000000ff);
                rbs = radiusPlus - Math.abs(j);
                rSum += sir[0] * rbs;
                gSum += sir[1] * rbs;
                bSum += sir[2] * rbs;
                if (j > 0) {
                    rInsum += sir[0];
                    gInsum += sir[1];
                    bInsum += sir[2];
                } else {
                    rOutsum += sir[0];
                    gOutsum += sir[1];
                    bOutsum += sir[2];
                }
            }
            stackpointer = r;

            for (x = 0; x < w; x++) {

                // Each step writes the average for x, then slides the window one pixel right. It
                // drops the oldest entry, reads the pixel r+1 ahead (clamped to the last column)
                // into that slot, and moves the new centre entry from the incoming sums to the
                // outgoing sums.
                r_pix[yi] = dv[rSum];
                g_pix[yi] = dv[gSum];
                b_pix[yi] = dv[bSum];
                rSum -= rOutsum;
                gSum -= gOutsum;
                bSum -= bOutsum;
                // Adding div keeps the value non-negative, so the modulo picks the oldest slot,
                // the one being replaced.
                stackstart = stackpointer - r + div;
                sir = stack[stackstart % div];
                rOutsum -= sir[0];
                gOutsum -= sir[1];
                bOutsum -= sir[2];
                if (y == 0) {
                    vMIN[x] = Math.min(x + r + 1, wm);
                }
                p = _pix[yw + vMIN[x]];
                sir[0] = (p & 0x00ff0000) >> 16;
                sir[1] = (p & 0x0000ff00) >> 8;
                sir[2] = (p & 0x000000ff);
                rInsum += sir[0];
                gInsum += sir[1];
                bInsum += sir[2];
                rSum += rInsum;
                gSum += gInsum;
                bSum += bInsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer) % div];
                rOutsum += sir[0];
                gOutsum += sir[1];
                bOutsum += sir[2];
                rInsum -= sir[0];
                gInsum -= sir[1];
                bInsum -= sir[2];
                yi++;
            }
            yw += w;
        }
        // The vertical pass reads the per-channel results of the horizontal pass, not the original
        // pixels.
        for (x = 0; x < w; x++) {
            rInsum = gInsum = bInsum = rOutsum = gOutsum = bOutsum = rSum = gSum = bSum = 0;
            yp = -r * w;
            for (i = -r; i <= r; i++) {
                yi = Math.max(0, yp) + x;
                sir = stack[i + r];
                sir[0] = r_pix[yi];
                sir[1] = g_pix[yi];
                sir[2] = b_pix[yi];
                rbs = radiusPlus - Math.abs(i);
                rSum += r_pix[yi] * rbs;
                gSum += g_pix[yi] * rbs;
                bSum += b_pix[yi] * rbs;
                if (i > 0) {
                    rInsum += sir[0];
                    gInsum += sir[1];
                    bInsum += sir[2];
                } else {
                    rOutsum += sir[0];
                    gOutsum += sir[1];
                    bOutsum += sir[2];
                }
                // yp stops advancing at the last row, so images shorter than the radius repeat
                // their bottom row; Math.max clamps the top.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = r;
            for (y = 0; y < h; y++) {
                // The original alpha is kept; only RGB is replaced.
                _pix[yi] = (0xff000000 & _pix[yi]) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];
                rSum -= rOutsum;
                gSum -= gOutsum;
                bSum -= bOutsum;
                stackstart = stackpointer - r + div;
                sir = stack[stackstart % div];
                rOutsum -= sir[0];
                gOutsum -= sir[1];
                bOutsum -= sir[2];
                if (x == 0) {
                    vMIN[y] = Math.min(y + radiusPlus, hm) * w;
                }
                p = x + vMIN[y];
                sir[0] = r_pix[p];
                sir[1] = g_pix[p];
                sir[2] = b_pix[p];
                rInsum += sir[0];
                gInsum += sir[1];
                bInsum += sir[2];
                rSum += rInsum;
                gSum += gInsum;
                bSum += bInsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                rOutsum += sir[0];
                gOutsum += sir[1];
                bOutsum += sir[2];
                rInsum -= sir[0];
                gInsum -= sir[1];
                bInsum -= sir[2];
                yi += w;
            }
        }
        // The result is written into the scaled copy, which is what gets returned.
        bitmap.setPixels(_pix, 0, w, 0, 0, w, h);
        return (bitmap);
    }

}
