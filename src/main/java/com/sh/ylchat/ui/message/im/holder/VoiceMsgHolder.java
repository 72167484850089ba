/*
 * Caches the views of a voice row for types 3 and 6. voiceLength, the recorder_length container,
 * receives the adapter's click listener, while voiceTime, tv_status, a failure icon and hint views
 * sit alongside the shared head, time and name.
 */
package com.sh.ylchat.ui.message.im.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sh.ylchat.R;

public class VoiceMsgHolder extends MsgHolderBase {
	public ProgressBar mPbSending;
	private View voiceAnim;
	public LinearLayout voiceLength;
	public TextView voiceTime, tv_status;
	public ImageView mImgMsgStatus;
	public LinearLayout mLlFaile;
	public TextView mTvFaile,mTvFaile1;
	public VoiceMsgHolder(View convertView) {
		super(convertView);

		tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		// Cast to LinearLayout, so recorder_length must be a LinearLayout in the layout or
		// construction throws ClassCastException.
		this.voiceLength = (LinearLayout) convertView.findViewById(R.id.recorder_length);
		this.voiceTime = (TextView) convertView.findViewById(R.id.recorder_time);
		this.voiceAnim = convertView.findViewById(R.id.id_recorder_anim);
		mImgMsgStatus = convertView.findViewById(R.id.img_msg_faile);
		mLlFaile = convertView.findViewById(R.id.ll_faile_hint);
		mTvFaile = convertView.findViewById(R.id.tv_faile_hint);
		mTvFaile1 = convertView.findViewById(R.id.tv_faile_hint1);
	}

}
