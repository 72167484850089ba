// Stand-in for PictureSelector v2 (com.luck.picture.lib): the settings of one pick. The stand-in screen
// honours the selection mode and the min/max counts and leaves out GIFs when isGif(false); it has no
// camera, previews or grid, so those settings change nothing.
package com.luck.picture.lib;

import android.content.Intent;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        intent = new Intent(selector.fragment.getActivity(), PictureSelectorActivity.class);
    }

    public PictureSelectionModel maxSelectNum(int n) {
        intent.putExtra("max", n);
        return this;
    }

    public PictureSelectionModel minSelectNum(int n) {
        intent.putExtra("min", n);
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        intent.putExtra("mode", mode);
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        intent.putExtra("gif", gif);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int n) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean preview) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public void forResult(int requestCode) {
        selector.fragment.startActivityForResult(intent, requestCode);
    }
}
