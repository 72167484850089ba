/*
 * Binds view fields of a UserInfoActivity to views found by id in its layout, and later clears
 * them. The one-argument constructor passes the window's decor view as the search root to the
 * two-argument constructor. That constructor looks up each id under the root with Butter Knife's
 * Utils.findRequiredViewAsType and assigns the result to the matching field on the activity.
 * unbind drops the activity reference and nulls the same fields, so it belongs after construction
 * and may run only once; a second call throws.
 */
package com.sh.ylchat.ui.userinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.ylchat.R;
import com.sh.ylchat.view.ViewPager;
import com.sh.ylchat.widget.JudgeNestedScrollView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searching from the decor view covers the activity's whole window, so the content view must
    // already be set before this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Every lookup here is required: if an id is missing under source, or the view is not of the
    // given class, the Utils call throws, and the quoted field name identifies the culprit in the
    // error message.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackIv'", ImageView.class);
    target.mRightIv = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mRightIv'", ImageView.class);
    target.mUserAttentionIv = Utils.findRequiredViewAsType(source, R.id.user_attention_iv, "field 'mUserAttentionIv'", ImageView.class);
    target.mSendGiftIv = Utils.findRequiredViewAsType(source, R.id.img_send_gift, "field 'mSendGiftIv'", ImageView.class);
    // This ViewPager is the app's own class from com.sh.ylchat.view, not the AndroidX one.
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.host_new_viewpager, "field 'mBannerView'", ViewPager.class);
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.user_sex_tv, "field 'mSexTv'", TextView.class);
    // The five star views are bound one id per field with no array, so code that shows a score
    // must address each field by name.
    target.mStarIv1 = Utils.findRequiredViewAsType(source, R.id.evaluate_star_1, "field 'mStarIv1'", ImageView.class);
    target.mStarIv2 = Utils.findRequiredViewAsType(source, R.id.evaluate_star_2, "field 'mStarIv2'", ImageView.class);
    target.mStarIv3 = Utils.findRequiredViewAsType(source, R.id.evaluate_star_3, "field 'mStarIv3'", ImageView.class);
    target.mStarIv4 = Utils.findRequiredViewAsType(source, R.id.evaluate_star_4, "field 'mStarIv4'", ImageView.class);
    target.mStarIv5 = Utils.findRequiredViewAsType(source, R.id.evaluate_star_5, "field 'mStarIv5'", ImageView.class);
    target.mScoreLayout = Utils.findRequiredViewAsType(source, R.id.score_layout, "field 'mScoreLayout'", LinearLayout.class);
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'mScoreTv'", TextView.class);
    target.mStatusIv = Utils.findRequiredViewAsType(source, R.id.user_onLine_iv, "field 'mStatusIv'", ImageView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.user_onLine_tv, "field 'mStatusTv'", TextView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.user_nick_tv, "field 'mNickNameTv'", TextView.class);
    target.mSignTv = Utils.findRequiredViewAsType(source, R.id.user_sign_tv, "field 'mSignTv'", TextView.class);
    target.mSupportLayout = Utils.findRequiredViewAsType(source, R.id.rel_protect_list, "field 'mSupportLayout'", RelativeLayout.class);
    target.mGiftLayout = Utils.findRequiredViewAsType(source, R.id.rel_gifts_list, "field 'mGiftLayout'", RelativeLayout.class);
    target.mGuard1 = Utils.findRequiredViewAsType(source, R.id.iv_guard1, "field 'mGuard1'", ImageView.class);
    target.mGuard2 = Utils.findRequiredViewAsType(source, R.id.iv_guard2, "field 'mGuard2'", ImageView.class);
    target.mGuard3 = Utils.findRequiredViewAsType(source, R.id.iv_guard3, "field 'mGuard3'", ImageView.class);
    target.mGiftIv1 = Utils.findRequiredViewAsType(source, R.id.img_gifts1, "field 'mGiftIv1'", ImageView.class);
    target.mGiftIv2 = Utils.findRequiredViewAsType(source, R.id.img_gifts2, "field 'mGiftIv2'", ImageView.class);
    target.mGiftIv3 = Utils.findRequiredViewAsType(source, R.id.img_gifts3, "field 'mGiftIv3'", ImageView.class);
    target.mCountryTv = Utils.findRequiredViewAsType(source, R.id.user_country_tv, "field 'mCountryTv'", TextView.class);
    target.mKKIDTv = Utils.findRequiredViewAsType(source, R.id.txt_hostnew_userid, "field 'mKKIDTv'", TextView.class);
    // The field is typed as the app's JudgeNestedScrollView, so the view with id sv_null must be
    // that class or a subclass for the cast to succeed.
    target.mSvMomentNull = Utils.findRequiredViewAsType(source, R.id.sv_null, "field 'mSvMomentNull'", JudgeNestedScrollView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", RecyclerView.class);
    target.mMessageIv = Utils.findRequiredViewAsType(source, R.id.img_message, "field 'mMessageIv'", ImageView.class);
    target.mVideoIv = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'mVideoIv'", ImageView.class);
    target.mVoiceIv = Utils.findRequiredViewAsType(source, R.id.img_phone, "field 'mVoiceIv'", ImageView.class);
    target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mIndicatorLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Copying to a local and clearing the field before the nulling below makes a second call fail
    // fast instead of repeating the clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all 33 bound fields, the same set assigned in the constructor, lets the views and
    // their layout be garbage-collected while the activity object lives on; afterwards any read of
    // these fields yields null.
    target.mBackIv = null;
    target.mRightIv = null;
    target.mUserAttentionIv = null;
    target.mSendGiftIv = null;
    target.mBannerView = null;
    target.mSexTv = null;
    target.mStarIv1 = null;
    target.mStarIv2 = null;
    target.mStarIv3 = null;
    target.mStarIv4 = null;
    target.mStarIv5 = null;
    target.mScoreLayout = null;
    target.mScoreTv = null;
    target.mStatusIv = null;
    target.mStatusTv = null;
    target.mNickNameTv = null;
    target.mSignTv = null;
    target.mSupportLayout = null;
    target.mGiftLayout = null;
    target.mGuard1 = null;
    target.mGuard2 = null;
    target.mGuard3 = null;
    target.mGiftIv1 = null;
    target.mGiftIv2 = null;
    target.mGiftIv3 = null;
    target.mCountryTv = null;
    target.mKKIDTv = null;
    target.mSvMomentNull = null;
    target.lvContent = null;
    target.mMessageIv = null;
    target.mVideoIv = null;
    target.mVoiceIv = null;
    target.mIndicatorLayout = null;
  }
}
