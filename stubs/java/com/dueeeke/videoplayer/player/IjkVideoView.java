// Stand-in for the dueeeke video player (com.dueeeke.videoplayer.player): the video view. A renderer
// stand-in: it decodes no video; it shows its controller view (with the thumbnail the app loads into it)
// and keeps the play state, volume and mute the app sets.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class IjkVideoView extends FrameLayout {
    public static final int STATE_IDLE = 0, STATE_PLAYING = 3, STATE_PAUSED = 4;

    private PlayerConfig config = new PlayerConfig();
    private BaseVideoController controller;
    private String url;
    private int state = STATE_IDLE, screenScale;
    private boolean mute;
    private float leftVolume = 1, rightVolume = 1;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller != null) addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void start() {
        if (url == null || url.isEmpty()) return;
        // The state goes straight to playing, skipping the library's preparing and prepared
        // states, since nothing is loaded from the url.
        state = STATE_PLAYING;
        if (config.addToPlayerManager) VideoViewManager.instance().setCurrent(this);
    }

    public void pause() {
        if (state == STATE_PLAYING) state = STATE_PAUSED;
    }

    public void resume() {
        if (state == STATE_PAUSED) state = STATE_PLAYING;
    }

    public void stopPlayback() {
        state = STATE_IDLE;
    }

    public void release() {
        state = STATE_IDLE;
        VideoViewManager.instance().remove(this);
    }

    public int getCurrentPlayState() {
        return state;
    }
}
