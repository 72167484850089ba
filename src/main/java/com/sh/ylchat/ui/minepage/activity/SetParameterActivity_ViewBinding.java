/*
 * Connects SetParameterActivity's fields and click handling to its layout. The constructor looks
 * up a title, two text inputs and a radio group into the target's fields, and routes clicks on the
 * back view and the next-step view to target.onClick through debouncing listeners. unbind undoes
 * all of this once, clearing the target's fields and detaching both listeners.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.ylchat.R;

public class SetParameterActivity_ViewBinding implements Unbinder {
  private SetParameterActivity target;

  private View view7f0906b5;

  private View view7f0907a6;

  @UiThread
  public SetParameterActivity_ViewBinding(SetParameterActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetParameterActivity_ViewBinding(final SetParameterActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTvTitle'", TextView.class);
    target.mEtAppName = Utils.findRequiredViewAsType(source, R.id.et_input_appname, "field 'mEtAppName'", EditText.class);
    target.mEtCountry = Utils.findRequiredViewAsType(source, R.id.et_input_country, "field 'mEtCountry'", EditText.class);
    target.mRgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'mRgType'", RadioGroup.class);
    // The two clickable views are kept in fields only so that unbind can later detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.toBack, "method 'onClick'");
    view7f0906b5 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_step, "method 'onClick'");
    view7f0907a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetParameterActivity target = this.target;
    // A second call finds target already null and throws, so unbinding works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEtAppName = null;
    target.mEtCountry = null;
    target.mRgType = null;

    view7f0906b5.setOnClickListener(null);
    view7f0906b5 = null;
    view7f0907a6.setOnClickListener(null);
    view7f0907a6 = null;
  }
}
