/*
 * Connects PaySelectTypeActivity's view fields and its onViewClicked handler to the views of its
 * layout, and later undoes that. The constructor looks up each view by ID in the source view and
 * assigns it to the matching field. For the four clickable views it also installs a debouncing
 * listener that forwards to onViewClicked. unbind clears those fields and listeners.
 */
package com.sh.ylchat.ui.pay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.ylchat.R;

public class PaySelectTypeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  private PaySelectTypeActivity target;

  /**
   * The clickable views are kept so unbind can still remove their listeners after the activity's
   * fields are nulled.
   */
  private View ivBackClickView;
  private View chexVxClickView;
  private View chekAliClickView;
  private View btnOkClickView;

  @UiThread
  public PaySelectTypeActivity_ViewBinding(PaySelectTypeActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySelectTypeActivity_ViewBinding(final PaySelectTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the ID is absent, and castView fails if
    // the view is not of the expected class.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so a rapid double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chex_vx, "field 'chexVx' and method 'onViewClicked'");
    target.chexVx = Utils.castView(view, R.id.chex_vx, "field 'chexVx'", CheckBox.class);
    chexVxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chek_ali, "field 'chekAli' and method 'onViewClicked'");
    target.chekAli = Utils.castView(view, R.id.chek_ali, "field 'chekAli'", CheckBox.class);
    chekAliClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", TextView.class);
    btnOkClickView = view;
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
    PaySelectTypeActivity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbarTitle = null;
    target.chexVx = null;
    target.chekAli = null;
    target.btnOk = null;

    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    chexVxClickView.setOnClickListener(null);
    chexVxClickView = null;
    chekAliClickView.setOnClickListener(null);
    chekAliClickView = null;
    btnOkClickView.setOnClickListener(null);
    btnOkClickView = null;
  }
}
