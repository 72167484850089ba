package com.sh.ylchat.utils.cameralibrary.listener;

import android.graphics.Bitmap;

/**
 * Results of the camera view: a photo, or a recorded video with its first frame.
 */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
