// Stand-in for youth Banner (com.youth.banner.loader): makes the ImageView of one banner page and loads
// one image into it; the app's loaders fill displayImage.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
