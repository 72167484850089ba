// Stand-in for Glide 4 (com.bumptech.glide.load): turns a decoded resource into the one shown.
package com.bumptech.glide.load;

public interface Transformation<T> {
    /** outWidth/outHeight: the target view's size, or the resource's own size before layout. */
    T transform(T resource, int outWidth, int outHeight);
}
