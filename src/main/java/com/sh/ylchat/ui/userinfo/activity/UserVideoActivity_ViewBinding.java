/*
 * Looks up eleven views of a UserVideoActivity by resource id and stores them in its fields, then
 * clears them again on unbind. The short constructor searches the window's decor view, so the
 * activity's layout must already be set when it runs; the long constructor searches any given root
 * view. Each lookup is a required one, so a missing id or a view of the wrong class fails during
 * binding rather than leaving a field null.
 */
package com.sh.ylchat.ui.userinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.ylchat.R;

public class UserVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as already cleared.
   */
  private UserVideoActivity target;

  @UiThread
  public UserVideoActivity_ViewBinding(UserVideoActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the content view are
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserVideoActivity_ViewBinding(UserVideoActivity target, View source) {
    this.target = target;

    target.mVideoBgIv = Utils.findRequiredViewAsType(source, R.id.video_bg_iv, "field 'mVideoBgIv'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_show_view, "field 'mVideoView'", VideoView.class);
    target.mVideoPlayIv = Utils.findRequiredViewAsType(source, R.id.video_play_iv, "field 'mVideoPlayIv'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'mSeekBar'", SeekBar.class);
    target.mLoadingIv = Utils.findRequiredViewAsType(source, R.id.video_load_iv, "field 'mLoadingIv'", ImageView.class);
    target.mPlaceIv = Utils.findRequiredViewAsType(source, R.id.video_place_iv, "field 'mPlaceIv'", ImageView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.load_layout, "field 'mLoadingLayout'", LinearLayout.class);
    target.mLoadTv = Utils.findRequiredViewAsType(source, R.id.video_load_tv, "field 'mLoadTv'", TextView.class);
    target.mVideoIv = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'mVideoIv'", RelativeLayout.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.user_video_close_iv, "field 'mCloseIv'", ImageView.class);
    target.mRightIv = Utils.findRequiredViewAsType(source, R.id.user_video_right_iv, "field 'mRightIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserVideoActivity target = this.target;
    // A second call to unbind throws here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so this binding no longer references the activity.
    this.target = null;

    // Nulling each field drops the activity's references to its views, so any use of these fields
    // after unbind sees null.
    target.mVideoBgIv = null;
    target.mVideoView = null;
    target.mVideoPlayIv = null;
    target.mSeekBar = null;
    target.mLoadingIv = null;
    target.mPlaceIv = null;
    target.mLoadingLayout = null;
    target.mLoadTv = null;
    target.mVideoIv = null;
    target.mCloseIv = null;
    target.mRightIv = null;
  }
}
