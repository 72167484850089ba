// Stand-in for NIM UIKit's com.netease.nim.uikit.business.session.helper.TikTokController: the full-screen video
// controller that shows the video's thumbnail over the player until it plays.
package com.netease.nim.uikit.business.session.helper;

import android.content.Context;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;

public class TikTokController extends BaseVideoController {
    private final ImageView thumb;

    public TikTokController(Context context) {
        super(context);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getThumb() {
        return thumb;
    }

    /** The thumbnail shows in every state but playing. */
    public void setPlayState(int playState) {
        thumb.setVisibility(playState == IjkVideoView.STATE_PLAYING ? GONE : VISIBLE);
    }
}
