/*
 * Callbacks the login flow uses to drive its screen: loading state, toasts, saving the user, and
 * moving on to profile completion or the main screen.
 */
package com.sh.ylchat.view;

import com.sh.ylchat.model.UserModel;

/**
 * 登录视图：登录 Presenter 的结果回调
 */
public interface LoginView {
    /**
     * 资料未完善，去完善资料
     */
    void toPerfectUserInfo(String phoneNumber, String loginType, String openId);

    void uploadUserInfo();

    void showLoadingView();

    void hindLoadingView();

    void showToastView(String msg);

    void toMainActivity();

    void saveUserData(UserModel userInfo);
}
