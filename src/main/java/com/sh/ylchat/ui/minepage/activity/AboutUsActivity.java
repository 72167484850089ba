/*
 * Shows the app's version and, when a different version name has been stored, an update entry that
 * hands the download and install to UpdateManager. The overridden hooks find the views, fill in
 * the version and update visibility, and wire the back and update clicks. onActivityResult resumes
 * installation when the install-permission request comes back OK.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.utils.UpdateManager;
import com.sh.ylchat.utils.UserSPManager;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private RelativeLayout mRlBack;
    private TextView mTvUpdate;//更新
    private TextView mTvUpdateHint;//有版本更新
    private UpdateManager updateManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place if the base class
        // looks up views during its own onCreate.
        setContentView(R.layout.activity_about_us);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.login_bar_color);
        RelativeLayout mRlTitle = findViewById(R.id.Rl_title);
        mRlBack = findViewById(R.id.toBack);
        TextView mTvTitle = findViewById(R.id.title_text);
        mTvUpdateHint = findViewById(R.id.tv_update_hint);
        mTvUpdate = findViewById(R.id.tv_update);
        mRlTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        mTvTitle.setText(getString(R.string.string_setting_about));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindData() {
        TextView version=findViewById(R.id.version);
        // The label is "V " followed by the running version name.
        StringBuffer stringBuffer=new StringBuffer("V ");
        stringBuffer.append(AppRunData.VERSION_NAME);
        version.setText(stringBuffer);
        //没有最新版本或最新版本与当前版本相同时隐藏更新入口
        if(StringUtil.isEmpty(UserSPManager.getVlaueByKey("latest_version_name"))||UserSPManager.getVlaueByKey("latest_version_name").equals(AppRunData.VERSION_NAME)){
            mTvUpdate.setVisibility(View.GONE);
            mTvUpdateHint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        mRlBack.setOnClickListener(v -> finish());
        mTvUpdate.setOnClickListener(v -> {
             // A new UpdateManager is built on each tap with the stored download URL, and the
             // field keeps the latest one for onActivityResult.
             updateManager = new UpdateManager(this, UserSPManager.getVlaueByKey("latest_version_url"),"1");
            updateManager.updateApp();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled here; any other result goes to super, while OK results never
        // reach it.
        if (Activity.RESULT_OK != resultCode) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // updateManager is null until the update entry has been tapped, so an install result is
        // acted on only after that tap on this screen.
        if (null != updateManager && requestCode == updateManager.REQUEST_CODE_INSTALL_PERMISSION) {
            updateManager.installApk();
        }
    }
}
