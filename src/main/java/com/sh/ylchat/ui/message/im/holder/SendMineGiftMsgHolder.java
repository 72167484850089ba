/*
 * Caches one extra view for a sent-gift row, the ImageView tv_content, alongside the head, time
 * and name from MsgHolderBase.
 */
package com.sh.ylchat.ui.message.im.holder;

import android.view.View;
import android.widget.ImageView;

import com.sh.ylchat.R;

public class SendMineGiftMsgHolder extends MsgHolderBase {

    public ImageView tv_content;

    public SendMineGiftMsgHolder(View convertView) {
        super(convertView);

        tv_content = (ImageView) convertView.findViewById(R.id.tv_content);
    }
}
