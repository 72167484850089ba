/*
 * Shows a horizontal strip of at most seven media tiles (images or videos), marking the selected
 * one and a play icon on videos not yet played. For viewers whose stored "isVip" flag is not "1",
 * tiles not marked free (mflook != 1) get a VIP badge and a blurred copy of the cover drawn over
 * them. Taps are forwarded with the holder's current position through ItemOnClickLinster, which
 * the host installs with setLinster. Image loading is done with Glide, and blurring with the
 * glide-transformations BlurTransformation.
 */
package com.sh.ylchat.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.sh.ylchat.R;
import com.sh.ylchat.model.BannerModel;
import com.sh.ylchat.utils.UserSPManager;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * RecyclerView adapter over a BannerModel list, drawing tiles from Glide and reading the VIP flag
 * from UserSPManager.
 */
public class SmallAdapter extends RecyclerView.Adapter<SmallAdapter.ViewHolder> {
    Activity context;
    List<BannerModel> data;
    /**
     * Called directly from each tile's click handler, so setLinster is expected before any tile is
     * tapped.
     */
    public ItemOnClickLinster Linster;
    LayoutInflater inflater;

    public SmallAdapter(Activity context, List<BannerModel> data) {
        this.context = context;
        this.data = data;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_newlist, parent,false);
        ViewHolder holder=new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Only select == 1 shows the selection marker; each bind sets it either way, so recycled
        // tiles don't keep an old marker.
        if(data.get(position).getSelect() == 1){
            holder.img_hostnew_select.setVisibility(View.VISIBLE);
        }else {
            holder.img_hostnew_select.setVisibility(View.GONE);
        }

        // The play icon shows only for video tiles (urlType 1) whose isplay is 0.
        if(data.get(position).getUrlType() == 1&&data.get(position).getIsplay()==0){
            holder.img_hostnew_play.setVisibility(View.VISIBLE);
        }else {
            holder.img_hostnew_play.setVisibility(View.GONE);
        }

        // urlType 0 loads the banner URL; any other type loads the video's first frame image.
        if(data.get(position).getUrlType()==0){
            Glide.with(context)
                    .load(data.get(position).getBannerUrl())
                    .into(holder.img_hostnew_url);
        }else {
            Glide.with(context)
                    .load(data.get(position).getFristImage())
                    .into(holder.img_hostnew_url);
        }

        // Lock check: a viewer who is not VIP ("isVip" not "1") sees the badge and blurred overlay
        // unless the tile has mflook == 1.
        if((!UserSPManager.getVlaueByKey("isVip").equals("1"))&&data.get(position).getMflook()!=1){
            holder.img_hostnew_vip.setVisibility(View.VISIBLE);
            holder.img_hostnew_viplook.setVisibility(View.VISIBLE);
            if(data.get(position).getUrlType()==0){
                RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                        .load(data.get(position).getBannerUrl());
                //高斯模糊
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.bo_placeholder);
                // The overlay reuses the same source as the plain image, blurred into the separate
                // viplook view that covers it.
                requestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 4))).into(holder.img_hostnew_viplook);
            }else {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                        .load(data.get(position).getFristImage());
                //高斯模糊
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.bo_placeholder);
                requestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 4))).into(holder.img_hostnew_viplook);
            }
        }else if((!UserSPManager.getVlaueByKey("isVip").equals("1"))&&data.get(position).getMflook()==1){
            // Non-VIP viewers on a free tile (mflook == 1) see no lock, the same outcome as for
            // VIP viewers in the final branch.
            holder.img_hostnew_vip.setVisibility(View.GONE);
            holder.img_hostnew_viplook.setVisibility(View.GONE);
        }else {
            holder.img_hostnew_vip.setVisibility(View.GONE);
            holder.img_hostnew_viplook.setVisibility(View.GONE);
        }

        // Stores the bound position on the row view as its tag.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // Caps the strip at seven tiles: a list of 10 shows the first 7, and a list of 4 shows all
        // 4.
        return (data.size()<=7)?data.size():7;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView img_hostnew_select;
        public ImageView img_hostnew_url,img_hostnew_play,img_hostnew_vip,img_hostnew_viplook;
        public RelativeLayout rel_hostnew;

        /**
         * Looks up the tile views once and attaches the click handler here, so it is not
         * re-created on each bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            img_hostnew_select = (ImageView) itemView.findViewById(R.id.img_hostnew_select);
            img_hostnew_url = (ImageView) itemView.findViewById(R.id.img_hostnew_url);
            img_hostnew_play = (ImageView) itemView.findViewById(R.id.img_hostnew_play);
            img_hostnew_vip = (ImageView) itemView.findViewById(R.id.img_hostnew_vip);
            img_hostnew_viplook = (ImageView) itemView.findViewById(R.id.img_hostnew_viplook);
            rel_hostnew = (RelativeLayout) itemView.findViewById(R.id.rel_hostnew);
            //给每个Item设置点击
            rel_hostnew.setOnClickListener(new View.OnClickListener() {
                // The position is read when the tap happens, not at bind time, and the second
                // argument is always false from this handler.
                @Override
                public void onClick(View v) {
                    //利用接口回调点击位置
                    Linster.textItemOnClick(getPosition(), false);
                }
            });

        }
    }

    /**点击事件的监听接口*/
    public interface ItemOnClickLinster {
        /**
         * Receives the tapped tile's position and a flag that this adapter always passes as false.
         */
        void textItemOnClick(int position, boolean isOnClick);

    }
    /**
     * Installs the tap callback used by every holder's click handler.
     */
    public void setLinster(ItemOnClickLinster linster){
        this.Linster=linster;
    }

}
