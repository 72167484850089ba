// Stand-in for NIM UIKit's com.netease.nim.uikit.business.session.activity.WatchVideoActivity: plays the video file
// or URL it is started with, full screen; a tap closes it. Needs a manifest entry.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class WatchVideoActivity extends Activity {
    public static final String INTENT_EXTRA_DATA = "EXTRA_DATA";

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(INTENT_EXTRA_DATA, path);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // A bare VideoView with no controller, so there is no play or pause control, unlike NIM
        // UIKit's video screen.
        VideoView video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.setOnClickListener(v -> finish());
        setContentView(root);
        String path = getIntent().getStringExtra(INTENT_EXTRA_DATA);
        if (path != null) {
            video.setVideoPath(path);
            video.setOnPreparedListener(mp -> video.start());
            video.setOnErrorListener((mp, what, extra) -> true);
        }
    }
}
