/*
 * Lets the user set three parameters. The VIP price display type is saved under showVipPriceType,
 * as gg or th, as soon as a radio button changes. The app name and country id are applied when the
 * next-step button is tapped: the trimmed name goes into the static Constant.API_APPNAME, and the
 * country id is saved through UserSPManager under countryId. Empty inputs leave earlier values
 * alone.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;

/**
 * 设置参数
 */

public class SetParameterActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView mTvTitle;

    @BindView(R.id.et_input_appname)
    EditText mEtAppName;

    @BindView(R.id.et_input_country)
    EditText mEtCountry;

    @BindView(R.id.rg_type)
    RadioGroup mRgType;

    @Override
    protected void onCreate(Bundle arge0) {
        setContentView(R.layout.activity_set_parameter);
        // Binding needs the inflated layout, and it runs before super.onCreate, so the bound
        // fields are set before the base class's onCreate runs.
        ButterKnife.bind(this);
        super.onCreate(arge0);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mTvTitle.setText(getString(R.string.set_parameter_setting_title));
    }

    @Override
    protected void setListener() {
        mRgType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                //官网
                case R.id.rb_gg:
                    UserSPManager.saveVlaueByKey("showVipPriceType", "gg");
                    break;
                // The position of the default label does not affect matching; rb_third is still
                // caught by its own case.
                default:
                    break;
                //第三方
                case R.id.rb_third:
                    UserSPManager.saveVlaueByKey("showVipPriceType", "th");
                    break;
            }
        });
    }

    @Override
    protected void bindData() {

    }

    @OnClick({R.id.toBack, R.id.tv_next_step})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toBack:
                finish();
                break;
            case R.id.tv_next_step:
                String appName = mEtAppName.getText().toString().trim();
                String country = mEtCountry.getText().toString().trim();
                if (!StringUtil.isEmpty(appName)) {
                    Constant.API_APPNAME = appName;
                }
                if (!StringUtil.isEmpty(country)) {
                    UserSPManager.saveVlaueByKey("countryId", country);
                }
                // The confirmation appears even when both fields were empty and nothing changed.
                ToastUtils.show(this, getString(R.string.already_set));
                break;
            default:
                break;
        }
    }
}
