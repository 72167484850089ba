/*
 * Binds PerfectInfoActivity's five @BindView fields to their views by id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view; findRequiredViewAsType
 * throws when an id is missing or the view has another type.
 */
package com.sh.ylchat.ui.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.ylchat.R;

public class PerfectInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the bindings cleared.
   */
  private PerfectInfoActivity target;

  @UiThread
  public PerfectInfoActivity_ViewBinding(PerfectInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerfectInfoActivity_ViewBinding(PerfectInfoActivity target, View source) {
    this.target = target;

    target.mIvSexMale = Utils.findRequiredViewAsType(source, R.id.iv_sex_male, "field 'mIvSexMale'", ImageView.class);
    target.mIvSexFeMale = Utils.findRequiredViewAsType(source, R.id.iv_sex_female, "field 'mIvSexFeMale'", ImageView.class);
    target.mTvSexMale = Utils.findRequiredViewAsType(source, R.id.tv_sex_male, "field 'mTvSexMale'", TextView.class);
    target.mTvSexFeMale = Utils.findRequiredViewAsType(source, R.id.tv_sex_female, "field 'mTvSexFeMale'", TextView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_enter, "field 'mBtnSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectInfoActivity target = this.target;
    // A second unbind fails here instead of nulling fields of a released activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSexMale = null;
    target.mIvSexFeMale = null;
    target.mTvSexMale = null;
    target.mTvSexFeMale = null;
    target.mBtnSubmit = null;
  }
}
