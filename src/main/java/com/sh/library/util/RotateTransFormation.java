/*
 * Picasso transformation that rotates the image by a fixed number of degrees into a new bitmap
 * sized to the rotated bounds.
 */
package com.sh.library.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: rotates the image by the given degrees.
 */
public class RotateTransFormation implements Transformation {
    private final int degree;

    /**
     * The path argument is ignored; only degree is kept.
     */
    public RotateTransFormation(String path, int degree) {
        this.degree = degree;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // For 0 degrees createBitmap may hand back the source itself, which must not be recycled
        // because it is returned.
        if (result != source) {
            source.recycle();
        }
        return result;
    }
}
