/*
 * Wires RankingActivity's annotated fields and click handler. The constructor looks up each
 * required view in the given root and stores it on the activity. It routes clicks on the two
 * period tabs, the two kind rows and the back button to onViewClicked. It keeps its own references
 * to the clickable views so unbind can detach their listeners after clearing the activity's
 * fields.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.ylchat.R;

public class RankingActivity_ViewBinding implements Unbinder {
  private RankingActivity target;

  private View tvRankWeekView;

  private View tvRankDayView;

  private View llSuperStarView;

  private View llSupporterView;

  private View toBackView;

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingActivity_ViewBinding(final RankingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the description
    // string names the field in the error message.
    target.tvSuperStar = Utils.findRequiredViewAsType(source, R.id.tv_super_star, "field 'tvSuperStar'", TextView.class);
    target.vSuperStar = Utils.findRequiredViewAsType(source, R.id.v_super_star, "field 'vSuperStar'", ImageView.class);
    target.tvSupporter = Utils.findRequiredViewAsType(source, R.id.tv_supporter, "field 'tvSupporter'", TextView.class);
    target.vSupporter = Utils.findRequiredViewAsType(source, R.id.v_supporter, "field 'vSupporter'", ImageView.class);
    // Views that are both fields and click targets are found once and then cast, so a single
    // lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.tv_rank_week, "field 'tvRankWeek' and method 'onViewClicked'");
    target.tvRankWeek = Utils.castView(view, R.id.tv_rank_week, "field 'tvRankWeek'", TextView.class);
    tvRankWeekView = view;
    // The debouncing listener ignores rapid repeat taps, then forwards the view to onViewClicked,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rank_day, "field 'tvRankDay' and method 'onViewClicked'");
    target.tvRankDay = Utils.castView(view, R.id.tv_rank_day, "field 'tvRankDay'", TextView.class);
    tvRankDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vpRank = Utils.findRequiredViewAsType(source, R.id.vp_rank, "field 'vpRank'", ViewPager.class);
    // Rows that only have a click handler are kept here solely so that unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_super_star, "method 'onViewClicked'");
    llSuperStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_supporter, "method 'onViewClicked'");
    llSupporterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toBack, "method 'onViewClicked'");
    toBackView = view;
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
    RankingActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSuperStar = null;
    target.vSuperStar = null;
    target.tvSupporter = null;
    target.vSupporter = null;
    target.tvRankWeek = null;
    target.tvRankDay = null;
    target.vpRank = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // callbacks into the activity.
    tvRankWeekView.setOnClickListener(null);
    tvRankWeekView = null;
    tvRankDayView.setOnClickListener(null);
    tvRankDayView = null;
    llSuperStarView.setOnClickListener(null);
    llSuperStarView = null;
    llSupporterView.setOnClickListener(null);
    llSupporterView = null;
    toBackView.setOnClickListener(null);
    toBackView = null;
  }
}
