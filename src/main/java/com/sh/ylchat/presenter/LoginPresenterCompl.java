/*
 * Each entry point shows the loading view, passes params to a new LoginModelCompl and waits for an
 * OnLoginListener callback, which always hides the loading view first. login replaces only the
 * success step, so incomplete or unknown accounts go to profile completion; touristLogin and
 * updateUserInfo use the default listener and go straight to the main screen.
 */
package com.sh.ylchat.presenter;

import android.content.Context;

import com.sh.ylchat.R;
import com.sh.ylchat.model.UserModel;
import com.sh.ylchat.view.LoginView;
import com.sh.ylchat.viewmodel.ILoginModel;
import com.sh.ylchat.viewmodel.LoginModelCompl;
import com.sh.ylchat.viewmodel.OnLoginListener;

import java.util.Map;

/**
 * 登录 Presenter：调用 LoginModelCompl，把结果交给 LoginView。
 * 成功时先保存用户数据，资料未完善（accountStatus "1"）转到完善资料，否则进入主页。
 */
public class LoginPresenterCompl implements ILoginPresenter {

    private LoginView loginView;
    private Context context;
    private ILoginModel loginModel;

    public LoginPresenterCompl(LoginView loginView, Context context) {
        this.loginView = loginView;
        this.context = context;
        this.loginModel = new LoginModelCompl();
    }

    @Override
    public void login(final Map<String, String> params) {
        loginView.showLoadingView();
        // The anonymous subclass inherits loginError and loginFailed from LoginListener; params is
        // final so this callback can still read loginType and openId when it runs.
        loginModel.login(context, params, new LoginListener() {
            @Override
            public void loginSuccess(UserModel user) {
                loginView.hindLoadingView();
                loginView.saveUserData(user);
                // A user reported as not existing also goes to profile completion, whatever its
                // accountStatus.
                if ("1".equals(user.getAccountStatus()) || user.isUserNotExist()) {//1 未完善
                    loginView.toPerfectUserInfo(user.getPhoneNumber(), params.get("loginType"), params.get("openId"));
                } else {
                    loginView.toMainActivity();
                }
            }
        });
    }

    @Override
    public void touristLogin(Map<String, String> params) {
        loginView.showLoadingView();
        loginModel.touristLogin(context, params, new LoginListener());
    }

    @Override
    public void updateUserInfo(Map<String, String> params, String loginType) {
        loginView.showLoadingView();
        loginModel.updateUserInfo(context, params, new LoginListener());
    }

    /**
     * 默认：保存用户数据后进入主页；失败提示服务器信息，异常提示网络错误
     */
    private class LoginListener implements OnLoginListener {
        @Override
        public void loginSuccess(UserModel user) {
            loginView.hindLoadingView();
            loginView.saveUserData(user);
            loginView.toMainActivity();
        }

        @Override
        public void loginError() {
            loginView.hindLoadingView();
            // loginError shows a fixed local message, while loginFailed below shows the text the
            // model passes.
            loginView.showToastView(context.getString(R.string.t_login_error));
        }

        @Override
        public void loginFailed(String msg) {
            loginView.hindLoadingView();
            loginView.showToastView(msg);
        }
    }
}
