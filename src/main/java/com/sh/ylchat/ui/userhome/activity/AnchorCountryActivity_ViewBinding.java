/*
 * Connects AnchorCountryActivity's annotated fields to views found under a root view and sends
 * clicks on the back view to onViewClicked; unbind undoes both.
 */
package com.sh.ylchat.ui.userhome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sh.ylchat.R;

public class AnchorCountryActivity_ViewBinding implements Unbinder {
  private AnchorCountryActivity target;

  /**
   * Kept so unbind can remove the click listener from the back view.
   */
  private View view7f0906b5;

  @UiThread
  public AnchorCountryActivity_ViewBinding(AnchorCountryActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnchorCountryActivity_ViewBinding(final AnchorCountryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into the error message.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.ivCountryFirst = Utils.findRequiredViewAsType(source, R.id.iv_country_first, "field 'ivCountryFirst'", ImageView.class);
    target.RlTitle = Utils.findRequiredViewAsType(source, R.id.Rl_title, "field 'RlTitle'", RelativeLayout.class);
    target.rvAnchorList = Utils.findRequiredViewAsType(source, R.id.rv_anchor_list, "field 'rvAnchorList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.toBack, "method 'onViewClicked'");
    view7f0906b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorCountryActivity target = this.target;
    // A second unbind throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.ivCountryFirst = null;
    target.RlTitle = null;
    target.rvAnchorList = null;
    target.refreshLayout = null;

    view7f0906b5.setOnClickListener(null);
    view7f0906b5 = null;
  }
}
