/*
 * Holds a row's single content text view; unlike the other holders it does not extend
 * MsgHolderBase, so it has no head, time or name.
 */
package com.sh.ylchat.ui.message.im.holder;

import android.view.View;
import android.widget.TextView;

import com.sh.ylchat.R;

public class AddFriendMsgHolder  {
	public TextView tv_content;
	public AddFriendMsgHolder(View convertView) {
		tv_content= (TextView) convertView.findViewById(R.id.tv_content);
	}
}
