package com.sh.ylchat.presenter;

import java.util.Map;

/**
 * 登录 Presenter
 */
public interface ILoginPresenter {
    /**
     * 登录（一键登录等），资料未完善时转到完善资料
     */
    void login(Map<String, String> params);

    /**
     * 游客登录
     */
    void touristLogin(Map<String, String> params);

    /**
     * 完善资料
     */
    void updateUserInfo(Map<String, String> params, String loginType);
}
