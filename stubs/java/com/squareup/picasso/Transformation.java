// Stand-in for Picasso (com.squareup.picasso): turns a decoded bitmap into the one shown (circle, rounded, rotated...).
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface Transformation {
    /** Returns the transformed bitmap; may recycle the source when it returns another one. */
    Bitmap transform(Bitmap source);
}
