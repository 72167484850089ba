// Stand-in for the dueeeke video player (com.dueeeke.videoplayer.player): holds the one video view that
// plays with addToPlayerManager() set; starting another releases it.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private IjkVideoView current;

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    void setCurrent(IjkVideoView view) {
        if (current != null && current != view) current.release();
        current = view;
    }

    void remove(IjkVideoView view) {
        if (current == view) current = null;
    }

    public void releaseVideoPlayer() {
        if (current != null) current.release();
        current = null;
    }
}
