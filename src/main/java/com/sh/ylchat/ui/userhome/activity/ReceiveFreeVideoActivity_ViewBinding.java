/*
 * ButterKnife binding for ReceiveFreeVideoActivity. The constructor finds the gift image, open
 * button and reward panel under the given root, by default the window's decor view, and assigns
 * them to the activity's fields; unbind sets them back to null.
 */
package com.sh.ylchat.ui.userhome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.ylchat.R;

public class ReceiveFreeVideoActivity_ViewBinding implements Unbinder {
  private ReceiveFreeVideoActivity target;

  @UiThread
  public ReceiveFreeVideoActivity_ViewBinding(ReceiveFreeVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveFreeVideoActivity_ViewBinding(ReceiveFreeVideoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has a different view type, so the layout must
    // contain all three.
    target.mImgGift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'mImgGift'", ImageView.class);
    target.mImgOpenGift = Utils.findRequiredViewAsType(source, R.id.img_open_gift, "field 'mImgOpenGift'", ImageView.class);
    target.mLlReceiveFreeVideo = Utils.findRequiredViewAsType(source, R.id.layout_receive, "field 'mLlReceiveFreeVideo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveFreeVideoActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgGift = null;
    target.mImgOpenGift = null;
    target.mLlReceiveFreeVideo = null;
  }
}
