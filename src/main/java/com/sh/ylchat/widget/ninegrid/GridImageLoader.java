package com.sh.ylchat.widget.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import com.sh.ylchat.utils.ImageLoadUtil;

/**
 * Loads the grid's pictures with the app's image loader.
 */
public class GridImageLoader implements NineGridView.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        ImageLoadUtil.loadImage(url, imageView);
    }
}
