/*
 * Caches the views of an image row for types 2 and 5; the adapter puts its item click listener on
 * ivphoto. Besides the photo, the holder keeps a play icon, price and key texts, separate photo
 * and video lock icons, a failure icon with hint layout and texts, and a sending progress bar. All
 * are looked up once in the constructor so that binding avoids repeated findViewById calls.
 */
package com.sh.ylchat.ui.message.im.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.ylchat.R;
import com.sh.ylchat.widget.RoundRectangleImageView;

public class ImageMsgHolder extends MsgHolderBase {

	public RoundRectangleImageView ivphoto;
	public ImageView iv_video_play;
	public RelativeLayout rl_button;
	public TextView tv_pic_price, tv_key;//金额
	public ImageView mImgPhotoLock;//图片锁
	public ImageView mImgVideoLock;//视频锁
	public ImageView mImgMsgStatus;
	public LinearLayout mLlFaile;
	public TextView mTvFaile, mTvFaile1;
	public ProgressBar mPbSending;
	public ImageMsgHolder(View convertView) {
		super(convertView);
		// The casts assume these layout ids refer to views of the declared widget types; if one
		// does not, construction throws ClassCastException.
		ivphoto= (RoundRectangleImageView) convertView.findViewById(R.id.iv_photo);
		iv_video_play= (ImageView) convertView.findViewById(R.id.iv_video_play);
		rl_button= (RelativeLayout) convertView.findViewById(R.id.rl_button);
		tv_pic_price= (TextView) convertView.findViewById(R.id.tv_pic_price);//金额
		mImgMsgStatus = convertView.findViewById(R.id.img_msg_faile);
		mLlFaile = convertView.findViewById(R.id.ll_faile_hint);
		mTvFaile = convertView.findViewById(R.id.tv_faile_hint);
		mTvFaile1 = convertView.findViewById(R.id.tv_faile_hint1);
		tv_key= (TextView) convertView.findViewById(R.id.tv_key);
		mImgPhotoLock= (ImageView) convertView.findViewById(R.id.iv_photo_lock);//图片锁
		mImgVideoLock= (ImageView) convertView.findViewById(R.id.iv_video_lock);//视频锁
		mPbSending =convertView.findViewById(R.id.pb_message_send);
	}

}
