/*
 * Binds a list of VideoShowInfo items to video rows in a RecyclerView. Each ViewHolder owns a
 * TikTokController built from the adapter's context. onBindViewHolder points that row's
 * IjkVideoView at the item's video URL, loads the item's picture into the controller's thumbnail
 * with Glide, and attaches the controller. Binding does not start playback. One PlayerConfig,
 * built once in the constructor, is shared by every row.
 */
package com.sh.ylchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.netease.nim.uikit.business.session.helper.TikTokController;
import com.sh.ylchat.R;
import com.sh.ylchat.model.VideoShowInfo;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Stored as passed, so the caller's later changes to the list show up once the adapter is
     * notified.
     */
    private List<VideoShowInfo> mDatas;
    private final PlayerConfig playerConfig;

    public VideoAdapter(Context context, List<VideoShowInfo> datas) {
        mContext = context;
        mDatas = datas;
        // Built once and reused by every bound row instead of once per bind.
        playerConfig = new PlayerConfig.Builder()
                .autoRotate()//自动旋转屏幕
                .enableCache()//启用边播边存
                .enableMediaCodec()//开启硬解码
                .disableAudioFocus()//不交出音频焦点
                .savingProgress()//保存播放进度
                .setLooping()//循环播放当前的视频
                .addToPlayerManager()//添加到PlayerManager统一管理
                .build();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_video, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide is given the application context, so the thumbnail load follows the application's
        // lifecycle rather than an Activity's.
        Glide.with(mContext.getApplicationContext()).load(mDatas.get(position).getPicUrl())
                .into(holder.standardVideoController.getThumb());
        holder.videoView.setPlayerConfig(playerConfig);
        holder.videoView.setScreenScale(5);
        holder.videoView.setUrl(mDatas.get(position).getVideoUrl());
        // The controller is attached after the config and URL are set. A recycled row gets the new
        // URL but keeps the same controller.
        holder.videoView.setVideoController(holder.standardVideoController);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TikTokController standardVideoController;
        IjkVideoView videoView;

        public ViewHolder(View itemView) {
            super(itemView);

            videoView = itemView.findViewById(R.id.video_view);
            //创建控制器
            standardVideoController = new TikTokController(mContext);
        }
    }

}
