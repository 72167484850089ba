/*
 * Builds the UnifyUiConfig that styles the one-tap login authorization page: logo, masked phone
 * number, slogan, login button, privacy text and the protocol page's navigation bar. getUiConfig
 * keeps no state apart from reading the two static offsets, and it takes drawables and colors from
 * the given context, so that context must carry the app's resources.
 */
package com.sh.ylchat.ui.login.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.sh.ylchat.R;

public class QuickLoginUiConfig {
    /**
     * Both fields are private and never assigned in this class, so they stay at the int default 0
     * and every x and bottom offset taken from them is 0.
     */
    private static int BOTTOM_OFFSET;
    private static int X_OFFSET;

    public static UnifyUiConfig getUiConfig(final Context context) {
        // Top offsets rise from logo 50 to number 130, slogan 200 and button 250, stacking those
        // elements down the page; sizes and offsets are plain numbers whose unit the builder
        // defines.
        UnifyUiConfig unifyUiConfig = new UnifyUiConfig.Builder()
                //是否隐藏授权页导航栏返回图标
                .setHideNavigationBackIcon(false)
                //自定义授权页logo图标
                .setLogoIconDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher))
                .setLogoIconName("番茄社交")
                //自定义授权页logo宽
                .setLogoWidth(70)
                //自定义授权页logo高
                .setLogoHeight(70)
                //自定义授权页logo x轴偏移
                .setLogoXOffset(0)
                //自定义授权页logo y轴偏移（即距离授权页导航栏的距离）
                .setLogoTopYOffset(50)
                //是否隐藏授权页logo
                .setHideLogo(false)
                //自定义授权页显示手机号的文字颜色
                .setMaskNumberColor(Color.BLACK)
                //自定义授权页显示的手机号的字体大小
                .setMaskNumberSize(15)
                //自定义授权页显示手机号的 x 轴偏移
                .setMaskNumberXOffset(X_OFFSET)
                //自定义授权页显示手机号的 y 轴偏移（即距离授权页导航栏的距离）
                .setMaskNumberTopYOffset(130)
                .setMaskNumberBottomYOffset(BOTTOM_OFFSET)
                //自定义授权页品牌宣传语字体大小
                .setSloganSize(15)
                //自定义宣传语颜色
                .setSloganColor(Color.BLACK)
                //自定义授权页品牌宣传语的x轴偏移量
                .setSloganXOffset(X_OFFSET)
                .setSloganTopYOffset(200)
                .setSloganBottomYOffset(BOTTOM_OFFSET)
                //自定义授权页一键登录按钮的显示文字
                .setLoginBtnText("一键登录")
                //设置授权页一键登录按钮文字颜色
                .setLoginBtnTextColor(Color.BLACK)
                //自定义授权页一键登录按钮背景图
                .setLoginBtnBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_auto_hello_button_bg))
                //自定义授权页一键登录按钮宽
                .setLoginBtnWidth(300)
                //自定义授权页一键登录按钮高
                .setLoginBtnHeight(45)
                //自定义授权页一键登录按钮字体大小
                .setLoginBtnTextSize(15)
                //自定义授权页一键登录按钮的x轴偏移量
                .setLoginBtnXOffset(X_OFFSET)
                //自定义授权页一键登录按钮的y轴偏移量
                .setLoginBtnTopYOffset(250)
                .setLoginBtnBottomYOffset(BOTTOM_OFFSET)
                .setPrivacyTextStart("登录即同意")
                .setPrivacyTextColor(context.getResources().getColor(R.color.black))
                .setPrivacyProtocolColor(context.getResources().getColor(R.color.yellow))
                //协议描述左边距
                .setPrivacyMarginLeft(X_OFFSET)
                .setPrivacyState(true)
                .setCheckBoxGravity(Gravity.TOP)
                .setPrivacySize(12)
                .setPrivacyBottomYOffset(20)
                .setPrivacyTextGravityCenter(true)
                .setPrivacyMarginLeft(20)
                .setPrivacyMarginRight(20)
                //自定义授权页面协议页面导航栏背景色
                .setProtocolPageNavColor(0xff0000ff)
                .build(context);
        // A new config is built on every call; nothing is cached.
        return unifyUiConfig;
    }
}
