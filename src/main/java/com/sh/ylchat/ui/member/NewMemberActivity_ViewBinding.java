package com.sh.ylchat.ui.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.ylchat.R;

public class NewMemberActivity_ViewBinding implements Unbinder {
  private NewMemberActivity target;

  private View tvJoinVipView;

  private View ivBackView;

  @UiThread
  public NewMemberActivity_ViewBinding(NewMemberActivity target) {
    // Looks ids up across the whole window, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMemberActivity_ViewBinding(final NewMemberActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is of another type.
    target.ivHeard = Utils.findRequiredViewAsType(source, R.id.iv_heard, "field 'ivHeard'", ImageView.class);
    target.ivIsVip = Utils.findRequiredViewAsType(source, R.id.iv_isVip, "field 'ivIsVip'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llHasVip = Utils.findRequiredViewAsType(source, R.id.ll_has_vip, "field 'llHasVip'", LinearLayout.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.llNoVip = Utils.findRequiredViewAsType(source, R.id.ll_no_vip, "field 'llNoVip'", LinearLayout.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    // tv_join_vip is both a field and a click target; the view is kept so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_join_vip, "field 'mTvJoinVip' and method 'onViewClicked'");
    target.mTvJoinVip = Utils.castView(view, R.id.tv_join_vip, "field 'mTvJoinVip'", TextView.class);
    tvJoinVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_back has no field on the activity; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMemberActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeard = null;
    target.ivIsVip = null;
    target.tvName = null;
    target.llHasVip = null;
    target.tvVipTime = null;
    target.llNoVip = null;
    target.mTvHint = null;
    target.mTvJoinVip = null;

    tvJoinVipView.setOnClickListener(null);
    tvJoinVipView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
