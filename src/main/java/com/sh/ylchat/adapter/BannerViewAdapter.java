/*
 * Pages through a list of VideoInfo entries, building one inflated view per page that shows the
 * entry's URL loaded with Glide. When the stored "isVip" value is not "1" and the entry's isPayed
 * is "0", a blurred copy of the image and a pay layout cover the page, and tapping that layout
 * calls the PayListener given to setListener. Otherwise, when StorageUtil.isInvalidVideoFile
 * returns true for the URL, play controls are shown, and tapping them starts UserVideoActivity
 * with the URL and the user id from the constructor. Each page view is its own key object, so
 * isViewFromObject matches by identity and destroyItem removes that view.
 */
package com.sh.ylchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.model.VideoInfo;
import com.sh.ylchat.ui.userinfo.activity.UserVideoActivity;
import com.sh.ylchat.utils.UserSPManager;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.jetbrains.annotations.NotNull;

public class BannerViewAdapter extends PagerAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list show up only once the pager
     * is told the data changed.
     */
    private List<VideoInfo> listBean;
    /**
     * Stays null until setListener is called; until then, taps on the pay layout do nothing.
     */
    private PayListener mPayListener;
    /**
     * Passed on unchanged as the "userId" extra when a video page is opened.
     */
    private String mUserId;

    public BannerViewAdapter(Activity context, List<VideoInfo> listBean,String userId) {
        this.context = context;
        this.listBean = listBean;
        this.mUserId = userId;
    }


    @Override
    public int getCount() {
        return listBean.size();
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object o) {

        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no root, so the view starts detached. The parent check keeps addView at
        // the end from failing on a view that already has a parent.
        View view = LayoutInflater.from(this.context).inflate(R.layout.host_new_image, null, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        ImageView imgImage = view.findViewById(R.id.img_hostnew_img_img);
        RelativeLayout rel_img_vippa = view.findViewById(R.id.rel_item_img_vippay);
        ImageView iv_bbg = view.findViewById(R.id.img_hostnew_img_vipimage);
        TextView tv_vip_photos = view.findViewById(R.id.txt_hostnew_img_viptext);
        ImageView img_video_play = view.findViewById(R.id.img_video_play);
        RelativeLayout play_video_layout = view.findViewById(R.id.play_video_layout);

        // The sharp image is loaded on every page, whichever branch below runs.
        Glide.with(context).load(listBean.get(position).getUrl()).into(imgImage);
        // A null isVip value counts as non-VIP, but a null isPayed counts as paid, because only
        // the exact string "0" locks the page.
        if (!"1".equals(UserSPManager.getVlaueByKey("isVip")) && "0".equals(listBean.get(position).getIsPayed())) {
            iv_bbg.setVisibility(View.VISIBLE);
            tv_vip_photos.setVisibility(View.VISIBLE);
            rel_img_vippa.setVisibility(View.VISIBLE);
            play_video_layout.setVisibility(View.GONE);
            img_video_play.setVisibility(View.GONE);
            // The same URL is loaded a second time into the overlay image through
            // BlurTransformation, so a locked page shows a blurred copy over the sharp one.
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(listBean.get(position).getUrl());
            RequestOptions requestOptions = new RequestOptions();
            drawableRequestBuilder.apply(
                    requestOptions.
                            bitmapTransform(
                                    new BlurTransformation(20, 4)))
                    .into(iv_bbg);
        } else {
            if (StorageUtil.isInvalidVideoFile(listBean.get(position).getUrl())){
                img_video_play.setVisibility(View.VISIBLE);
                play_video_layout.setVisibility(View.VISIBLE);
            }else {
                img_video_play.setVisibility(View.GONE);
                play_video_layout.setVisibility(View.GONE);
            }
            iv_bbg.setVisibility(View.GONE);
            tv_vip_photos.setVisibility(View.GONE);
            rel_img_vippa.setVisibility(View.GONE);

        }

        // The listener field is read at tap time, so a listener set after the pages were built is
        // still used.
        rel_img_vippa.setOnClickListener(v -> {
            if (mPayListener != null) {
                mPayListener.pay();
            }
        });

        play_video_layout.setOnClickListener(view1 -> {

            // The check is repeated at tap time for the position captured when this page was
            // built.
            if (StorageUtil.isInvalidVideoFile(listBean.get(position).getUrl())){
                Intent intent = new Intent(context, UserVideoActivity.class);
                intent.putExtra("videoPath", listBean.get(position).getUrl());
                intent.putExtra("userId", mUserId);
                context.startActivity(intent);
            }

        });

        // The page fills the pager in both directions.
        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NotNull Object object) {
        container.removeView((View) object);
    }


    public interface PayListener {
        void pay();
    }

    public void setListener(PayListener payListener) {
        mPayListener = payListener;
    }
}
