/*
 * Collects the user's gender and submits it, either as a guest login when the incoming loginType
 * is "10" or as a profile update otherwise. onClick records the choice in mSexPosition (0 or 1, -1
 * until picked), refreshes the icons and submit button, and on a debounced submit builds a
 * parameter map for ILoginPresenter. The activity also implements LoginView: those methods toggle
 * one reusable loading dialog, show toasts, copy a UserModel into UserSPManager and move on to
 * MainActivity.
 */
package com.sh.ylchat.ui.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.activity.MainActivity;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.UserModel;
import com.sh.ylchat.presenter.ILoginPresenter;
import com.sh.ylchat.presenter.IMainPresenter;
import com.sh.ylchat.presenter.LoginPresenterCompl;
import com.sh.ylchat.presenter.MainPresenterCompl;
import com.sh.ylchat.utils.DeviceUuidFactory;
import com.sh.ylchat.utils.LocationUtils;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.view.LoginView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PerfectInfoActivity extends BaseActivity implements View.OnClickListener, LoginView {

    @BindView(R.id.iv_sex_male)
    ImageView mIvSexMale;
    @BindView(R.id.iv_sex_female)
    ImageView mIvSexFeMale;
    @BindView(R.id.tv_sex_male)
    TextView mTvSexMale;
    @BindView(R.id.tv_sex_female)
    TextView mTvSexFeMale;
    @BindView(R.id.tv_enter)
    TextView mBtnSubmit;

    //0 女， 1男
    private int mSexPosition = -1;

    private IMainPresenter iMainPresenter;
    private ILoginPresenter iLoginPresenter;

    /**
     * Extras read in initData; loginType "10" sends submit down the guest path, and phoneNumber
     * decides whether updateUserInfo identifies the user by phone number or by openId.
     */
    private String loginType;
    private String phoneNumber;
    private String openId;

    /**
     * Time of the last accepted submit click in epoch milliseconds; starting at 0 lets the first
     * click through.
     */
    private long lastClickTime = 0;

    /**
     * Created once in initData and reused by showLoadingView and hindLoadingView.
     */
    private LoadingProgressDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_perfect_info);
        // Binding fills the @BindView fields, which changeSexView below needs.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // With mSexPosition still -1 this only gives the submit button its not-selected
        // background.
        changeSexView();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        loginType = intent.getStringExtra("loginType");
        phoneNumber = intent.getStringExtra("phoneNumber");
        openId = intent.getStringExtra("openId");

        iLoginPresenter = new LoginPresenterCompl(this, this);
        // Each presenter is handed this activity; the main presenter is used only in
        // toMainActivity.
        iMainPresenter = new MainPresenterCompl(null,this);

        // The dialog is shown and dismissed straight away so that an instance exists for
        // showLoadingView to reuse.
        loadingDialog = LoadingProgressDialog.show(this, getString(R.string.loading5));
        loadingDialog.dismiss();
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
    }

    @Override
    protected void setListener() {
        mIvSexMale.setOnClickListener(this);
        mIvSexFeMale.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
    }

    @Override
    public void onClick(View v) {
        if (v == mIvSexMale) {
            mSexPosition = 1;
            changeSexView();
        } else if (v == mIvSexFeMale) {
            mSexPosition = 0;
            changeSexView();
        } else if (v == mBtnSubmit) {
            // Clicks within 1000 ms of the last accepted one are dropped without updating
            // lastClickTime: accepted at 5000, a click at 5600 (600 ms) is ignored, one at 6100
            // (1100 ms) goes through.
            long currentMillis = System.currentTimeMillis();
            long deltaTime = currentMillis - lastClickTime;
            if (deltaTime > 1000) {
                lastClickTime = currentMillis;
                //游客登录或修改个人资料
                if("10".equals(loginType)){
                    touristLogin();
                }else{
                    updateUserInfo();
                }
            }
        }
    }

    /**
     * 游客登录
     */
    private void touristLogin() {
        //0 女， 1 男
        if (mSexPosition == -1) {
            // The toast is the only feedback; nothing is sent.
            ToastUtils.show(this, getString(R.string.no_choose_gender));
            return;
        }

        // Unlike updateUserInfo, the guest request sends no userId, deviceId, phoneNumber or
        // openId.
        Map<String, String> params = new HashMap<>();
        params.clear();
        //登录方式，10游客登录
        params.put("loginType", "10");
        params.put("marketingCode", Constant.CHANNEL);
        //设备类型
        params.put("deviceType", "1");
        //是否开启IM
        params.put("imCode", "N");
        // Sent as the string "0" or "1", since the -1 case has already returned.
        params.put("sex", mSexPosition + "");
        params.put("simCountry",LocationUtils.getCountryCodeBySim(this));
        params.put("langCountry",LocationUtils.getCountryCodeByLanguage(this));
        params.put("timezoneCountry",LocationUtils.getTimeZone());
        // authCode is added only when a stored uniqueId exists; otherwise the key is absent from
        // the map.
        String android_id = UserSPManager.getVlaueByKey("uniqueId");
        if (!StringUtil.isEmpty(android_id)) {
            params.put("authCode", android_id);
        }
        iLoginPresenter.touristLogin(params);
    }

    /**
     * 改变用户选择性别
     */
    private void changeSexView() {
        // judgeIsChoose runs first so the button background follows the state even when
        // mSexPosition is -1, which matches no case and leaves icons and labels unchanged.
        judgeIsChoose();
        switch (mSexPosition) {
            case 0:
                // Female chosen: female icon selected and its label in #333333, male icon
                // unselected and its label dimmed to #cacaca; case 1 mirrors this.
                mIvSexMale.setImageResource(R.mipmap.icon_male_unselect);
                mIvSexFeMale.setImageResource(R.mipmap.icon_female_select);
                mTvSexFeMale.setTextColor(Color.parseColor("#333333"));
                mTvSexMale.setTextColor(Color.parseColor("#cacaca"));
                break;
            case 1:
                mIvSexMale.setImageResource(R.mipmap.icon_male_select);
                mIvSexFeMale.setImageResource(R.mipmap.icon_female_unselect);
                mTvSexMale.setTextColor(Color.parseColor("#333333"));
                mTvSexFeMale.setTextColor(Color.parseColor("#cacaca"));
                break;
        }
    }

    /**
     * 判断是否选择了性别
     */
    private void judgeIsChoose() {
        if (mSexPosition != -1) {
            mBtnSubmit.setBackgroundResource(R.drawable.bg_blue_alipay);
        }else{
            mBtnSubmit.setBackgroundResource(R.drawable.bg_not_select_sex);
        }
    }

    /**
     * 修改用户信息
     **/
    private void updateUserInfo() {
        //0 女， 1 男
        if (mSexPosition == -1) {
            ToastUtils.show(this, getString(R.string.no_choose_gender));
            return;
        }

        Map<String, String> params = new WeakHashMap<>();
        //登录方式
        params.put("loginType", loginType);

        // An empty phoneNumber means the user is identified by openId, so only one of the two
        // identifiers is sent.
        if (StringUtil.isEmpty(phoneNumber)) {
            params.put("openId", openId);
        } else {
            params.put("phoneNumber", phoneNumber);
        }
        params.put("sex", mSexPosition + "");
        params.put("marketingCode", Constant.CHANNEL);
        params.put("deviceType", "1");
        // deviceId prefers the IMEI kept in AppRunData and falls back to
        // DeviceUuidFactory.getOaid() when that is empty.
        params.put("deviceId", StringUtil.isEmpty(AppRunData.getPhotoImei()) ? DeviceUuidFactory.getOaid() : AppRunData.getPhotoImei());
        // userId is read back from UserSPManager, where saveUserData stores it.
        params.put("userId", UserSPManager.getVlaueByKey("userId"));
        params.put("simCountry",LocationUtils.getCountryCodeBySim(this));
        params.put("langCountry",LocationUtils.getCountryCodeByLanguage(this));
        params.put("timezoneCountry",LocationUtils.getTimeZone());
        String android_id = UserSPManager.getVlaueByKey("uniqueId");
        if (!StringUtil.isEmpty(android_id)) {
            params.put("authCode", android_id);
        }
        // loginType is passed again alongside the map.
        iLoginPresenter.updateUserInfo(params, loginType);
    }


    @Override
    public void toPerfectUserInfo(String phoneNumber, String loginType, String openId) {

    }

    @Override
    public void uploadUserInfo() {

    }

    @Override
    public void showLoadingView() {
        // Relies on initData having created loadingDialog.
        loadingDialog.show();
    }

    @Override
    public void hindLoadingView() {
        // Dismisses only when the dialog exists and the activity is not finishing.
        if(loadingDialog!=null&&!isFinishing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToastView(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void toMainActivity() {
        // Calls the main presenter with an empty string before leaving this screen.
        iMainPresenter.loginVideo("");
        //进入主页
        Intent intent = new Intent(this, MainActivity.class);
        // This path always marks MainActivity's start with isRegister=true.
        intent.putExtra("isRegister", true);
        startActivity(intent);
        // finish() only schedules teardown, so the loginStatus write after it still runs.
        finish();
        //设置已登录
        UserSPManager.saveVlaueByKey("loginStatus", "1");
    }

    @Override
    public void saveUserData(UserModel userInfo) {
        // Copies each UserModel field into UserSPManager under its own key; the authentication
        // sub-object supplies authName, authAvatar and authCityName.
        UserSPManager.saveVlaueByKey("token", userInfo.getToken());
        UserSPManager.saveVlaueByKey("userId", userInfo.getUserId());
        UserSPManager.saveVlaueByKey("face_token", userInfo.getFace_token());
        UserSPManager.saveVlaueByKey("accountType", userInfo.getAccountType());
        UserSPManager.saveVlaueByKey("loginType", userInfo.getLoginType());
        UserSPManager.saveVlaueByKey("accountStatus", userInfo.getAccountStatus());
        UserSPManager.saveVlaueByKey("sex", userInfo.getSex());
        UserSPManager.saveVlaueByKey("avatarUrl", userInfo.getAvatarUrl());
        UserSPManager.saveVlaueByKey("nick", userInfo.getNick());
        UserSPManager.saveVlaueByKey("isShowAtHome", userInfo.getIsShowAtHome());
        UserSPManager.saveVlaueByKey("authName", userInfo.getAuthentication().getNickname());
        UserSPManager.saveVlaueByKey("authAvatar", userInfo.getAuthentication().getAvatarUrl());
        UserSPManager.saveVlaueByKey("authCityName", userInfo.getAuthentication().getCityName());
        //国家id和区号
        UserSPManager.saveVlaueByKey("countryId", userInfo.getCountryCode());
        UserSPManager.saveVlaueByKey("areaCode", userInfo.getAreaCode());

        // Later in this method, the VIP interval is stored as an int parsed from its string, and
        // registerTime as the current epoch milliseconds in string form.
        UserSPManager.saveVlaueByKey("isVip", userInfo.getIsVip());
        //开屏页是否显示成为vip
        UserSPManager.saveVlaueByKey("splashIsShowBecomeVip", userInfo.getIsOpenVipRecharPopUp());
        //开屏页显示成为vip 间隔时间
        UserSPManager.saveIntVlaueByKey("showBecomeVipIntervalTime", Integer.parseInt(userInfo.getVipRechargPopUpInterval()));
        //注册成功当前时间
        UserSPManager.saveVlaueByKey("registerTime", String.valueOf(new Date().getTime()));
        //新用户免费视频通话次数
        UserSPManager.saveVlaueByKey("FREE_VIDEO_TIME", userInfo.getShowNewUserFreeCountTime());
        // The price list is serialized to JSON with Gson only when non-empty, so an empty list
        // leaves any earlier private_chat_price value in place.
        if (userInfo.getMediaAmoutList().size() > 0) {
            List<UserModel.MediaAmount> mediaAmoutList = userInfo.getMediaAmoutList();
            UserSPManager.saveVlaueByKey("private_chat_price", new Gson().toJson(mediaAmoutList));
        }
        // First-recharge products are handed over as the list itself, without conversion here.
        UserSPManager.saveFirstRecharge("FIRST_RECHARGE_DATA", userInfo.getProductsList());
    }
}
