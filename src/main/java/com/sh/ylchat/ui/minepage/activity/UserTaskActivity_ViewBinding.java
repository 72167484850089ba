/*
 * Assigns the activity's twelve bound view fields by looking up each id in a source view and
 * casting the view to the declared type, and clears them again on unbind. ButterKnife.bind(this)
 * in the activity creates this binding. The one-argument constructor uses the window's decor view
 * as the source, so the content view must be set before binding.
 */
package com.sh.ylchat.ui.minepage.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.ylchat.R;

public class UserTaskActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and relies on that to detect a second call.
   */
  private UserTaskActivity target;

  @UiThread
  public UserTaskActivity_ViewBinding(UserTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserTaskActivity_ViewBinding(UserTaskActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, rather than leaving the field null.
    target.mLlNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'mLlNotice'", LinearLayout.class);
    target.mVfNotice = Utils.findRequiredViewAsType(source, R.id.vf_notice, "field 'mVfNotice'", ViewFlipper.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvFreeVideoTask = Utils.findRequiredViewAsType(source, R.id.tv_free_video_task, "field 'mTvFreeVideoTask'", TextView.class);
    target.mPbFreeVideo = Utils.findRequiredViewAsType(source, R.id.pb_free_video, "field 'mPbFreeVideo'", ProgressBar.class);
    target.mTvFreeVideoTaskProgress = Utils.findRequiredViewAsType(source, R.id.tv_free_video_task_progress, "field 'mTvFreeVideoTaskProgress'", TextView.class);
    target.mTvGiftTask = Utils.findRequiredViewAsType(source, R.id.tv_gift_task, "field 'mTvGiftTask'", TextView.class);
    target.mPbGift = Utils.findRequiredViewAsType(source, R.id.pb_gift, "field 'mPbGift'", ProgressBar.class);
    target.mTvGiftTaskProgress = Utils.findRequiredViewAsType(source, R.id.tv_gift_task_progress, "field 'mTvGiftTaskProgress'", TextView.class);
    target.mTvVideoTask = Utils.findRequiredViewAsType(source, R.id.tv_video_task, "field 'mTvVideoTask'", TextView.class);
    target.mPbVideo = Utils.findRequiredViewAsType(source, R.id.pb_video, "field 'mPbVideo'", ProgressBar.class);
    target.mTvVideoTaskProgress = Utils.findRequiredViewAsType(source, R.id.tv_video_task_progress, "field 'mTvVideoTaskProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTaskActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target before nulling the view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be garbage-collected even if the activity object
    // lives on.
    target.mLlNotice = null;
    target.mVfNotice = null;
    target.mTvTime = null;
    target.mTvFreeVideoTask = null;
    target.mPbFreeVideo = null;
    target.mTvFreeVideoTaskProgress = null;
    target.mTvGiftTask = null;
    target.mPbGift = null;
    target.mTvGiftTaskProgress = null;
    target.mTvVideoTask = null;
    target.mPbVideo = null;
    target.mTvVideoTaskProgress = null;
  }
}
