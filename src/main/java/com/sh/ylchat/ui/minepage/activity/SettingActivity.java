/*
 * Settings screen. initData measures the cache size, initView finds the views, bindData shows the
 * cache size and an update marker, and setListener routes every clickable view to the single
 * onClick switch. From there clicks open web pages or the about and blacklist screens, clear the
 * cache, or raise confirmation dialogs for logout and account cancellation. A confirmed
 * cancellation posts a request through deleteAccount and logs out on success. Ten rapid taps on
 * one text view open SetParameterActivity through the tap-time array in continuousClick.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.library.util.StringUtil;
import com.sh.library.widget.AlertMsgDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.ui.pay.WebViewActivity;
import com.sh.ylchat.utils.AboutUserUtils;
import com.sh.ylchat.utils.DataCleanManager;
import com.sh.ylchat.utils.OtherDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRlBack;
    private TextView mTvCatchNews;
    private RelativeLayout mRlScore;
    private RelativeLayout mRlCacheClean;
    private TextView mTvCacheSize;
    private RelativeLayout mRlAbout, mRlLogout;
    /**
     * Default shown when the cache size cannot be read; initData overwrites it before bindData
     * displays it.
     */
    private String cacheSize = "0KB";
    /**
     * Shared between the cancellation dialog opened from onClick and deleteAccount, which
     * dismisses it after a successful request.
     */
    private Dialog mDialog;
    private TextView mTvPolicy;
    private TextView mTvAgreement;
    private TextView tv_click;
    static final long DURATION = 10000;//事件时间间隔
    static final int COUNTS = 10;//点击次数
    /**
     * Holds the uptimes of the last COUNTS taps, oldest first; a new or reset array starts filled
     * with zeros.
     */
    long[] mHits = new long[COUNTS];//模拟数组队列

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView, bindData and setListener all look up views from this layout, so the layout is
        // set first.
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        try {
            // Any failure while measuring the cache is caught, and the screen shows "0KB" instead.
            cacheSize = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
            cacheSize = "0KB";
        }
    }

    @Override
    protected void initView() {
        mTvPolicy = findViewById(R.id.tv_policy);
        mTvAgreement = findViewById(R.id.tv_agreement);
        mDialog = new Dialog(this, R.style.dialog);
        setSystemBarColor(true, R.color.login_bar_color);
        mRlBack = findViewById(R.id.toBack);
        mTvCatchNews = findViewById(R.id.tv_is_catch_newmind);
        mRlScore = findViewById(R.id.rl_score);
        if (!"2".equals(UserSPManager.getVlaueByKey("accountType"))) {
            mRlScore.setVisibility(View.GONE);
        } else {
            mRlScore.setVisibility(View.GONE);
        }
        mRlCacheClean = findViewById(R.id.rl_cache_clean);
        mTvCacheSize = findViewById(R.id.tv_cache_size);
        mRlAbout = findViewById(R.id.rl_about);
        tv_click = findViewById(R.id.tv_click);
        mRlLogout = findViewById(R.id.rl_logout);
        findViewById(R.id.Rl_title).setBackgroundColor(Color.parseColor("#ffffff"));
        TextView textView = findViewById(R.id.title_text);
        textView.setText(getString(R.string.string_setting_title));
    }

    @Override
    protected void bindData() {
        mTvCacheSize.setText(cacheSize);
        // The update marker is made visible only when a latest version name is stored and differs
        // from the running version; otherwise the layout's own visibility for it is left
        // untouched.
        if (!StringUtil.isEmpty(UserSPManager.getVlaueByKey("latest_version_name")) &&
                !UserSPManager.getVlaueByKey("latest_version_name").equals(AppRunData.VERSION_NAME)) {
            // On the "Google" channel the marker stays hidden even when a newer version is
            // recorded.
            if ("Google".equals(Constant.CHANNEL)) {
                findViewById(R.id.ll_have_update).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_have_update).setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void setListener() {
        mTvCatchNews.setOnClickListener(this);
        mRlScore.setOnClickListener(this);
        mRlCacheClean.setOnClickListener(this);
        mRlAbout.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        mRlLogout.setOnClickListener(this);
        tv_click.setOnClickListener(this);
        findViewById(R.id.rl_black_list).setOnClickListener(this);
        findViewById(R.id.rl_contact_us).setOnClickListener(this);
        findViewById(R.id.rl_cancellation).setOnClickListener(this);
        mTvPolicy.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This id is not registered in setListener; the route visible here is this activity
            // being passed as the listener to OtherDialog.showCancelConfirmDialog in the
            // rl_cancellation case.
            case R.id.delete_account_confirm_tv://确定注销用户名
                deleteAccount();
                break;
            case R.id.tv_policy://隐私协议
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", Constant.privacyPolicy);
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
                break;
            case R.id.tv_agreement://用户协议
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("url", Constant.userAgreement);
                intent2.putExtra("title", "用户协议");
                startActivity(intent2);
                break;
            case R.id.rl_score:
                try {
                    ToastUtils.show(this, "需要跳转新的地址");
                } catch (Exception e) {
                    ToastUtils.show(this, getString(R.string.string_failure_open_application_market));
                }
                break;
            case R.id.rl_cache_clean:
                DataCleanManager.clearAllCache(this);
                ToastUtils.show(this, getString(R.string.string_clear_cache_success));
                // The label is set to "0KB" directly rather than measured again after clearing.
                mTvCacheSize.setText("0KB");
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.rl_black_list:
                startActivity(new Intent(this, BlackActivity.class));
                break;
            case R.id.tv_click://多次点击 打开设置
                continuousClick();
                break;
            case R.id.rl_contact_us: //跳转到三方网页
                Intent intent3 = new Intent(this, WebViewActivity.class);
                intent3.putExtra("url", Constant.contactUsUrl);
                intent3.putExtra("title", "Contact Us");
                startActivity(intent3);
                break;
            case R.id.rl_cancellation:
                OtherDialog.showCancelConfirmDialog(this, mDialog, this);
                break;
            case R.id.rl_logout:
                // Only confirming logs out; the onCancel callback does nothing.
                AlertMsgDialog.showDialog(this,
                        getString(R.string.string_hint_title),
                        getString(R.string.string_confirmation_withdrawal),
                        getString(R.string.string_personal_sure),
                        new AlertMsgDialog.CallBack() {
                            @Override
                            public void onConfirm() {
                                AboutUserUtils.logOut(SettingActivity.this);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }
                );
                break;
            case R.id.toBack:
                finish();
                break;
        }
    }

    //注销个人信息
    private void deleteAccount() {
        TreeMap<String, String> param = new TreeMap<>();
        // Sends an empty parameter map of its own to the cancellation endpoint.
        OKManager.getInstance().sendStringByPostMethod(this, param, "/user/api/v1/1038", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                // A retCode of "0" counts as success: the dialog is dismissed if it is still
                // showing, the user is logged out, and then stored preferences are cleared, in
                // that order. Any other code shows the server's retMsg as a toast.
                if ("0".equals(result.optString("retCode"))) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    AboutUserUtils.logOut(SettingActivity.this);
                    UserSPManager.ClearSpData();
                } else {
                    ToastUtils.show(SettingActivity.this, result.optString("retMsg"));
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //连续点击
    private void continuousClick() {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // After the shift, mHits[0] holds the time of the tap nine taps before the current one, so
        // the check passes when ten taps fall within DURATION. For example, a tenth tap at 20000
        // ms with the first at 12000 ms gives 12000 >= 10000 and opens the screen, while a first
        // tap at 9000 ms does not.
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Resetting the array stops the very next tap from meeting the window again and
            // reopening the screen.
            mHits = new long[COUNTS];//重新初始化数组
            Intent intent = new Intent(this, SetParameterActivity.class);
            startActivity(intent);
        }
    }
}
