package com.sh.ylchat.view;

import com.sh.ylchat.model.OverModel;

/**
 * 主页面视图：主页 Presenter 的结果回调
 */
public interface IMainView {
    /**
     * 用户属性初始化结果
     */
    void overrideDataResult(OverModel overModel);

    /**
     * 未读消息数
     */
    void showUnderMessageCount(int count);

    /**
     * 版本更新，type "0" 无更新，"1" 可选更新，"2" 强制更新
     */
    void showUpdateVersionView(String type, String upDataContent, String updateVersion, String downLoadUrl);

    /**
     * 音视频（云信）登录结果，type "1" 为手动重试
     */
    void loginVideoResult(boolean isSuccess, String type);

    /**
     * 钱包余额（分）
     */
    void getUserWalletResult(int balance);

    /**
     * 视频通话已发起
     */
    void callVideoResult(String targetUserId);
}
