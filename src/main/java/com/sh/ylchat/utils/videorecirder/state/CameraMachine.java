package com.sh.ylchat.utils.videorecirder.state;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;

import com.sh.ylchat.utils.videorecirder.CameraInterface;

/**
 * Camera actions of one preview screen (context and preview view of that screen). The open
 * callback is optional: after a switch it (when given) is told that the other camera is open.
 */
public class CameraMachine {
    private CameraInterface.CameraOpenOverCallback callback;

    public CameraMachine(Context context, View view, CameraInterface.CameraOpenOverCallback callback) {
        this.callback = callback;
    }

    /**
     * Switches between front and back camera and keeps previewing into holder.
     */
    public void swtich(SurfaceHolder holder, float screenProp) {
        CameraInterface.getInstance().switchCamera(holder, screenProp);
        if (callback != null) {
            callback.cameraHasOpened();
        }
    }
}
