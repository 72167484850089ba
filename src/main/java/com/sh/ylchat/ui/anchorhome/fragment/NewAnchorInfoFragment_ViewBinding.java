/*
 * Wires NewAnchorInfoFragment's view fields to views inside its inflated layout and later clears
 * them. The constructor looks up each view by id under source and stores it on the fragment.
 * unbind nulls the same fields and can run only once per binding, so the fragment holds no view
 * references after its layout is torn down. Binding must happen on the UI thread and after the
 * layout is inflated, because every lookup is required.
 */
package com.sh.ylchat.ui.anchorhome.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sh.ylchat.R;
import com.sh.ylchat.widget.Banner;

public class NewAnchorInfoFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private NewAnchorInfoFragment target;

    /**
     * Each lookup is required: if an id is missing under source or the view has a different class,
     * ButterKnife throws IllegalStateException, and the quoted field name appears in that message.
     */
    @UiThread
    public NewAnchorInfoFragment_ViewBinding(NewAnchorInfoFragment target, View source) {
        this.target = target;

        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.imgAvatar3 = Utils.findRequiredViewAsType(source, R.id.img_avatar3, "field 'imgAvatar3'", ImageView.class);
        target.imgAvatar2 = Utils.findRequiredViewAsType(source, R.id.img_avatar2, "field 'imgAvatar2'", ImageView.class);
        target.imgAvatar1 = Utils.findRequiredViewAsType(source, R.id.img_avatar1, "field 'imgAvatar1'", ImageView.class);
        target.tv_online_status = Utils.findRequiredViewAsType(source, R.id.tv_online_status, "field 'tv_online_status'", TextView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", RelativeLayout.class);
        target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", RecyclerView.class);
        target.mLlVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'mLlVideo'", LinearLayout.class);
        target.mLlQunFa = Utils.findRequiredViewAsType(source, R.id.ll_qunfa, "field 'mLlQunFa'", LinearLayout.class);
        target.mLlIncome = Utils.findRequiredViewAsType(source, R.id.ll_income, "field 'mLlIncome'", LinearLayout.class);
        target.mLlSh = Utils.findRequiredViewAsType(source, R.id.ll_sh, "field 'mLlSh'", LinearLayout.class);
        target.mLlGift = Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'mLlGift'", LinearLayout.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_video_price, "field 'mTvPrice'", TextView.class);
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
        target.mTvSh = Utils.findRequiredViewAsType(source, R.id.tv_sh, "field 'mTvSh'", TextView.class);
        target.mTvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'mTvGift'", TextView.class);
        target.mImgOnlineStatus = Utils.findRequiredViewAsType(source, R.id.img_online_status, "field 'mImgOnlineStatus'", ImageView.class);
        target.ll_task = Utils.findRequiredViewAsType(source, R.id.ll_task, "field 'll_task'", LinearLayout.class);
        target.mImgCustomer = Utils.findRequiredViewAsType(source, R.id.iv_customer_service, "field 'mImgCustomer'", ImageView.class);
        target.mEditAutoHelloLayout = Utils.findRequiredViewAsType(source, R.id.anchor_index_auto_layout, "field 'mEditAutoHelloLayout'", LinearLayout.class);
        target.mAutoHelloTv = Utils.findRequiredViewAsType(source, R.id.anchor_index_auto_hello_tv, "field 'mAutoHelloTv'", TextView.class);
        // The five star views are separate fields, starIv1 to starIv5, matching ids
        // evaluate_star_1 to evaluate_star_5 in order.
        target.starIv1 = Utils.findRequiredViewAsType(source, R.id.evaluate_star_1, "field 'starIv1'", ImageView.class);
        target.starIv2 = Utils.findRequiredViewAsType(source, R.id.evaluate_star_2, "field 'starIv2'", ImageView.class);
        target.starIv3 = Utils.findRequiredViewAsType(source, R.id.evaluate_star_3, "field 'starIv3'", ImageView.class);
        target.starIv4 = Utils.findRequiredViewAsType(source, R.id.evaluate_star_4, "field 'starIv4'", ImageView.class);
        target.starIv5 = Utils.findRequiredViewAsType(source, R.id.evaluate_star_5, "field 'starIv5'", ImageView.class);
        target.mEvaluateScoreTv = Utils.findRequiredViewAsType(source, R.id.evaluate_score_tv, "field 'mEvaluateScoreTv'", TextView.class);
    }

    /**
     * Drops the target reference first and then every field set in the constructor; a field added
     * there must also be cleared here, or the fragment keeps a stale view.
     */
    @Override
    @CallSuper
    public void unbind() {
        NewAnchorInfoFragment target = this.target;
        // A second call finds target null and throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field lets the old views and their layout be collected while the fragment
        // instance itself stays alive.
        target.banner = null;
        target.imgAvatar3 = null;
        target.imgAvatar2 = null;
        target.imgAvatar1 = null;
        target.tv_online_status = null;
        target.share = null;
        target.mLvContent = null;
        target.mLlVideo = null;
        target.mLlQunFa = null;
        target.mLlIncome = null;
        target.mLlSh = null;
        target.mLlGift = null;
        target.mTvPrice = null;
        target.mTvBalance = null;
        target.mTvSh = null;
        target.mTvGift = null;
        target.mImgOnlineStatus = null;
        target.ll_task = null;
        target.mImgCustomer = null;
        target.mEditAutoHelloLayout = null;
        target.mAutoHelloTv = null;
        target.starIv1 = null;
        target.starIv2 = null;
        target.starIv3 = null;
        target.starIv4 = null;
        target.starIv5 = null;
        target.mEvaluateScoreTv = null;
    }
}
