/*
 * Fills a ListView with DynamicInfo moments, reusing row views through a ViewHolder stored as the
 * view tag. Each bind sets the avatar, name, age, like and comment counts, the content text, the
 * media area and the country flag. The media area depends on moment_type: "1" shows a video block,
 * "2" shows one photo or a photo grid, and any other value shows none. Likes, unlikes and gift
 * taps go to the OnChildCLickListener. Avatar, video and photo taps open screens directly. Because
 * rows are recycled, each bind sets every visibility and listener again instead of relying on the
 * row's previous state.
 */
package com.sh.ylchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.model.DynamicInfo;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.countrypicker.Country;
import com.sh.ylchat.widget.ninegrid.GridImageLoader;
import com.sh.ylchat.widget.ninegrid.NineGridView;
import com.sh.ylchat.widget.ninegrid.NineGridViewAdapter;
import com.sh.ylchat.widget.ninegrid.PhotoBrowseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DynamicListItemAdapter extends BaseAdapter {

    private List<DynamicInfo> dynamicData;
    private OnChildCLickListener listener;
    private Activity activity;
    /**
     * Filled once in the constructor from Country.getAll, then scanned on each bind to find the
     * flag that matches an item's country code.
     */
    private ArrayList<Country> allCountries = new ArrayList<>();

    public DynamicListItemAdapter(List<DynamicInfo> dynamicData, Activity activity) {
        this.dynamicData = dynamicData;
        // The activity is used to open the host, video and photo screens, and the avatar click
        // checks it for null before use.
        this.activity = new WeakReference<>(activity).get();
        allCountries.addAll(Country.getAll(activity, null));
    }

    public void setListener(OnChildCLickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dynamicData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = View.inflate(parent.getContext(), R.layout.item_dynamic_info, null);
            viewHolder.itemView = (LinearLayout) convertView.findViewById(R.id.item_view);
            viewHolder.imgUserAva = (ImageView) convertView.findViewById(R.id.img_user_ava);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.tvUserAge = (TextView) convertView.findViewById(R.id.tv_user_age);
            viewHolder.tvStateContent = (TextView) convertView.findViewById(R.id.tv_state_content);
            viewHolder.tvStateMsg = (TextView) convertView.findViewById(R.id.tv_state_msg);
            viewHolder.tvLikeState = (TextView) convertView.findViewById(R.id.tv_like_state);
            viewHolder.tv_gift = (TextView) convertView.findViewById(R.id.tv_gift);
            viewHolder.iv_flag = convertView.findViewById(R.id.iv_flag);
            viewHolder.iv_isVip = (ImageView) convertView.findViewById(R.id.iv_isVip);
            viewHolder.tvCommentState = (TextView) convertView.findViewById(R.id.tv_comment_state);
            viewHolder.tvShangState = (TextView) convertView.findViewById(R.id.tv_shang_state);
            viewHolder.gridView = (NineGridView) convertView.findViewById(R.id.grid_view);
            viewHolder.mImgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
            //设置图片加载器，必须设置
            NineGridView.setImageLoader(new GridImageLoader());

            viewHolder.rlVideo = (RelativeLayout) convertView.findViewById(R.id.rl_video);
            LinearLayout.LayoutParams rlVideoParams = (LinearLayout.LayoutParams) viewHolder.rlVideo.getLayoutParams();
            // Integer division runs first. For example, a screen width of 1080 gives 1080/9 = 120,
            // times 16 = 1920, a 9:16 portrait box. For a width of 1000, 1000/9 truncates to 111,
            // giving 1776.
            rlVideoParams.height = AppRunData.getScreenWidth()/9*16;
            viewHolder.ivVideo = (ImageView) convertView.findViewById(R.id.iv_video);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final DynamicInfo dynamicInfo = dynamicData.get(position);
        // A null item returns the row as it was inflated or last bound, with no fields reset.
        if (dynamicInfo == null) {
            return convertView;
        }
        // The gift button is hidden on every bind.
        viewHolder.tv_gift.setVisibility(View.GONE);
        //初始化数据
        String iconUrl = dynamicInfo.getAvatarUrl();
        ImageLoadUtil.loadCirImage(iconUrl, viewHolder.imgUserAva, 0);

        viewHolder.tvUserName.setText(dynamicInfo.getName());

        viewHolder.tvUserAge.setText(dynamicInfo.getAge());
        // The selected state is on whenever sex is anything but "0", including null.
        viewHolder.tvUserAge.setSelected(!"0".equals(dynamicInfo.getSex()));
        // Anonymous moments ("1") hide the age.
        viewHolder.tvUserAge.setVisibility("1".equals(dynamicInfo.getIsAnonymity())?View.GONE:View.VISIBLE);

        if (!"1".equals(dynamicInfo.getIsAnonymity())) {
            viewHolder.imgUserAva.setOnClickListener(v -> {
                if (this.activity != null) {
                    ActivityStartUtils.startHost(activity, dynamicInfo.getUserId());
                }
            });
        } else {
            // The listener is cleared explicitly, because a recycled row may still carry a
            // listener from a non-anonymous item.
            viewHolder.imgUserAva.setOnClickListener(null);
        }

        viewHolder.tvLikeState.setOnClickListener(v -> {
            if (listener != null) {
                // Like or unlike is decided from the item's flag at click time. A null flag counts
                // as not liked.
                if ("true".equals(dynamicInfo.getMoment_is_like())) {
                    listener.onCancelZanClick(dynamicInfo.getMomentId(), position);
                } else {
                    listener.onZanClick(dynamicInfo.getMomentId(), position);
                }
            }
        });
        if ("1".equals(dynamicInfo.getIsVip())) {
            viewHolder.iv_isVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_isVip.setVisibility(View.GONE);
        }
        viewHolder.tv_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showGiftDialog(dynamicInfo.getMomentId(), position, dynamicInfo.getUserId());
                }
            }
        });

        String stateContent = dynamicInfo.getContent();
        if (TextUtils.isEmpty(stateContent)) {
            viewHolder.tvStateContent.setVisibility(View.GONE);
        } else {
            viewHolder.tvStateContent.setVisibility(View.VISIBLE);
            viewHolder.tvStateContent.setText(stateContent);
        }
        String type = dynamicInfo.getMoment_type();
        if ("1".equals(type)) {
            viewHolder.rlVideo.setVisibility(View.VISIBLE);
            viewHolder.ivVideo.setVisibility(View.VISIBLE);
            viewHolder.gridView.setVisibility(View.GONE);
            viewHolder.mImgPhoto.setVisibility(View.GONE);
            // The video list is read by index: the image at index 1 goes into the video block, and
            // index 0 is the path played on tap. So it needs at least two entries.
            ImageLoadUtil.loadImage(dynamicInfo.getVideoInfo().get(1), viewHolder.ivVideo);
            viewHolder.rlVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(dynamicInfo.getVideoInfo().get(0))) {
                        WatchVideoActivity.start(activity,dynamicInfo.getVideoInfo().get(0));
                    }
                }
            });

        } else if ("2".equals(type)) {
            viewHolder.rlVideo.setVisibility(View.GONE);
            ArrayList<String> imagesthuUrl = new ArrayList<>();
            for (DynamicInfo.PhotoUrlsBean url : dynamicInfo.getPhotoUrls()) {
                imagesthuUrl.add(url.getPhotoUrl());
            }
            // Exactly one photo uses the single full-width image. Zero photos or several photos go
            // to the grid.
            if (imagesthuUrl.size() == 1) {
                viewHolder.gridView.setVisibility(View.GONE);
                viewHolder.mImgPhoto.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.mImgPhoto.setLayoutParams(layoutParams);
                ImageLoadUtil.loadImage(imagesthuUrl.get(0), viewHolder.mImgPhoto);
            } else {
                viewHolder.gridView.setVisibility(View.VISIBLE);
                viewHolder.mImgPhoto.setVisibility(View.GONE);
                // A new grid adapter is built on each bind. A tap passes the whole URL list and
                // the tapped index to the photo browser.
                NineGridViewAdapter nineGridViewAdapter = new NineGridViewAdapter(activity, imagesthuUrl) {
                    @Override
                    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, ArrayList<String> imagesthuUrl) {
                        PhotoBrowseActivity.startWithElement(activity, imagesthuUrl, index, null);
                    }
                };
                viewHolder.gridView.setAdapter(nineGridViewAdapter);
            }
        } else {
            // For any other moment type, all media views are hidden so a recycled row shows no
            // leftover media.
            viewHolder.rlVideo.setVisibility(View.GONE);
            viewHolder.gridView.setVisibility(View.GONE);
            viewHolder.mImgPhoto.setVisibility(View.GONE);
        }

        viewHolder.tvStateMsg.setText(dynamicInfo.getCreatedAt());

        // The selected state uses the same "true" flag the like click reads, so the shown state
        // and the action taken agree.
        if ("true".equals(dynamicInfo.getMoment_is_like())) {
            viewHolder.tvLikeState.setSelected(true);
        } else {
            viewHolder.tvLikeState.setSelected(false);
        }
        viewHolder.tvLikeState.setText(dynamicInfo.getMoment_like_count());
        // Appending "" turns the comment count into text before it is set.
        viewHolder.tvCommentState.setText(dynamicInfo.getMoment_comment_count() + "");
        // The flag is shown only when a country code is present and the moment is not anonymous.
        // Otherwise it is hidden outright.
        if (!TextUtils.isEmpty(dynamicInfo.getCountryCode()) && !"1".equals(dynamicInfo.getIsAnonymity())) {
            viewHolder.iv_flag.setVisibility(View.GONE);
            // The scan does not stop at a match, so the last matching locale wins. With no match
            // the flag stays hidden.
            for (int i = 0; i < allCountries.size(); i++) {

                if (allCountries.get(i).locale.equals(dynamicInfo.getCountryCode())) {
                    viewHolder.iv_flag.setImageResource(allCountries.get(i).flag);
                    viewHolder.iv_flag.setVisibility(View.VISIBLE);

                }

            }

        } else {
            viewHolder.iv_flag.setVisibility(View.GONE);
        }



        return convertView;
    }

    /**
     * Holds the row's views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        LinearLayout itemView;
        ImageView imgUserAva;
        TextView tvUserName, tvUserAge, tvStateContent, tvStateMsg, tvLikeState, tvCommentState,tv_gift,tvShangState;
        ImageView imgVoiceAnchor, imgVideoAnchor;
        NineGridView gridView;
        ImageView mImgPhoto,iv_isVip;
        ImageView iv_flag;

        ImageView ivVideo;
        RelativeLayout rlVideo;
    }

    /**
     * Callbacks receive the moment id and the row position captured when that row was bound.
     */
    public interface OnChildCLickListener {

        /**
         * 点赞
         */
        void onZanClick(String mId, int pos);

        /**
         * 取消点赞
         */
        void onCancelZanClick(String mId, int pos);

        /**
         * 送礼物
         */
        void showGiftDialog(String mId, int pos,String userid);
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    /**
     * Every row reports the same id, 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
}
