/*
 * Shows at most three anchor call requests as rows that remove themselves five seconds after they
 * are bound. add(type, info) records the row style, drops the oldest row once three are held, and
 * appends the new one. onBindViewHolder styles each row by that type and starts a per-holder
 * CountDownTimer whose finish removes the row at its current position. Removals and positional
 * inserts call the AnchorCallBack's onRemoveListener, and taps on the call icon report the live
 * position and entry through onCallClick.
 */
package com.sh.ylchat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sh.ylchat.R;
import com.sh.ylchat.model.AnchorUserInfo;
import com.sh.ylchat.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NormalAnchorAdapter extends RecyclerView.Adapter<NormalAnchorAdapter.ViewHolder> {

    private List<AnchorUserInfo> mDatas;
    private Context context;
    /**
     * Style key. "1" selects the group video look, and any other value selects the send video
     * look. Only add(String, AnchorUserInfo) sets it, so that call must run before any row is
     * bound, or type.equals in onBindViewHolder meets null.
     */
    private String type;

    public NormalAnchorAdapter(Context context) {
        this.context =context;
        mDatas = new ArrayList<>();
    }


    public interface AnchorCallBack {
        void onCallClick(int poi, AnchorUserInfo userInfo);
        void onRemoveListener();
    }

    /**
     * While null, binding wires no call click and removals announce nothing. Set it before rows
     * are bound, because existing rows are not rewired.
     */
    private AnchorCallBack mAnchorListener;


    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_anchor_info, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder viewHolder, final int i) {
        viewHolder.bindData(mDatas.get(i));
        if(type.equals("1")) {
            viewHolder.iv_call.setBackgroundResource(R.mipmap.icon_call1);
            viewHolder.tv_content.setText(context.getString(R.string.string_group_video_request));
            viewHolder.tv_content.setTextColor(Color.parseColor("#FFBC36"));
        }else{
            viewHolder.iv_call.setBackgroundResource(R.mipmap.icon_call);
            viewHolder.tv_content.setText(context.getString(R.string.string_send_video_request));
            viewHolder.tv_content.setTextColor(Color.parseColor("#3AE837"));
        }
        // A recycled holder may still run the timer of its previous row, so that timer is
        // cancelled first. The new one runs 1000*5 = 5000 ms with 1000 ms ticks that do nothing,
        // and a rebind restarts the five seconds.
        if (viewHolder.countDownTimer != null) {
            viewHolder.countDownTimer.cancel();
        }
        viewHolder.countDownTimer = new CountDownTimer(1000*5,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The position is read when the timer finishes, so earlier removals are taken into
                // account. It is -1 if the row is already gone, and remove ignores negative
                // positions.
                NormalAnchorAdapter.this.remove(viewHolder.getAdapterPosition());
                viewHolder.countDownTimer = null;
            }
        };
        viewHolder.countDownTimer.start();
        if (mAnchorListener != null) {
            viewHolder.iv_call.setOnClickListener(v -> {
                // Uses the current adapter position, because rows before this one may already be
                // gone. The check keeps get in range (the position is -1 once the row is gone).
                int position = viewHolder.getAdapterPosition();
                if(position>=0 && mDatas.size()>position) {
                    mAnchorListener.onCallClick(position, mDatas.get(position));

                }
            });
        }
    }

    public void remove(final int position) {
        if (position >= 0){
            // Any exception from the removal, such as an index past the end, is printed, and then
            // the listener is not called.
            try {
                mDatas.remove(position);
                notifyItemRemoved(position);
                if (mAnchorListener != null) {
                    mAnchorListener.onRemoveListener();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts at the given index. Unlike the other add, it neither sets type nor enforces the
     * three-row limit, and it calls the listener before notifying.
     */
    public void add(AnchorUserInfo userInfo,int position){
        mDatas.add(position,userInfo);
        if (mAnchorListener != null) {
            mAnchorListener.onRemoveListener();
        }
        notifyItemInserted(position);
    }

    /**
     * Returns the backing list itself, so changes made through it send no notifications.
     */
    public List<AnchorUserInfo> getmDatas(){
        return mDatas;

    }
    public void add(String type,AnchorUserInfo userInfo) {
        this.type =type;
        // Example: with three entries held, remove(0) drops the oldest, and the new entry is
        // appended at position 2. That removal also calls onRemoveListener.
        if(3==mDatas.size()) {
            remove(0);
        }
        final int position = mDatas.size();

        mDatas.add(userInfo);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        // Even if the positional add grows the list past three, only the first three entries are
        // shown.
        return mDatas.size()<=3?mDatas.size():3;
    }

    public void setCallListener(AnchorCallBack listener) {
        this.mAnchorListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an entry's id changes whenever an earlier row is removed.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView iv_user_avatar, iv_call;
        private AppCompatTextView tv_user_nick, tv_content,tv_active;
        /**
         * Package-visible so the adapter can cancel and replace it on each bind.
         */
        CountDownTimer countDownTimer;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_user_avatar = itemView.findViewById(R.id.iv_user_avatar);
            iv_call = itemView.findViewById(R.id.iv_call);
            tv_active = itemView.findViewById(R.id.tv_active);
            tv_user_nick = itemView.findViewById(R.id.tv_user_nick);
            tv_content = itemView.findViewById(R.id.tv_content);
        }

        public void bindData(AnchorUserInfo item) {
            ImageLoadUtil.loadCirImage(item.getAvatarUrl(), iv_user_avatar, 0);
            tv_user_nick.setText(item.getNick());
            tv_content.setText(item.getContent());
        }

    }
}
