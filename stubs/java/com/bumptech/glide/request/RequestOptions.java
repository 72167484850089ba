// Stand-in for Glide 4 (com.bumptech.glide.request): placeholder, error drawable and transformation of a load.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class RequestOptions {
    public int placeholderId, errorId;
    public boolean centerCrop;
    public Transformation<Bitmap> transformation;

    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        RequestOptions o = new RequestOptions();
        o.transformation = transformation;
        return o;
    }

    /**
     * Here this only sets a flag; Glide's centerCrop() adds a center-crop transformation to the
     * load.
     */
    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }
}
