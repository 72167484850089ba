/*
 * Holds the views of a type 16 HTML pay row. rl_click takes the item click, while the head
 * inherited from MsgHolderBase is made non-clickable by the adapter.
 */
package com.sh.ylchat.ui.message.im.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.ylchat.R;

public class MsgHtmlPayHolder extends MsgHolderBase{

    public RelativeLayout rl_click;
    public ImageView icon;
    public ImageView iv_photo;
    public TextView tv_content;

    public MsgHtmlPayHolder(View convertView) {
        super(convertView);

        rl_click = convertView.findViewById(R.id.rl_click);
        // Reads the same R.id.icon as the inherited head field, so both fields refer to the same
        // view.
        icon = (ImageView) convertView.findViewById(R.id.icon);
        iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
        tv_content = (TextView) convertView.findViewById(R.id.tv_content);
    }
}
