/*
 * Caches the views of a text row for types 1 and 4. msg is the gtv_text view that the adapter
 * gives a long-press translation listener. The holder also keeps a failure icon, a failure hint
 * layout with two texts and a sending progress bar, on top of the shared head, time and name.
 */
package com.sh.ylchat.ui.message.im.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sh.ylchat.R;

public class TextMsgHolder extends MsgHolderBase {
    public TextView msg;
    public ImageView mImgMsgStatus;
    public LinearLayout mLlFaile;
    public TextView mTvFaile,mTvFaile1;
    public ProgressBar mPbSending;

    public TextMsgHolder(View convertView) {
        super(convertView);
        // Cast to TextView, so the gtv_text id must refer to a TextView or a subclass of it.
        msg = (TextView) convertView.findViewById(R.id.gtv_text);
        mImgMsgStatus = convertView.findViewById(R.id.img_msg_faile);
        mLlFaile = convertView.findViewById(R.id.ll_faile_hint);
        mTvFaile = convertView.findViewById(R.id.tv_faile_hint);
        mTvFaile1 = convertView.findViewById(R.id.tv_faile_hint1);
        mPbSending =convertView.findViewById(R.id.pb_message_send);
    }
}
