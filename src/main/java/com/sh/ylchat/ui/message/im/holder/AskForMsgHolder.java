/*
 * Caches a gift row's name text, gift image and ll_msg container on top of the shared views; the
 * adapter casts to it for item types 7 to 11 and sets their click on mLlMsg.
 */
package com.sh.ylchat.ui.message.im.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.ylchat.R;

public class AskForMsgHolder extends MsgHolderBase {
    public TextView mTvName;
    public ImageView mImgGift;
    public LinearLayout mLlMsg;
    public AskForMsgHolder(View convertView) {
        super(convertView);

        mLlMsg =convertView.findViewById(R.id.ll_msg);
        mImgGift=convertView.findViewById(R.id.img_gift);
        mTvName=convertView.findViewById(R.id.tv_gift_name);
    }
}
