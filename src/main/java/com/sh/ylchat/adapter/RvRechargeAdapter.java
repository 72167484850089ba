/*
 * Shows coin recharge packages as tappable cards with a coin amount, price, a hot or recommended
 * badge and a discount tag. Row 0 may be a placeholder entry with an empty id, which is drawn as a
 * blank view instead of a card. Taps on a real card report the row position through
 * OnItemClickListener, which is passed in the constructor. setRechargeNewListModels replaces the
 * whole list and redraws.
 */
package com.sh.ylchat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.model.RechargeNewListModel;

import java.util.List;

/**
 * Adapter over RechargeNewListModel entries; the context is kept for resource lookups by name.
 */
public class RvRechargeAdapter extends RecyclerView.Adapter<RvRechargeAdapter.UserHolder> {
    private Context context;
    private List<RechargeNewListModel> rechargeNewListModels;
    private OnItemClickListener onItemClickListener;


    public RvRechargeAdapter(List<RechargeNewListModel> rechargeNewListModels, Context context ,OnItemClickListener onItemClickListener) {
        this.rechargeNewListModels = rechargeNewListModels;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setRechargeNewListModels(List<RechargeNewListModel> rechargeNewListModels) {
        this.rechargeNewListModels = rechargeNewListModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item layout's root layout parameters are not
        // applied.
        View view = View.inflate(parent.getContext(), R.layout.item_recharge_money, null);
        UserHolder holder = new UserHolder(view);

        return holder;
    }

    /**
     * Rows are bound in this order: placeholder check, discount tag, coin amount with thousands
     * separators, price, badge, then the click handler.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull UserHolder holder, @SuppressLint("RecyclerView") int position) {
            //显示假item
        if (position == 0 && StringUtil.isEmpty(rechargeNewListModels.get(position).getId())) {
            // A placeholder at row 0 shows only the empty view and returns early, so no amount,
            // badge or click handler is bound for it.
            holder.mViewNull.setVisibility(View.VISIBLE);
            holder.mViewChargeBg.setVisibility(View.GONE);
            return;
        }

        //折扣标签
        if (1  == position) {
            // Both branches leave the discount tag hidden; only rows other than 1 also resolve a
            // drawable.
            holder.mImgTag.setVisibility(View.GONE);
        } else {
            holder.mImgTag.setVisibility(View.GONE);
            // The mipmap is found by name from the position minus one, e.g. row 3 looks up
            // "icon_charge_discount2".
            int id = context.getResources().getIdentifier("icon_charge_discount" + (position-1), "mipmap",context.getPackageName());
            holder.mImgTag.setImageResource(id);
        }

        // Restores card visibility in case this holder last showed the placeholder.
        holder.mViewNull.setVisibility(View.GONE);
        holder.mViewChargeBg.setVisibility(View.VISIBLE);
        // Amounts longer than three characters get commas every three digits from the right.
        if (rechargeNewListModels.get(position).getTotalProduct().length() > 3){
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(rechargeNewListModels.get(position).getTotalProduct());

            // Inserting right to left keeps earlier indices valid: "1234567" gets a comma at 4
            // ("1234,567"), then at 1 ("1,234,567"), and i = -2 ends the loop.
            for( int i=stringBuilder.length()-3 ;i>0 ;i-=3) {
                stringBuilder.insert(i, ',');
            }
            holder.mTvCoin.setText(stringBuilder.toString());

        }else {
            holder.mTvCoin.setText(rechargeNewListModels.get(position).getTotalProduct());
        }

        // The price is shown as given, with no formatting.
        holder.mTvMoney.setText(rechargeNewListModels.get(position).getPrice());


        // Tag "1" shows the hot badge, "2" the recommended badge, and any other value hides it.
        if ("1".equals(rechargeNewListModels.get(position).getTags())){
            holder.mImgChargeTag.setVisibility(View.VISIBLE);
            holder.mImgChargeTag.setImageResource(R.mipmap.icon_hot_charge_coin);
        }else if ("2".equals(rechargeNewListModels.get(position).getTags())){
            holder.mImgChargeTag.setVisibility(View.VISIBLE);
            holder.mImgChargeTag.setImageResource(R.mipmap.icon_recommend_charge_coin);
        }else {
            holder.mImgChargeTag.setVisibility(View.GONE);
        }

        // Position is captured at bind time and passed to the listener unchanged.
        holder.mViewChargeBg.setOnClickListener(view -> {
            if (onItemClickListener != null){
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rechargeNewListModels.size();
    }

    class UserHolder extends RecyclerView.ViewHolder {
        TextView mTvCoin,mTvMoney;
        ImageView mImgCoin,mImgChargeTag,mImgTag;

        RelativeLayout mViewChargeBg;
        View mViewNull;

        UserHolder(View view) {
            super(view);
            mTvCoin = view.findViewById(R.id.tv_coin);
            mTvMoney = view.findViewById(R.id.tv_money);
            mImgCoin = view.findViewById(R.id.img_coin);
            mImgChargeTag = view.findViewById(R.id.img_charge_tag);
            mImgTag = view.findViewById(R.id.img_tag);

            mViewChargeBg = view.findViewById(R.id.rl_charge_bg);
            mViewNull = view.findViewById(R.id.view_null);
        }
    }

    /**
     * Receives the adapter position of the tapped card.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
