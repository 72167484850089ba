/*
 * Runs a record-only camera screen whose videos are saved to the app's movies folder, or to a
 * "video" folder under internal files when that is unavailable. A successful recording compresses
 * its first frame to JPEG, posts the path and bytes on EventBus and closes the screen. The back
 * control and a general camera error close it without posting, while a missing audio permission
 * only shows a message and leaves it open. The camera view is started and stopped with the
 * activity's resume and pause.
 */
package com.sh.ylchat.ui.smallvideopage.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.MediaRecordEventEntry;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.cameralibrary.JCameraView;
import com.sh.ylchat.utils.cameralibrary.listener.ErrorListener;
import com.sh.ylchat.utils.cameralibrary.listener.JCameraListener;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Records a short video for a moment or the anchor approval. Both openers take a video only, so
 * the camera is set to recording. The result goes back on EventBus as a MediaRecordEventEntry
 * (video path and the first frame as JPEG bytes); leaving without recording posts nothing.
 */
public class MediaRecorderActivity extends BaseActivity {

    /**
     * Set in initView; setListener, onResume and onPause all dereference it, so they depend on
     * initView having run before them.
     */
    private JCameraView jCameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initView's findViewById lookups need it in
        // place whenever they run.
        setContentView(R.layout.activity_media_recorder);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        jCameraView = findViewById(R.id.jcameraview);
        // getExternalFilesDir returns null when shared storage is not available, so the next line
        // falls back to a "video" folder under internal storage.
        File folder = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (folder == null) folder = new File(getFilesDir(), "video");
        jCameraView.setSaveVideoPath(folder.getAbsolutePath());
        jCameraView.setMediaQuality(1000 * 1600);
        jCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_RECORDER);
    }

    @Override
    protected void setListener() {
        jCameraView.setJCameraLisenter(new JCameraListener() {
            /**
             * Not offered here: the view only records.
             */
            @Override
            public void captureSuccess(Bitmap bitmap) {
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // thumb stays null when the view reports no first frame, and the event is still
                // posted with a null thumbnail.
                byte[] thumb = null;
                if (firstFrame != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // JPEG at quality 80 on a 0 to 100 scale.
                    firstFrame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    thumb = out.toByteArray();
                }
                EventBus.getDefault().post(new MediaRecordEventEntry(url, thumb));
                // Closing right after posting means each recording session sends at most one
                // result.
                finish();
            }
        });
        // Leaving by the left control posts no event, so a subscriber gets nothing when the user
        // backs out.
        jCameraView.setLeftClickListener(() -> finish());
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                ToastUtils.show(MediaRecorderActivity.this, getString(R.string.jcamera_error));
                finish();
            }

            @Override
            public void AudioPermissionError() {
                ToastUtils.show(MediaRecorderActivity.this, getString(R.string.jcamera_audio_error));
            }
        });
    }

    @Override
    protected void bindData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle so the camera is reopened when the screen returns to the
        // foreground.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }
}
