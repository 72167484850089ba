/*
 * Caches the views of a type 12 row: mLlItem, which the adapter makes the click target, plus name,
 * age, city and id texts, all on top of the head, time and name from MsgHolderBase.
 */
package com.sh.ylchat.ui.message.im.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.ylchat.R;

public class AttentionMsgHolder extends MsgHolderBase {
    public LinearLayout mLlItem;
    public TextView mTvName;
    public TextView mTvAge;
    public TextView mTvCityName;
    public TextView mTvUserId;

    public AttentionMsgHolder(View convertView) {
        super(convertView);

        // Uses the same ll_msg id that AskForMsgHolder reads for its gift container.
        mLlItem =convertView.findViewById(R.id.ll_msg);
        mTvName=convertView.findViewById(R.id.tv_name);
        mTvAge=convertView.findViewById(R.id.tv_age);
        mTvCityName=convertView.findViewById(R.id.tv_city_name);
        mTvUserId=convertView.findViewById(R.id.tv_id);
    }
}
