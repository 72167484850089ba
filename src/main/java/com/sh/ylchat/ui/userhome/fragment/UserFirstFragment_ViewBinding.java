/*
 * Connects a UserFirstFragment to its inflated layout. The constructor looks up each view by id
 * under the given root, stores it in the fragment's fields, and attaches debounced click listeners
 * that all forward to the fragment's single onViewClicked handler. unbind reverses this by
 * clearing those fields and removing the listeners, and it may run only once per instance. The
 * fragment's view fields are valid only between the constructor and unbind.
 */
package com.sh.ylchat.ui.userhome.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.ylchat.R;
import com.sh.ylchat.widget.Banner;

public class UserFirstFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses a null value here to detect a second
     * call.
     */
    private UserFirstFragment target;

    /**
     * These clickable views are kept only so unbind can remove their listeners. The last three are
     * not stored on the fragment at all.
     */
    private View imgRankingView;
    private View advIncomeLayoutView;
    private View llVideoShowView;
    private View llHotView;
    private View llMomentsView;

    /**
     * Each required lookup throws, naming the described field or method, when its id is missing
     * under source. The layout must therefore contain every id used here.
     */
    @UiThread
    public UserFirstFragment_ViewBinding(final UserFirstFragment target, View source) {
        this.target = target;

        target.tvVideoShow = Utils.findRequiredViewAsType(source, R.id.tv_video_show, "field 'tvVideoShow'", TextView.class);
        target.vVideoShow = Utils.findRequiredView(source, R.id.v_video_show, "field 'vVideoShow'");
        target.tvMoment = Utils.findRequiredViewAsType(source, R.id.tv_moments, "field 'tvMoment'", TextView.class);
        target.vMoment = Utils.findRequiredView(source, R.id.v_moments, "field 'vMoment'");
        target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
        target.vHot = Utils.findRequiredView(source, R.id.v_hot, "field 'vHot'");
        // The view is fetched uncast first, so the same instance can be cast into the fragment
        // field and also given the click listener. The description names both uses for the error
        // message.
        View imgRankingTmp = Utils.findRequiredView(source, R.id.img_ranking, "field 'mImgRanking' and method 'onViewClicked'");
        target.mImgRanking = Utils.castView(imgRankingTmp, R.id.img_ranking, "field 'mImgRanking'", ImageView.class);
        imgRankingView = imgRankingTmp;
        // Every click target in this class routes to onViewClicked, so that handler has to branch
        // on the clicked view's id.
        imgRankingTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewPager.class);
        target.mFirstBanner = Utils.findRequiredViewAsType(source, R.id.first_left_top_banner, "field 'mFirstBanner'", Banner.class);
        View advIncomeLayoutTmp = Utils.findRequiredView(source, R.id.adv_income_layout, "field 'mAdvInComeLayout' and method 'onViewClicked'");
        target.mAdvInComeLayout = Utils.castView(advIncomeLayoutTmp, R.id.adv_income_layout, "field 'mAdvInComeLayout'", RelativeLayout.class);
        advIncomeLayoutView = advIncomeLayoutTmp;
        advIncomeLayoutTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.img_avatar1 = Utils.findRequiredViewAsType(source, R.id.img_avatar1, "field 'img_avatar1'", ImageView.class);
        target.img_avatar2 = Utils.findRequiredViewAsType(source, R.id.img_avatar2, "field 'img_avatar2'", ImageView.class);
        target.img_avatar3 = Utils.findRequiredViewAsType(source, R.id.img_avatar3, "field 'img_avatar3'", ImageView.class);

        target.rl_random_video = Utils.findRequiredViewAsType(source, R.id.rl_random_video, "field 'rl_random_video'", RelativeLayout.class);

        target.tv_anchor_num = Utils.findRequiredViewAsType(source, R.id.tv_anchor_num, "field 'tv_anchor_num'", TextView.class);

        // This view is bound only for clicks, so a missing id reports just the method in its
        // error.
        View ll_video_show = Utils.findRequiredView(source, R.id.ll_video_show, "method 'onViewClicked'");
        llVideoShowView = ll_video_show;
        ll_video_show.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View ll_hot = Utils.findRequiredView(source, R.id.ll_hot, "method 'onViewClicked'");
        llHotView = ll_hot;
        ll_hot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View ll_moments = Utils.findRequiredView(source, R.id.ll_moments, "method 'onViewClicked'");
        llMomentsView = ll_moments;
        ll_moments.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Call this at most once. A second call finds target already null and throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserFirstFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the instance counts as unbound even if a later step
        // throws.
        this.target = null;

        // Drops the fragment's view references so it does not keep the layout alive after its view
        // is torn down.
        target.tvVideoShow = null;
        target.vVideoShow = null;
        target.tvMoment = null;
        target.vMoment = null;
        target.tvHot = null;
        target.vHot = null;
        target.mImgRanking = null;
        target.content = null;
        target.mFirstBanner = null;
        target.mAdvInComeLayout = null;

        target.img_avatar1 = null;
        target.img_avatar2 = null;
        target.img_avatar3 = null;

        target.rl_random_video = null;

        target.tv_anchor_num = null;

        // Removing the listeners lets the anonymous listeners, which capture the fragment, be
        // released along with the views.
        imgRankingView.setOnClickListener(null);
        imgRankingView = null;
        advIncomeLayoutView.setOnClickListener(null);
        advIncomeLayoutView = null;
        llVideoShowView.setOnClickListener(null);
        llVideoShowView = null;
        llHotView.setOnClickListener(null);
        llHotView = null;
        llMomentsView.setOnClickListener(null);
        llMomentsView = null;
    }
}
