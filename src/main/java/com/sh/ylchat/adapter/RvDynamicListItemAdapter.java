/*
 * Binds a list of user posts ("moments") into feed rows, each showing the author, like and comment
 * counts, time, text and either a video cover, a single photo or a nine-image grid.
 * onBindViewHolder reads the post type to choose which media views are visible and wires every tap
 * to either an activity launch or the OnChildCLickListener callbacks. The adapter does not change
 * likes or delete posts itself. It forwards the post id and row position so the host can update
 * the data and call setDynamicData to redraw.
 */
package com.sh.ylchat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.model.DynamicInfo;
import com.sh.ylchat.ui.userinfo.activity.UserVideoActivity;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.widget.ninegrid.GridImageLoader;
import com.sh.ylchat.widget.ninegrid.NineGridView;
import com.sh.ylchat.widget.ninegrid.NineGridViewAdapter;
import com.sh.ylchat.widget.ninegrid.PhotoBrowseActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * RecyclerView adapter over a DynamicInfo list; the caller keeps that list, since the adapter
 * stores it by reference.
 */
public class RvDynamicListItemAdapter extends RecyclerView.Adapter<RvDynamicListItemAdapter.ViewHolder> {

    private List<DynamicInfo> dynamicData;
    private Activity activity;
    /**
     * Optional; every tap handler checks it for null before calling, so taps do nothing until
     * setListener is called.
     */
    private OnChildCLickListener listener;

    public RvDynamicListItemAdapter(List<DynamicInfo> dynamic , Activity activity) {
        this.dynamicData = dynamic;
        this.activity = activity;
    }

    /**
     * Swaps in a new list and redraws every row, with no item-level diff.
     */
    public void setDynamicData(List<DynamicInfo> dynamicData) {
        this.dynamicData = dynamicData;
        notifyDataSetChanged();
    }

    public void setListener(OnChildCLickListener listener) {
        this.listener = listener;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the layout's own LayoutParams apply inside
        // the RecyclerView.
        View inflate = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_new_dynamic_info, parent, false);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Every click lambda below captures this position and dynamicInfo at bind time, so
        // callbacks report the row as it was when last bound.
        DynamicInfo dynamicInfo = dynamicData.get(position);

        ImageLoadUtil.loadCirImage(dynamicInfo.getAvatarUrl(),holder.imgUserAva,0);
        holder.tvUserName.setText(dynamicInfo.getName());

        // The delete icon appears only on posts whose userId equals the "userId" stored by
        // UserSPManager, i.e. the viewer's own posts.
        if (dynamicInfo.getUserId().equals(UserSPManager.getVlaueByKey("userId"))){
            holder.mImgDeleteMoment.setVisibility(View.VISIBLE);
        }else {
            holder.mImgDeleteMoment.setVisibility(View.GONE);
        }

        holder.mImgDeleteMoment.setOnClickListener(v -> {
            if (listener != null)
                listener.onDeleteClick(dynamicInfo.getMomentId(), position);
        });

        // One view toggles the like: if the post is already liked ("true") it reports a cancel,
        // otherwise a like; the adapter leaves the count and selection for the host to update.
        holder.tvLikeState.setOnClickListener(v -> {
            if (listener != null){
                if (dynamicInfo.getMoment_is_like().equals("true")){
                    listener.onCancelZanClick(dynamicInfo.getMomentId(), position);
                }else {
                    listener.onZanClick(dynamicInfo.getMomentId(), position);
                }
            }
        });

        //点击动态详情
        holder.mLlItem.setOnClickListener(v -> {
            // Tapping the row body only reports the position; opening the detail screen is left to
            // the listener.
            if (listener != null)
                listener.onItemClick(position);
        });

        //显示动态图片
        String momentType = dynamicInfo.getMoment_type();

        //动态-视频
        if (("1").equals(momentType)) {
            // Type "1" is a video: the container's height is set to the screen width and the photo
            // views are hidden.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rlVideo.getLayoutParams();
            layoutParams.height = AppRunData.getScreenWidth();
            holder.rlVideo.setVisibility(View.VISIBLE);
            holder.ivVideo.setVisibility(View.VISIBLE);
            holder.gridView.setVisibility(View.GONE);
            holder.mImgPhoto.setVisibility(View.GONE);

            // getVideoInfo() is read as a two-entry list: index 1 is the cover image and index 0
            // the playable URL.
            ImageLoadUtil.loadImage(dynamicInfo.getVideoInfo().get(1), holder.ivVideo);
            holder.rlVideo.setOnClickListener(view -> {
                String videoUrl = dynamicInfo.getVideoInfo().get(0);
                // An empty video URL makes the tap a no-op instead of opening UserVideoActivity
                // with no path.
                if (!TextUtils.isEmpty(videoUrl)) {
                    Intent intent = new Intent(activity, UserVideoActivity.class);
                    intent.putExtra("videoPath", videoUrl);
                    intent.putExtra("userId", dynamicInfo.getUserId());
                    activity.startActivity(intent);
                }
            });
        }

        //动态-图片
        else if (("2").equals(momentType)){
            // Type "2" is photos; the URLs are copied out of the PhotoUrlsBean objects into an
            // ArrayList, which is why the later casts to ArrayList hold.
            holder.rlVideo.setVisibility(View.GONE);
            List<String> list = new ArrayList<>();
            List<DynamicInfo.PhotoUrlsBean> photoUrls = dynamicInfo.getPhotoUrls();
            for (DynamicInfo.PhotoUrlsBean photoUrlsBean : photoUrls) {
                list.add(photoUrlsBean.getPhotoUrl());
            }

            // Exactly one photo uses the large single ImageView. Any other count, including zero,
            // goes to the nine-grid.
            if (list.size() == 1) {
                //显示一张图片
                holder.gridView.setVisibility(View.GONE);
                holder.mImgPhoto.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(list.get(0), holder.mImgPhoto);
                holder.mImgPhoto.setOnClickListener(view ->
                        PhotoBrowseActivity.startWithElement(activity ,  (ArrayList<String>) list, 0, null));
            } else {
                //显示多张图片
                holder.gridView.setVisibility(View.VISIBLE);
                holder.mImgPhoto.setVisibility(View.GONE);
                // A fresh grid adapter is built on each bind; tapping a cell opens the browser at
                // that cell's index over the same URL list.
                NineGridViewAdapter mAdapter = new NineGridViewAdapter(activity, (ArrayList<String>) list) {
                    @Override
                    public void onImageItemClick(Context context, NineGridView nineGridView, int index, ArrayList<String> imageInfo) {
                        PhotoBrowseActivity.startWithElement(RvDynamicListItemAdapter.this.activity ,  imageInfo, index, null);
                    }
                };
                holder.gridView.setAdapter(mAdapter);
            }
        } else {
            //动态-全文
            holder.rlVideo.setVisibility(View.GONE);
            // Any other type is text-only, so all three media views are hidden; every branch sets
            // each media view's visibility so a recycled row shows nothing stale.
            holder.gridView.setVisibility(View.GONE);
            holder.mImgPhoto.setVisibility(View.GONE);
        }

        // The follow button is always hidden in this feed.
        holder.imgAttention.setVisibility(View.GONE);

        // 点赞的数量。
        if (("true").equals(dynamicInfo.getMoment_is_like())) {
            // The selected state drives the like icon, and is true only for the exact string
            // "true".
            holder.tvLikeState.setSelected(true);
        } else {
            holder.tvLikeState.setSelected(false);
        }
        holder.tvLikeState.setText(dynamicInfo.getMoment_like_count());


        // 评论的数量。
        holder.tvCommentState.setText(dynamicInfo.getMoment_comment_count());

        // The raw createdAt value is shown as-is; the short-time form is computed only for the log
        // line below.
        holder.tvStateTime.setText(dynamicInfo.getCreatedAt());
        Log.d("mdd---", TimeUtil.getShortTime(dynamicInfo.getCreatedAt()));
        String textContent = dynamicInfo.getContent();

        // Empty or null content hides the text view so no blank gap remains.
        if (!TextUtils.isEmpty(textContent)) {
            holder.tvStateContent.setVisibility(View.VISIBLE);
            holder.tvStateContent.setText(textContent);
        } else {
            holder.tvStateContent.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dynamicData.size();
    }

    /**
     * Caches the row's child views; tvUserAge and mImgChat are looked up but not used by
     * onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlItem;
        ImageView imgUserAva,mImgDeleteMoment,imgAttention,ivVideo;
        TextView tvUserName,tvUserAge,tvStateTime,tvStateContent,tvLikeState,tvCommentState;
        NineGridView gridView;
        ImageView mImgPhoto;
        RelativeLayout rlVideo;
        ImageView mImgChat;

        public ViewHolder(View itemView) {
            super(itemView);
            mLlItem = itemView.findViewById(R.id.ll_item);
            imgUserAva = itemView.findViewById(R.id.img_user_ava);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvUserAge = itemView.findViewById(R.id.tv_user_age);
            mImgDeleteMoment = itemView.findViewById(R.id.img_delete_moment);
            imgAttention = itemView.findViewById(R.id.img_attention);
            tvStateTime = itemView.findViewById(R.id.tv_moment_time);
            tvStateContent = itemView.findViewById(R.id.tv_state_content);
            tvLikeState = itemView.findViewById(R.id.tv_dianzan);
            tvCommentState = itemView.findViewById(R.id.tv_pinglun);
            gridView = itemView.findViewById(R.id.grid_view);
            mImgPhoto = itemView.findViewById(R.id.img_photo);
            // setImageLoader is called through the class, so each new holder resets one loader
            // shared by every NineGridView.
            NineGridView.setImageLoader(new GridImageLoader());

            rlVideo = itemView.findViewById(R.id.rl_video);
            ivVideo = itemView.findViewById(R.id.iv_video);

            mImgChat = itemView.findViewById(R.id.img_moment_chat);
        }
    }

    /**
     * Callbacks carry the post id and the bind-time row position so the host can update that row.
     */
    public interface OnChildCLickListener {
        void onDeleteClick(String momentId, int pos);
        void onItemClick(int pos);
        void onZanClick(String momentId, int pos);
        void onCancelZanClick(String momentId, int pos);
    }
}
