/*
 * Displays calendar day entries as cells styled by whether the day ends a month, ends a week or is
 * ordinary, and highlighted when selected. setCalendarBeanList swaps in a new list and redraws
 * every row. Binding records the last selected position in num and gives the final row an extra
 * bottom margin. Tapping a cell vibrates briefly and passes the bound position to the listener
 * given to the constructor.
 */
package com.sh.ylchat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sh.ylchat.R;
import com.sh.ylchat.model.MyCalendarBean;
import com.sh.ylchat.utils.UIUtils;

import java.util.List;

public class RvBillsTimeAdapter extends RecyclerView.Adapter<RvBillsTimeAdapter.UserHolder> {
    private Context context;
    private List<MyCalendarBean> calendarBeanList;//数据集
    /**
     * Set only during binding to the position of the most recently bound selected entry. It stays
     * 0 until such a row is bound and is not cleared when no row is selected.
     */
    public int num = 0;
    private Vibrator vibrator;
    private RvBillsTimeAdapter.OnItemClickListener onItemClickListener;//监听

    public RvBillsTimeAdapter(List<MyCalendarBean> listBeanList, Context mContext, RvBillsTimeAdapter.OnItemClickListener onItemClickListener1) {
        calendarBeanList = listBeanList;
        context = mContext;
        onItemClickListener = onItemClickListener1;
        // mContext must be non-null here because it supplies the vibrator service.
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

    }

    public void setCalendarBeanList(List<MyCalendarBean> currentMonthBeanList) {
        calendarBeanList = currentMonthBeanList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public RvBillsTimeAdapter.UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout attributes from the XML are not applied
        // as LayoutParams. The RecyclerView's defaults are used instead.
        View itemView = View.inflate(parent.getContext(), R.layout.item_bills_time, null);
        return new RvBillsTimeAdapter.UserHolder(itemView);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onBindViewHolder(@NonNull RvBillsTimeAdapter.UserHolder holder, @SuppressLint("RecyclerView") int position) {
        Log.d("wzz","calendarBeanList-----:"+calendarBeanList.toString());
        holder.mTvTime.setText(calendarBeanList.get(position).getDay());
        // Month end wins over week end. Both clear the margins of view_time, and ordinary days get
        // 2 dp on every side. Every branch resets the margins and background because holders are
        // recycled.
        if (calendarBeanList.get(position).isMonthEnd()) {
            // The cast requires view_time's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                    holder.mViewTime.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            holder.mViewTime.setLayoutParams(lp);
            holder.mViewTime.setBackgroundResource(R.drawable.c_month_time_shape);//结束月

        } else if(calendarBeanList.get(position).isWeekEnd()) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                        holder.mViewTime.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                holder.mViewTime.setLayoutParams(lp);
                holder.mViewTime.setBackgroundResource(R.drawable.c_week_time_shape);//结束星期

        }else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                    holder.mViewTime.getLayoutParams();
            lp.setMargins(UIUtils.dip2px(2), UIUtils.dip2px(2), UIUtils.dip2px(2), UIUtils.dip2px(2));
            holder.mViewTime.setLayoutParams(lp);
            holder.mViewTime.setBackgroundResource(R.drawable.c_normal_time_shape);
        }
        // A selected cell gets 12 dp horizontal and 9 dp vertical padding, dark text and
        // white_shape. Other cells get zero padding and background resource 0, which clears any
        // earlier highlight.
        if (calendarBeanList.get(position).isSelect()) {
            num = position;
            holder.mTvTime.setPadding(UIUtils.dip2px(12), UIUtils.dip2px(9), UIUtils.dip2px(12), UIUtils.dip2px(9));
            holder.mTvTime.setTextColor(Color.parseColor("#333333"));
            holder.mTvTime.setBackgroundResource(R.drawable.white_shape);
        } else {
            holder.mTvTime.setPadding(0, 0, 0, 0);
            holder.mTvTime.setTextColor(Color.parseColor("#9C9900"));
            holder.mTvTime.setBackgroundResource(0);
        }
        // Only the last entry gets a 40 dp bottom margin. For example, with 30 entries that is
        // position 29, and every other row resets to a 5 dp start margin only.
        if (position == calendarBeanList.size() - 1) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                    holder.mLlTime.getLayoutParams();
            lp.setMargins(UIUtils.dip2px(5), 0, 0, UIUtils.dip2px(40));
            holder.mLlTime.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                    holder.mLlTime.getLayoutParams();
            lp.setMargins(UIUtils.dip2px(5), 0, 0, 0);
            holder.mLlTime.setLayoutParams(lp);
        }

        // The position is captured at bind time. The listener is called without a null check, so
        // the constructor must receive one. Each tap first vibrates for 30 ms.
        holder.mLlTime.setOnClickListener(v -> {
            vibrator.vibrate(30);
            onItemClickListener.onItemClick(position);
        });

    }

    @Override
    public int getItemCount() {
        return calendarBeanList.size();
    }

    /**
     * Caches the row container, the shape view and the day text, which onBindViewHolder restyles
     * on every bind.
     */
    class UserHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlTime;
        View mViewTime;
        TextView mTvTime;

        UserHolder(@NonNull View itemView) {
            super(itemView);
            mLlTime = (LinearLayout) itemView.findViewById(R.id.ll_time);
            mViewTime = (View) itemView.findViewById(R.id.view_time);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
