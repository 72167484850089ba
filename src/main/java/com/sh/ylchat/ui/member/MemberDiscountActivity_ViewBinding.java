/*
 * Binds the views of a MemberDiscountActivity layout to its fields and clears them again through
 * the Butter Knife Unbinder contract. The constructor finds each view by resource id under a
 * source view and assigns it to the activity; unbind then drops those references and can succeed
 * only once.
 */
package com.sh.ylchat.ui.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.ylchat.R;

public class MemberDiscountActivity_ViewBinding implements Unbinder {
  private MemberDiscountActivity target;

  @UiThread
  public MemberDiscountActivity_ViewBinding(MemberDiscountActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberDiscountActivity_ViewBinding(MemberDiscountActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, naming the
    // quoted field in the error.
    target.mRlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'mRlInfo'", RelativeLayout.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mTvDownTime = Utils.findRequiredViewAsType(source, R.id.tv_down_time, "field 'mTvDownTime'", TextView.class);
    target.mLlMemberDiscount = Utils.findRequiredViewAsType(source, R.id.ll_member_discount, "field 'mLlMemberDiscount'", LinearLayout.class);
    target.mImgMemberDiscount1 = Utils.findRequiredViewAsType(source, R.id.img_member_discount1, "field 'mImgMemberDiscount1'", ImageView.class);
    target.mImgMemberDiscount2 = Utils.findRequiredViewAsType(source, R.id.img_member_discount2, "field 'mImgMemberDiscount2'", ImageView.class);
    target.mImgMemberDiscount3 = Utils.findRequiredViewAsType(source, R.id.img_member_discount3, "field 'mImgMemberDiscount3'", ImageView.class);
    target.mImgMemberDiscountResult = Utils.findRequiredViewAsType(source, R.id.img_member_discount_result, "field 'mImgMemberDiscountResult'", ImageView.class);
    target.mLlMember = Utils.findRequiredViewAsType(source, R.id.layout_member, "field 'mLlMember'", LinearLayout.class);
    target.mTvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'mTvSure'", TextView.class);
    target.mTvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'mTvClose'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberDiscountActivity target = this.target;
    // A second call finds target already null and throws, so each binding unbinds once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding stops holding the activity.
    this.target = null;

    // Mirrors every assignment in the constructor; a field bound there needs a matching null here.
    target.mRlInfo = null;
    target.mImgBg = null;
    target.mTvDownTime = null;
    target.mLlMemberDiscount = null;
    target.mImgMemberDiscount1 = null;
    target.mImgMemberDiscount2 = null;
    target.mImgMemberDiscount3 = null;
    target.mImgMemberDiscountResult = null;
    target.mLlMember = null;
    target.mTvSure = null;
    target.mTvClose = null;
    target.mTvHint = null;
  }
}
