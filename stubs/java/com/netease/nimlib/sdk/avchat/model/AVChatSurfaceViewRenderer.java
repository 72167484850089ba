// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer: the SurfaceView a
// call's video is drawn on. The stand-in has no camera frames, so it stays an empty surface.
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.view.SurfaceView;

public class AVChatSurfaceViewRenderer extends SurfaceView implements IVideoRender {
    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }
}
