package com.sh.ylchat.widget.ninegrid;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pictures of a NineGridView and what a tap on one of them does.
 */
public abstract class NineGridViewAdapter {
    protected Context context;
    private final ArrayList<String> imageUrls;

    public NineGridViewAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls == null ? new ArrayList<>() : imageUrls;
    }

    ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    protected abstract void onImageItemClick(Context context, NineGridView nineGridView, int index, ArrayList<String> imageUrls);
}
