/*
 * Binds NewRankFragment's header, date-tab and pager views from its layout and routes clicks on
 * four of them to onViewClicked. The constructor stores each view on the fragment and keeps its
 * own reference to every view that got a listener. unbind nulls the fragment fields, then removes
 * those listeners and drops the references, and may run only once.
 */
package com.sh.ylchat.ui.anchorhome.fragment;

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

public class NewRankFragment_ViewBinding implements Unbinder {
    private NewRankFragment target;

    /**
     * Kept only so unbind can detach the click listeners, which hold the fragment through the
     * final target parameter.
     */
    private View llSuperStarView;
    private View llSupporterView;
    private View tvRankWeekView;
    private View tvRankDayView;

    @UiThread
    public NewRankFragment_ViewBinding(final NewRankFragment target, View source) {
        this.target = target;

        target.tvSuperStar = Utils.findRequiredViewAsType(source, R.id.tv_super_star, "field 'tvSuperStar'", TextView.class);
        target.vSuperStar = Utils.findRequiredViewAsType(source, R.id.v_super_star, "field 'vSuperStar'", ImageView.class);
        View view;
        // The untyped lookup is used because this view is both stored as a field and given a
        // listener; castView then checks its class.
        view = Utils.findRequiredView(source, R.id.ll_super_star, "field 'llSuperStar' and method 'onViewClicked'");
        target.llSuperStar = Utils.castView(view, R.id.ll_super_star, "field 'llSuperStar'", LinearLayout.class);
        llSuperStarView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables
        // it after the previous one, so a quick double tap normally runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvSupporter = Utils.findRequiredViewAsType(source, R.id.tv_supporter, "field 'tvSupporter'", TextView.class);
        target.vSupporter = Utils.findRequiredViewAsType(source, R.id.v_supporter, "field 'vSupporter'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_supporter, "field 'llSupporter' and method 'onViewClicked'");
        target.llSupporter = Utils.castView(view, R.id.ll_supporter, "field 'llSupporter'", LinearLayout.class);
        llSupporterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rank_week, "field 'tvRankWeek' and method 'onViewClicked'");
        target.tvRankWeek = Utils.castView(view, R.id.tv_rank_week, "field 'tvRankWeek'", TextView.class);
        tvRankWeekView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rank_day, "field 'tvRankDay' and method 'onViewClicked'");
        target.tvRankDay = Utils.castView(view, R.id.tv_rank_day, "field 'tvRankDay'", TextView.class);
        tvRankDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Only a field binding here; NewRankFragment attaches the adapter and page listener in
        // initView.
        target.vpRank = Utils.findRequiredViewAsType(source, R.id.vp_rank, "field 'vpRank'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewRankFragment target = this.target;
        // target doubles as the bound flag: null means unbind already ran, and a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSuperStar = null;
        target.vSuperStar = null;
        target.llSuperStar = null;
        target.tvSupporter = null;
        target.vSupporter = null;
        target.llSupporter = null;
        target.tvRankWeek = null;
        target.tvRankDay = null;
        target.vpRank = null;

        // Removing the listeners breaks the path from each view back to the fragment, so views
        // that outlive the binding cannot keep it alive.
        llSuperStarView.setOnClickListener(null);
        llSuperStarView = null;
        llSupporterView.setOnClickListener(null);
        llSupporterView = null;
        tvRankWeekView.setOnClickListener(null);
        tvRankWeekView = null;
        tvRankDayView.setOnClickListener(null);
        tvRankDayView = null;
    }
}
