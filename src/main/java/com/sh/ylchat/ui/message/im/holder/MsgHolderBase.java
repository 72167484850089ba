/*
 * Looks up the head icon, time and sender name views that the message holders share; the adapter
 * gives head a profile-opening click listener.
 */
package com.sh.ylchat.ui.message.im.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.ylchat.R;

public class MsgHolderBase {

	public ImageView head;
	public TextView time, name;

	public MsgHolderBase(View convertView) {
		head = (ImageView) convertView.findViewById(R.id.icon);
		time = (TextView) convertView.findViewById(R.id.datetime);
		name = (TextView) convertView.findViewById(R.id.tv_user_name);
	}
}
