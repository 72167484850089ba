/*
 * Opens a full-screen capture view for a private chat and hands the result back through EventBus,
 * not an activity result. A photo is posted as a PrivateChatEventMessage of type 1 carrying the
 * saved file as text, and a video as type 2 carrying its recorded path. Either result, or the left
 * button, closes the screen. onResume and onPause forward to the camera view so it follows the
 * activity lifecycle.
 */
package com.sh.ylchat.ui.message.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import com.sh.library.util.ImageUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.PrivateChatEventMessage;
import com.sh.ylchat.utils.cameralibrary.JCameraView;
import com.sh.ylchat.utils.cameralibrary.listener.ClickListener;
import com.sh.ylchat.utils.cameralibrary.listener.JCameraListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class PrivateChatShotActivity extends BaseActivity {

    private JCameraView jCameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private_chat_shot);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
        jCameraView.setMediaQuality(1000 * 1600);
        jCameraView.setMediaQuality(1000 * 1600);
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                PrivateChatEventMessage privateChatEventMessage = new PrivateChatEventMessage(1, ImageUtil.getFile(bitmap) + "");
                // ImageUtil.getFile writes the bitmap out, and concatenating its return value with
                // "" turns it into text; type 1 tells subscribers the payload is an image.
                EventBus.getDefault().post(privateChatEventMessage);
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                //获取视频路径
                finish();
                // finish() only schedules the close, so the event is still posted after it; type 2
                // marks the url as a recorded video.
                PrivateChatEventMessage privateChatEventMessage = new PrivateChatEventMessage(2, url);
                EventBus.getDefault().post(privateChatEventMessage);


            }
        });
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                PrivateChatShotActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindData() {

    }


    @Override
    protected void setListener() {

    }
}
