/*
 * Implements an admin sign-in screen that takes an account phone number and a password, rejects
 * empty input, and posts both with a fixed loginType of "11" to a server endpoint while a loading
 * dialog is shown. On a "0" retCode the response body is parsed into a UserModel and its fields
 * are copied into UserSPManager storage. The flow then branches on accountStatus: "1" opens
 * PerfectInfoActivity, and any other value logs into the NIM instant-messaging service and opens
 * MainActivity. loginVideo reads the userId and face_token saved just before it, so it only works
 * after those saves.
 */
package com.sh.ylchat.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.sh.library.util.DateUtil;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.activity.MainActivity;
import com.sh.ylchat.model.UserModel;
import com.sh.ylchat.ui.avchat.config.preference.UserPreferences;
import com.sh.ylchat.ui.avchat.widgets.DemoCache;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class AdminLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the admin phone number, which is also stored under "admin" after a successful login.
     */
    private EditText mEtPhone;
    private EditText mEtPassword;
    /**
     * Set in initData and used only to hide the soft keyboard when the root layout is tapped.
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the superclass onCreate runs, so it is already in place for
        // whatever that call does.
        setContentView(R.layout.activity_admin_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        mEtPhone = (EditText) findViewById(R.id.et_input_admin);
        mEtPassword = (EditText) findViewById(R.id.et_input_password);

    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void setListener() {
        // Three views are clickable: forgot password, next step and the root layout.
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_next_step).setOnClickListener(this);
        findViewById(R.id.ll_root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
                // Tapping the background hides the keyboard; the password field's window token
                // works for either field because both share the activity window.
                inputMethodManager.hideSoftInputFromWindow(mEtPassword.getWindowToken(), 0);
                break;

            // Forgot password currently has no action.
            case R.id.tv_forget_password:

                break;
            case R.id.tv_next_step:
                // Both inputs are trimmed, so "   " becomes "" and triggers the empty-input toast
                // below instead of a request.
                final String admin = mEtPhone.getText().toString().trim();
                final String passWord = mEtPassword.getText().toString().trim();
                if (StringUtil.isEmpty(admin)) {
                    ToastUtils.show(AdminLoginActivity.this, "请输入手机号");
                    return;
                }
                if (StringUtil.isEmpty(passWord)) {
                    ToastUtils.show(AdminLoginActivity.this, "请输入密码");
                    return;
                }
                // The dialog is shown before the request and each callback path dismisses it.
                final LoadingProgressDialog loadingDialog = LoadingProgressDialog.show(AdminLoginActivity.this, getString(R.string.loading1));
                Map<String, String> params = new WeakHashMap<>();
                params.put("phoneNumber", admin);
                params.put("passWord", passWord);
                // The password is sent as typed, with a fixed loginType of "11".
                params.put("loginType", "11");

                // The request runs asynchronously; the outcome arrives through onResponse,
                // onFailure or onFinish on this anonymous callback.
                manager.sendStringByPostMethod(AdminLoginActivity.this, params, "/user/api/v1/1023", new OKManager.Func4() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // isFinishing() skips the dismiss when the activity is already closing.
                        if (loadingDialog != null && !isFinishing()) {
                            loadingDialog.dismiss();
                        }
                        // Any exception while parsing or storing the response falls into the catch
                        // below, which shows a retry toast; values saved before the exception stay
                        // saved.
                        try {
                            // optString gives "" for a missing retCode, so a response without one
                            // takes the error branch.
                            if (jsonObject.optString("retCode").equals("0")) {
                                // 登陆成功
                                UserModel userModel = JSON.parseObject(jsonObject.getString("body"), UserModel.class);
                                UserSPManager.saveVlaueByKey("token", userModel.getToken());
                                UserSPManager.saveVlaueByKey("userId", userModel.getUserId());
                                UserSPManager.saveVlaueByKey("face_token", userModel.getFace_token());
                                UserSPManager.saveVlaueByKey("accountType", userModel.getAccountType());
                                UserSPManager.saveVlaueByKey("loginType", userModel.getLoginType());
                                UserSPManager.saveVlaueByKey("avatarUrl", userModel.getAvatarUrl());
                                UserSPManager.saveVlaueByKey("nick", userModel.getNick());
                                UserSPManager.saveVlaueByKey("accountStatus", userModel.getAccountStatus());
                                UserSPManager.saveVlaueByKey("sex", userModel.getSex());
                                UserSPManager.saveVlaueByKey("isVip", userModel.getIsVip());
                                UserSPManager.saveVlaueByKey("admin", admin);
                                UserSPManager.saveVlaueByKey("isShowAtHome", userModel.getIsShowAtHome());
                                UserSPManager.saveVlaueByKey("authName", userModel.getAuthentication().getNickname());
                                UserSPManager.saveVlaueByKey("authAvatar", userModel.getAuthentication().getAvatarUrl());
                                UserSPManager.saveVlaueByKey("authCityName", userModel.getAuthentication().getCityName());
                                // createdAt is converted from UTC to a local Date and stored as
                                // epoch milliseconds in string form.
                                UserSPManager.saveVlaueByKey("registerTime", String.valueOf(DateUtil.utcToLocal(userModel.getCreatedAt()).getTime()));
                                UserSPManager.saveVlaueByKey("splashIsShowBecomeVip", userModel.getIsOpenVipRecharPopUp());
                                // The popup interval must be numeric text such as "30"; otherwise
                                // parseInt throws and the catch reports the login as failed.
                                UserSPManager.saveIntVlaueByKey("showBecomeVipIntervalTime", Integer.parseInt(userModel.getVipRechargPopUpInterval()));
                                UserSPManager.saveVlaueByKey("FREE_VIDEO_TIME", userModel.getShowNewUserFreeCountTime());
                                // 首冲
                                if (userModel.getProductsList() != null && userModel.getProductsList().size() != 0) {
                                    // Products are saved only when the list is non-empty, so an
                                    // empty or null list leaves any earlier stored value
                                    // untouched.
                                    UserSPManager.saveFirstRecharge("FIRST_RECHARGE_DATA", userModel.getProductsList());
                                }
                                if (userModel.getMediaAmoutList().size() > 0) {
                                    List<UserModel.MediaAmount> mediaAmoutList = userModel.getMediaAmoutList();
                                    // The price list is stored as a JSON string produced by Gson.
                                    String price = new Gson().toJson(mediaAmoutList);
                                    UserSPManager.saveVlaueByKey("private_chat_price", price);
                                }
                                UserSPManager.saveVlaueByKey("countryId", userModel.getCountryCode());
                                UserSPManager.saveVlaueByKey("areaCode", userModel.getAreaCode());
                                if ("1".equals(userModel.getAccountType())){
                                    // The do-not-disturb setting is stored only for accountType
                                    // "1".
                                    UserSPManager.saveVlaueByKey("onOffDoNotDisturb", userModel.getOnOffDoNotDisturb());
                                }
                                // Accounts with status "1" go to PerfectInfoActivity with type "1"
                                // and skip both the NIM login and the loginStatus flag.
                                if (userModel.getAccountStatus().equals("1")) {//1 未完善
                                    Intent intent = new Intent(AdminLoginActivity.this, PerfectInfoActivity.class);
                                    intent.putExtra("type", "1");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // The NIM login is asynchronous, so MainActivity starts
                                    // without waiting for its result.
                                    loginVideo();
                                    // loginStatus "1" is written only on this path.
                                    UserSPManager.saveVlaueByKey("loginStatus", "1");
                                    startActivity(new Intent(AdminLoginActivity.this, MainActivity.class));
                                    finish();
                                }
                            } else {
                                // On a non-zero retCode the server's retMsg is shown, and onFinish
                                // is called to close the dialog.
                                ToastUtils.show(AdminLoginActivity.this, jsonObject.optString("retMsg"));
                                onFinish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(AdminLoginActivity.this, "登录失败，请重试");
                            // onFailure is called directly so the dialog is dismissed on
                            // exceptions too.
                            onFailure(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(String errorNo) {
                        // Only dismisses the dialog; no message is shown on this path.
                        if (loadingDialog != null && !isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (loadingDialog != null && !isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

                break;
        }
    }

    // 登陆音视频服务器
    private void loginVideo() {
        // Account and token come from storage, not from the response, so they must have been saved
        // before this call.
        final String account = UserSPManager.getVlaueByKey("userId");
        String token = UserSPManager.getVlaueByKey("face_token");
        // 登录
        LoginInfo loginInfo = new LoginInfo(account, token);
        NimUIKit.login(loginInfo, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // 保存登录信息
                UserSPManager.saveVlaueByKey("isLoginSuccess", "0");   //用来检查是否登陆成功过
                // On success the flag is "0"; both failure paths below write "1".
                DemoCache.setAccount(account);
                // 初始化消息提醒配置
                initNotificationConfig();
            }

            @Override
            public void onFailed(int code) {
                UserSPManager.saveVlaueByKey("isLoginSuccess", "1");   //用来检查是否登陆成功过
            }

            @Override
            public void onException(Throwable exception) {
                UserSPManager.saveVlaueByKey("isLoginSuccess", "1");   //用来检查是否登陆成功过
            }
        });
    }

    /**
     * 初始化消息提醒配置
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // When no status-bar config has been saved, the one from DemoCache is used and written
        // back, so later calls read it from preferences.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

}
