/*
 * Drives the launch decision. bindData checks the stored agreement flag, then toNext chooses
 * between the main screen for a stored login with a token, the visible login choices after a
 * log-out, and an automatic quick login. Quick login chains two asynchronous SDK calls,
 * prefetching the number and then fetching a token, before handing the token to the login
 * presenter. LoginPresenterCompl is given this activity as its LoginView, and the view methods
 * below save user fields, open the next screen and toggle the shared loading dialog.
 */
package com.sh.ylchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.model.UserModel;
import com.sh.ylchat.presenter.ILoginPresenter;
import com.sh.ylchat.presenter.IMainPresenter;
import com.sh.ylchat.presenter.LoginPresenterCompl;
import com.sh.ylchat.presenter.MainPresenterCompl;
import com.sh.ylchat.ui.login.activity.AdminLoginActivity;
import com.sh.ylchat.ui.login.activity.PerfectInfoActivity;
import com.sh.ylchat.ui.login.activity.QuickLoginUiConfig;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.view.LoginView;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 启动页：先同意隐私协议（存于 Data 的 isOK），已登录直接进入主页，
 * 未登录先尝试一键登录，不可用时显示一键登录 / 手机号密码登录 / 游客登录。
 * 退出登录后（isReLogin）不自动一键登录，直接显示登录方式。
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener, LoginView {

    /**
     * 一键登录的业务 id
     */
    private static final String QUICK_LOGIN_BUSINESS_ID = "ylchat_quick_login";
    /**
     * 一键登录的登录方式
     */
    private static final String LOGIN_TYPE_QUICK = "1";
    //游客登录
    private static final String LOGIN_TYPE_TOURIST = "10";

    /**
     * Holds the three login buttons; it is hidden at start and shown whenever automatic login is
     * skipped or fails.
     */
    private View mLlLogin;
    /**
     * Comes from the isReLogin intent extra; true skips the automatic quick login in toNext.
     */
    private boolean isReLogin;
    /**
     * Created on the first quickLogin call and reused for later attempts from the quick-login
     * button.
     */
    private QuickLogin quickLogin;
    private ILoginPresenter iLoginPresenter;
    private IMainPresenter iMainPresenter;
    private LoadingProgressDialog loadingDialog;
    private AgreementDialog agreementDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the splash views already exist if the base
        // class looks them up during creation.
        setContentView(R.layout.activity_splash);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        isReLogin = getIntent().getBooleanExtra("isReLogin", false);
        iLoginPresenter = new LoginPresenterCompl(this, this);
        // The main presenter gets a null first argument; in this activity it is used only for
        // loginVideo in toMainActivity.
        iMainPresenter = new MainPresenterCompl(null, this);
        // show builds the dialog with the loading text and displays it. The immediate dismiss
        // leaves a ready instance that showLoadingView and hindLoadingView reuse.
        loadingDialog = LoadingProgressDialog.show(this, getString(R.string.loading1));
        loadingDialog.dismiss();
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        mLlLogin = findViewById(R.id.ll_login);
        mLlLogin.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_quick_login).setOnClickListener(this);
        findViewById(R.id.tv_phone_login).setOnClickListener(this);
        findViewById(R.id.tv_tourist_login).setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        // The flag reads "1" only after the agreement was confirmed; any other value, including
        // none, shows the agreement first.
        if ("1".equals(UserSPManager.getDataVlaueByKey(UserSPManager.isOK))) {
            toNext();
        } else {
            showAgreementDialog();
        }
    }

    /**
     * 隐私协议：同意后记住并继续，不同意退出
     */
    private void showAgreementDialog() {
        agreementDialog = new AgreementDialog(this);
        agreementDialog.setClicklistener(new ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Saving before toNext makes later launches skip the dialog.
                UserSPManager.saveDataVlaueByKey(UserSPManager.isOK, "1");
                agreementDialog.dissDialog();
                toNext();
            }

            @Override
            public void doCancel() {
                agreementDialog.dissDialog();
                // Declining closes the splash screen without logging in.
                finish();
            }
        });
        agreementDialog.showDialog();
    }

    private void toNext() {
        // Both a loginStatus of "1" and a non-empty token are required. A status without a token
        // falls through to the login paths.
        if ("1".equals(UserSPManager.getVlaueByKey(UserSPManager.loginStatus))
                && !StringUtil.isEmpty(UserSPManager.getVlaueByKey(UserSPManager.TOKEN))) {
            toMainActivity();
        } else if (isReLogin) {
            showLoginView();
        } else {
            quickLogin();
        }
    }

    private void showLoginView() {
        mLlLogin.setVisibility(View.VISIBLE);
    }

    /**
     * 一键登录：预取号成功后取 token，再用 token 登录；任何一步失败都显示其他登录方式
     */
    private void quickLogin() {
        if (quickLogin == null) {
            quickLogin = QuickLogin.getInstance(getApplicationContext(), QUICK_LOGIN_BUSINESS_ID);
            quickLogin.setUnifyUiConfig(QuickLoginUiConfig.getUiConfig(this));
        }
        // Shown before the prefetch starts; on either error path quickLoginFailed dismisses it
        // again.
        showLoadingView();
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                // onePass runs only inside the prefetch success callback, so a token is requested
                // only after a number was prefetched.
                quickLogin.onePass(new QuickLoginTokenListener() {
                    @Override
                    public void onGetTokenSuccess(String YDToken, String accessCode) {
                        // Quick-login requests carry loginType "1", the SDK token and the access
                        // code; the outcome returns through this activity's LoginView methods.
                        Map<String, String> params = new WeakHashMap<>();
                        params.put("loginType", LOGIN_TYPE_QUICK);
                        params.put("token", YDToken);
                        params.put("accessToken", accessCode);
                        iLoginPresenter.login(params);
                    }

                    @Override
                    public void onGetTokenError(String YDToken, String msg) {
                        quickLoginFailed();
                    }
                });
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                quickLoginFailed();
            }
        });
    }

    private void quickLoginFailed() {
        // Each failure dismisses the loading dialog, tells the user, and leaves the manual login
        // choices visible.
        hindLoadingView();
        showToastView(getString(R.string.splash_quick_login_fail));
        showLoginView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quick_login:
                quickLogin();
                break;
            case R.id.tv_phone_login:
                startActivity(new Intent(this, AdminLoginActivity.class));
                break;
            case R.id.tv_tourist_login:
                // Guest login makes no request here; it opens profile completion with loginType
                // "10" and keeps the splash open underneath.
                Intent intent = new Intent(this, PerfectInfoActivity.class);
                intent.putExtra("loginType", LOGIN_TYPE_TOURIST);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void toPerfectUserInfo(String phoneNumber, String loginType, String openId) {
        Intent intent = new Intent(this, PerfectInfoActivity.class);
        intent.putExtra("loginType", loginType);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("openId", openId);
        startActivity(intent);
        finish();
    }

    @Override
    public void uploadUserInfo() {

    }

    @Override
    public void showLoadingView() {
        // Skipped while finishing, because a dialog cannot be shown for a closing window.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hindLoadingView() {
        // Besides dismissing, this reveals the login choices, so any end of loading leaves the
        // buttons visible.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
            showLoginView();
        }
    }

    @Override
    public void showToastView(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void toMainActivity() {
        //登陆音视频服务器
        iMainPresenter.loginVideo("");
        UserSPManager.saveVlaueByKey("loginStatus", "1");
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @Override
    public void saveUserData(UserModel userInfo) {
        // Fields are stored as given. The authentication fields are written only when that object
        // exists; otherwise earlier stored values stay.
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
        if (userInfo.getAuthentication() != null) {
            UserSPManager.saveVlaueByKey("authName", userInfo.getAuthentication().getNickname());
            UserSPManager.saveVlaueByKey("authAvatar", userInfo.getAuthentication().getAvatarUrl());
            UserSPManager.saveVlaueByKey("authCityName", userInfo.getAuthentication().getCityName());
        }
        //国家id和区号
        UserSPManager.saveVlaueByKey("countryId", userInfo.getCountryCode());
        UserSPManager.saveVlaueByKey("areaCode", userInfo.getAreaCode());
        UserSPManager.saveVlaueByKey("isVip", userInfo.getIsVip());
        // The do-not-disturb setting is saved only for accountType "1".
        if ("1".equals(userInfo.getAccountType())) {
            UserSPManager.saveVlaueByKey("onOffDoNotDisturb", userInfo.getOnOffDoNotDisturb());
        }
        //开屏页是否显示成为vip
        UserSPManager.saveVlaueByKey("splashIsShowBecomeVip", userInfo.getIsOpenVipRecharPopUp());
        // The interval arrives as text and is stored as an int; Integer.parseInt throws
        // NumberFormatException for non-numeric text such as "5m".
        if (!StringUtil.isEmpty(userInfo.getVipRechargPopUpInterval())) {
            UserSPManager.saveIntVlaueByKey("showBecomeVipIntervalTime", Integer.parseInt(userInfo.getVipRechargPopUpInterval()));
        }
        // registerTime is the device clock at this login in epoch milliseconds, not a server
        // value.
        UserSPManager.saveVlaueByKey("registerTime", String.valueOf(new Date().getTime()));
        UserSPManager.saveVlaueByKey("FREE_VIDEO_TIME", userInfo.getShowNewUserFreeCountTime());
        // The media price list is serialized to JSON with Gson; a null or empty list leaves any
        // stored value untouched.
        if (userInfo.getMediaAmoutList() != null && userInfo.getMediaAmoutList().size() > 0) {
            List<UserModel.MediaAmount> mediaAmoutList = userInfo.getMediaAmoutList();
            UserSPManager.saveVlaueByKey("private_chat_price", new Gson().toJson(mediaAmoutList));
        }
        // First-recharge products are stored only when the list is non-empty.
        if (userInfo.getProductsList() != null && userInfo.getProductsList().size() != 0) {
            UserSPManager.saveFirstRecharge("FIRST_RECHARGE_DATA", userInfo.getProductsList());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still open at destruction are dismissed so their windows do not outlive the
        // activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (agreementDialog != null) {
            agreementDialog.dissDialog();
        }
    }
}
