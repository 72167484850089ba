/*
 * Shows one image full screen in a zoomable PhotoView, sized to the screen width using an optional
 * width-to-height ratio from the intent, and closes on a tap on the root layout.
 */
package com.sh.ylchat.ui.message.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.StringUtils;

import uk.co.senab.photoview.PhotoView;

public class ShowBigImageActivity extends BaseActivity {
    private PhotoView image;
    private String url = "";
    private String picRatio;
    private RelativeLayout mRlRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, so both window changes
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_big_image);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        picRatio = getIntent().getStringExtra("picRatio");
        url = getIntent().getStringExtra("photoUrl");

    }

    @Override
    protected void initView() {
        mRlRoot = findViewById(R.id.rl_root);
        image = (PhotoView) findViewById(R.id.iv_photo);
    }

    @Override
    protected void bindData() {

        if (!StringUtils.isEmpty(picRatio)) {
            double ratio = Double.parseDouble(picRatio);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            layoutParams.width = AppRunData.SCREEN_WIDTH;
            // Height is screen width divided by the ratio: with a 1080px screen and picRatio "1.5"
            // the image is 1080 by 720. A null or empty ratio keeps the layout's own size, and a
            // non-numeric one makes parseDouble throw.
            layoutParams.height = (int) (layoutParams.width / ratio);
            image.setLayoutParams(layoutParams);
        }

        ImageLoadUtil.loadImage(url, image);
    }

    @Override
    protected void setListener() {
        mRlRoot.setOnClickListener(view -> finish());
    }
}
