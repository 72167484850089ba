// Stand-in for Picasso 2.71828 (com.squareup.picasso): the entry point, Picasso.get().load(...).
package com.squareup.picasso;

import android.net.Uri;

import java.io.File;

public class Picasso {
    private static final Picasso INSTANCE = new Picasso();

    public static Picasso get() {
        return INSTANCE;
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(uri);
    }

    public RequestCreator load(String path) {
        return new RequestCreator(path == null || path.isEmpty() ? null : (path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path)));
    }

    public RequestCreator load(int resourceId) {
        return new RequestCreator(resourceId);
    }
}
