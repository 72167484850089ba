/*
 * ButterKnife binding for TaskCompleteActivity. The constructor looks up the amount text view and
 * the two clickable views, and sends their clicks to the activity's onClick. unbind reverses this
 * by clearing the target's field and detaching the listeners, and it is allowed only once.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.ylchat.R;

public class TaskCompleteActivity_ViewBinding implements Unbinder {
  private TaskCompleteActivity target;

  private View viewImgClose;

  private View viewTvIKnow;

  @UiThread
  public TaskCompleteActivity_ViewBinding(TaskCompleteActivity target) {
    // The window's decor view is used as the root, so every view id is looked up in the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskCompleteActivity_ViewBinding(final TaskCompleteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView* fails with a message naming the field or method when the id is missing
    // from the layout.
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    viewImgClose = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one has
    // finished dispatching, so a rapid double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_i_know, "method 'onClick'");
    viewTvIKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskCompleteActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the
    // bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAmount = null;

    // The listeners are detached so that the views no longer hold references back to the activity.
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewTvIKnow.setOnClickListener(null);
    viewTvIKnow = null;
  }
}
