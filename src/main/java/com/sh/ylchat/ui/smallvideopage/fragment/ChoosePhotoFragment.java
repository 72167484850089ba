/*
 * Thin subclass of the gallery library's BaseGalleryFragment: newInstance creates it, the nested
 * listener lets a host implement the library callback under this class's name, and sendPhtots
 * forwards to the library's sendPhotos.
 */
package com.sh.ylchat.ui.smallvideopage.fragment;

import androidx.fragment.app.Fragment;

import com.litao.android.lib.BaseGalleryFragment;

/**
 * 选择图片：图库页面由图库库的 BaseGalleryFragment 提供（拍照按钮、最多可选数量来自宿主的 Configuration），
 * 宿主实现 OnGalleryAttachedListener 接收选中数量、拍照和选好的图片。
 */
public class ChoosePhotoFragment extends BaseGalleryFragment {

    /**
     * 宿主（ChoosePhotoActivity）实现的图库回调
     */
    public interface OnGalleryAttachedListener extends BaseGalleryFragment.OnGalleryAttachedListener {
    }

    public static Fragment newInstance() {
        return new ChoosePhotoFragment();
    }

    /**
     * 把选中的图片交给宿主（onChoosePhotos）
     */
    public void sendPhtots() {
        sendPhotos();
    }
}
