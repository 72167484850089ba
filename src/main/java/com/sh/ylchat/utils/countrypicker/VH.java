/*
 * Holds the flag image and the country name and code text views of one country list row, looked up
 * once by id when the holder is built so that binding can reuse them.
 */
package com.sh.ylchat.utils.countrypicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sh.ylchat.R;

/**
 * Country custom viewHolder
 */
class VH extends RecyclerView.ViewHolder {
    ImageView ivFlag;
    TextView tvName;
    TextView tvCode;


    VH(View itemView) {
        super(itemView);
        ivFlag = (ImageView) itemView.findViewById(R.id.iv_flag);
        tvName = (TextView) itemView.findViewById(R.id.tv_name_country);
        tvCode = (TextView) itemView.findViewById(R.id.tv_code);
    }
}
