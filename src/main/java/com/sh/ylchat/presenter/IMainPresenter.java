/*
 * Every method returns void, so callers get results only later through the view's callbacks.
 */
package com.sh.ylchat.presenter;

/**
 * 主页 Presenter，结果回调到 IMainView
 */
public interface IMainPresenter {
    void overrideData();

    void getUpdateVersionStatus();

    void getUserWalletBalance();

    void getUnderMessageCount();

    void loginVideo(String type);

    void callVideo(String anchorId);
}
