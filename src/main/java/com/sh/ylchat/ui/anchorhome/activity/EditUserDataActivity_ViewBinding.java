/*
 * Wires the views of EditUserDataActivity into its @BindView fields and clears them again. Each
 * lookup uses ButterKnife's findRequiredViewAsType, which fails on a missing id or a view of
 * another type instead of leaving the field null. The one-argument constructor searches the
 * activity's window decor view. unbind then nulls every field and the target, and a second unbind
 * throws IllegalStateException.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.ylchat.R;

public class EditUserDataActivity_ViewBinding implements Unbinder {
  private EditUserDataActivity target;

  @UiThread
  public EditUserDataActivity_ViewBinding(EditUserDataActivity target) {
    // Uses the whole window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserDataActivity_ViewBinding(EditUserDataActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // ivMore is bound as a TextView despite its name, matching the field's declared type.
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvUserSex'", TextView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", TextView.class);
    target.etSign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'etSign'", EditText.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'datePicker'", DatePicker.class);
    target.datePickerP = Utils.findRequiredViewAsType(source, R.id.datePickerP, "field 'datePickerP'", RelativeLayout.class);
    target.tv_join_vip = Utils.findRequiredViewAsType(source, R.id.tv_join_vip, "field 'tv_join_vip'", TextView.class);
    target.rl_vip = Utils.findRequiredViewAsType(source, R.id.rl_vip, "field 'rl_vip'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserDataActivity target = this.target;
    // target serves as the bound flag; clearing it first makes any repeated unbind call fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvName = null;
    target.ivMore = null;
    target.etName = null;
    target.tvUserSex = null;
    target.tvUserAge = null;
    target.etSign = null;
    target.datePicker = null;
    target.datePickerP = null;
    target.tv_join_vip = null;
    target.rl_vip = null;
  }
}
