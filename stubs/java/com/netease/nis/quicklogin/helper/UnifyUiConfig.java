// Stand-in for NetEase Yidun quick login (com.netease.nis.quicklogin.helper): the look of the one-tap
// login page. One-tap login is a sign-in service no machine here reaches and the stand-in never shows its
// page, so the builder takes the settings and keeps none.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Each setter ignores its value and returns the same Builder, so calls still chain as with the
 * real SDK. build ignores its Context and returns a fresh UnifyUiConfig with no settings, unlike
 * the real SDK, whose config carries these settings to its one-tap login page.
 */
public class UnifyUiConfig {
    public static class Builder {
        public Builder setHideNavigationBackIcon(boolean v) {
            return this;
        }

        public Builder setLogoIconDrawable(Drawable v) {
            return this;
        }

        public Builder setLogoIconName(String v) {
            return this;
        }

        public Builder setLogoWidth(int v) {
            return this;
        }

        public Builder setLogoHeight(int v) {
            return this;
        }

        public Builder setLogoXOffset(int v) {
            return this;
        }

        public Builder setLogoTopYOffset(int v) {
            return this;
        }

        public Builder setHideLogo(boolean v) {
            return this;
        }

        public Builder setMaskNumberColor(int v) {
            return this;
        }

        public Builder setMaskNumberSize(int v) {
            return this;
        }

        public Builder setMaskNumberXOffset(int v) {
            return this;
        }

        public Builder setMaskNumberTopYOffset(int v) {
            return this;
        }

        public Builder setMaskNumberBottomYOffset(int v) {
            return this;
        }

        public Builder setSloganSize(int v) {
            return this;
        }

        public Builder setSloganColor(int v) {
            return this;
        }

        public Builder setSloganXOffset(int v) {
            return this;
        }

        public Builder setSloganTopYOffset(int v) {
            return this;
        }

        public Builder setSloganBottomYOffset(int v) {
            return this;
        }

        public Builder setLoginBtnText(String v) {
            return this;
        }

        public Builder setLoginBtnTextColor(int v) {
            return this;
        }

        public Builder setLoginBtnBackgroundDrawable(Drawable v) {
            return this;
        }

        public Builder setLoginBtnWidth(int v) {
            return this;
        }

        public Builder setLoginBtnHeight(int v) {
            return this;
        }

        public Builder setLoginBtnTextSize(int v) {
            return this;
        }

        public Builder setLoginBtnXOffset(int v) {
            return this;
        }

        public Builder setLoginBtnTopYOffset(int v) {
            return this;
        }

        public Builder setLoginBtnBottomYOffset(int v) {
            return this;
        }

        public Builder setPrivacyTextStart(String v) {
            return this;
        }

        public Builder setPrivacyTextColor(int v) {
            return this;
        }

        public Builder setPrivacyProtocolColor(int v) {
            return this;
        }

        public Builder setPrivacyMarginLeft(int v) {
            return this;
        }

        public Builder setPrivacyState(boolean v) {
            return this;
        }

        public Builder setCheckBoxGravity(int v) {
            return this;
        }

        public Builder setPrivacySize(int v) {
            return this;
        }

        public Builder setPrivacyBottomYOffset(int v) {
            return this;
        }

        public Builder setPrivacyTextGravityCenter(boolean v) {
            return this;
        }

        public Builder setPrivacyMarginRight(int v) {
            return this;
        }

        public Builder setProtocolPageNavColor(int v) {
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig();
        }
    }
}
