// Stand-in for Glide 4 (com.bumptech.glide.load.resource.bitmap): base of bitmap transformations.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
}
