// Stand-in for Glide 4 (com.bumptech.glide): starts a load from a URL/path string, Uri, resource id or any model.
package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class RequestManager {
    public RequestBuilder<Drawable> load(String string) {
        return new RequestBuilder<>(string);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return new RequestBuilder<>(uri);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return new RequestBuilder<>(resourceId);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(model);
    }
}
