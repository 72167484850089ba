// Stand-in for lzy ImagePicker, the app's customised fork (com.lzy.imagepicker): the settings that the
// picker screen (ImageGridActivity) reads: single or multiple choice, crop or not, crop frame and output size.
package com.lzy.imagepicker;

import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static final ImagePicker INSTANCE = new ImagePicker();

    public ImageLoader imageLoader;
    public boolean multiMode = true, crop = true, freeCrop;
    public FreeCropImageView.CropMode freeCropMode;
    public CropImageView.Style style = CropImageView.Style.RECTANGLE;
    public int focusWidth, focusHeight, outPutX, outPutY;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /** With free crop on, the crop keeps the mode's ratio instead of the focus frame's. */
    public void setFreeCrop(boolean freeCrop, FreeCropImageView.CropMode mode) {
        this.freeCrop = freeCrop;
        this.freeCropMode = mode;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
