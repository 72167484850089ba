/*
 * Wires AnchorBillActivity's view fields and click handling. The constructor looks up each
 * required view under the source view, casts it into the activity's field, and gives the close
 * button and the three tab rows a debouncing listener that forwards to onViewClicked. unbind
 * undoes this once, nulling the fields and detaching the listeners, and throws if called a second
 * time.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.ylchat.R;

public class AnchorBillActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the already-unbound flag.
   */
  private AnchorBillActivity target;

  /**
   * The four clickable views are kept here only so unbind can remove their listeners.
   */
  private View ivFinishView;
  private View llIncomeView;
  private View llDetailsView;
  private View llTransactionsView;

  @UiThread
  public AnchorBillActivity_ViewBinding(AnchorBillActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnchorBillActivity_ViewBinding(final AnchorBillActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw with a message naming the field and method from this
    // description string.
    view = Utils.findRequiredView(source, R.id.iv_finish, "field 'ivFinish' and method 'onViewClicked'");
    target.ivFinish = Utils.castView(view, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    ivFinishView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handling are found and cast in one step.
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    // The indicator views stay plain View, so no cast is needed.
    target.vIncome = Utils.findRequiredView(source, R.id.v_income, "field 'vIncome'");
    view = Utils.findRequiredView(source, R.id.ll_income, "field 'llIncome' and method 'onViewClicked'");
    target.llIncome = Utils.castView(view, R.id.ll_income, "field 'llIncome'", LinearLayout.class);
    llIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    target.vDetails = Utils.findRequiredView(source, R.id.v_details, "field 'vDetails'");
    view = Utils.findRequiredView(source, R.id.ll_details, "field 'llDetails' and method 'onViewClicked'");
    target.llDetails = Utils.castView(view, R.id.ll_details, "field 'llDetails'", LinearLayout.class);
    llDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTransactions = Utils.findRequiredViewAsType(source, R.id.tv_transactions, "field 'tvTransactions'", TextView.class);
    target.vTransactions = Utils.findRequiredView(source, R.id.v_transactions, "field 'vTransactions'");
    view = Utils.findRequiredView(source, R.id.ll_transactions, "field 'llTransactions' and method 'onViewClicked'");
    target.llTransactions = Utils.castView(view, R.id.ll_transactions, "field 'llTransactions'", LinearLayout.class);
    llTransactionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorBillActivity target = this.target;
    // A second unbind fails here instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbinding.
    target.ivFinish = null;
    target.tvIncome = null;
    target.vIncome = null;
    target.llIncome = null;
    target.tvDetails = null;
    target.vDetails = null;
    target.llDetails = null;
    target.tvTransactions = null;
    target.vTransactions = null;
    target.llTransactions = null;
    target.vpContent = null;

    // Each listener captures the activity, so removing it also drops the view's reference to the
    // activity.
    ivFinishView.setOnClickListener(null);
    ivFinishView = null;
    llIncomeView.setOnClickListener(null);
    llIncomeView = null;
    llDetailsView.setOnClickListener(null);
    llDetailsView = null;
    llTransactionsView.setOnClickListener(null);
    llTransactionsView = null;
  }
}
