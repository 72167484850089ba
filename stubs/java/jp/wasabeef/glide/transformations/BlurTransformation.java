// Stand-in for glide-transformations (jp.wasabeef.glide.transformations): blurs the bitmap. It scales the
// bitmap down by `sampling`, then runs two box-blur passes of `radius` pixels each way (close to a Gaussian).
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private final int radius, sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        int w = Math.max(1, source.getWidth() / sampling), h = Math.max(1, source.getHeight() / sampling);
        Bitmap b = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] p = new int[w * h], t = new int[w * h];
        b.getPixels(p, 0, w, 0, 0, w, h);
        for (int i = 0; i < 2; i++) {
            pass(p, t, w, h, radius);
            pass(t, p, h, w, radius);
        }
        b.setPixels(p, 0, w, 0, 0, w, h);
        return b;
    }

    /** Box-blurs each row of `in` (w x h) and writes it transposed into `out` (h x w). */
    private static void pass(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w, a = 0, rd = 0, g = 0, bl = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += c >>> 24; rd += (c >> 16) & 255; g += (c >> 8) & 255; bl += c & 255;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (a / div) << 24 | (rd / div) << 16 | (g / div) << 8 | bl / div;
                int add = in[row + Math.min(x + r + 1, w - 1)], rem = in[row + Math.max(x - r, 0)];
                a += (add >>> 24) - (rem >>> 24);
                rd += ((add >> 16) & 255) - ((rem >> 16) & 255);
                g += ((add >> 8) & 255) - ((rem >> 8) & 255);
                bl += (add & 255) - (rem & 255);
            }
        }
    }
}
