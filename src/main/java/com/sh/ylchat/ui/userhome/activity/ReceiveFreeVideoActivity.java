/*
 * Presents a free video-chat reward screen. The gift image scales in, then an open button appears;
 * tapping it shrinks the gift away and scales in the reward panel, whose collect button closes the
 * activity. Views come from ButterKnife bindings made in onCreate, and the back key is swallowed
 * so it cannot close the screen.
 */
package com.sh.ylchat.ui.userhome.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.utils.UIUtils;

public class ReceiveFreeVideoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_gift)
    ImageView mImgGift;
    @BindView(R.id.img_open_gift)
    ImageView mImgOpenGift;
    @BindView(R.id.layout_receive)
    LinearLayout mLlReceiveFreeVideo;

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_receive_free_video);
        // Binds the @BindView fields through ReceiveFreeVideoActivity_ViewBinding; this must
        // follow setContentView, since initView dereferences those fields.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);

        // Panel children are looked up inside mLlReceiveFreeVideo; tv_buy is relabelled as the
        // collect button and only finishes the activity.
        TextView mTvSure = (TextView) mLlReceiveFreeVideo.findViewById(R.id.tv_buy);
        mTvSure.setOnClickListener(this);

        // Hides the give-up button and title and shows the hint, adapting the shared panel layout
        // to this reward.
        mLlReceiveFreeVideo.findViewById(R.id.tv_give_up).setVisibility(View.GONE);
        mLlReceiveFreeVideo.findViewById(R.id.tv_title).setVisibility(View.GONE);

        TextView mTvHint = (TextView) mLlReceiveFreeVideo.findViewById(R.id.tv_hint);
        mTvHint.setVisibility(View.VISIBLE);
        mTvHint.setText(getString(R.string.free_video_chat_60s));

        mTvSure.setText(getString(R.string.string_collect));
        ((ImageView) mLlReceiveFreeVideo.findViewById(R.id.img_title)).setImageResource(R.mipmap.icon_free_video);
        ((ImageView) mLlReceiveFreeVideo.findViewById(R.id.img_hint)).setImageResource(R.mipmap.pic_free_video_gift);

        ((LinearLayout.LayoutParams) mTvSure.getLayoutParams()).bottomMargin = UIUtils.dip2px(30);
    }

    @Override
    protected void bindData() {
        // The gift grows from 0 to full size over 500 ms; the open button becomes visible only
        // when this ends, so it cannot be tapped mid-animation.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mImgGift, "scaleX", 0, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mImgGift, "scaleY", 0, 1f);
        AnimatorSet mGiftAnim = new AnimatorSet();
        mGiftAnim.playTogether(scaleX, scaleY);
        mGiftAnim.setDuration(500);
        mGiftAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mImgGift.clearAnimation();
                mImgOpenGift.setVisibility(View.VISIBLE);
            }
        });
        mGiftAnim.start();
    }

    @Override
    protected void setListener() {
        mImgOpenGift.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_open_gift:
                // Hiding the button first prevents a second tap while the 300 ms shrink runs.
                mImgOpenGift.setVisibility(View.INVISIBLE);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(mImgGift, "scaleX", 1f, 0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(mImgGift, "scaleY", 1f, 0f);
                AnimatorSet mGiftDismissAnim = new AnimatorSet();
                mGiftDismissAnim.playTogether(scaleX, scaleY);
                mGiftDismissAnim.setDuration(300);
                mGiftDismissAnim.setInterpolator(new DecelerateInterpolator());
                mGiftDismissAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mImgGift.clearAnimation();
                        mImgGift.setVisibility(View.GONE);
                        // The panel is shown only after the gift is gone, so the two never
                        // overlap.
                        showReceiveFreeVideo();
                    }
                });
                mGiftDismissAnim.start();
                break;

            case R.id.tv_buy:
                finish();
                break;
        }
    }

    private void showReceiveFreeVideo() {
        // Made visible before scaling up from 0, so it grows into view instead of flashing at full
        // size.
        mLlReceiveFreeVideo.setVisibility(View.VISIBLE);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mLlReceiveFreeVideo, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLlReceiveFreeVideo, "scaleY", 0f, 1f);
        AnimatorSet myAnimatorSet = new AnimatorSet();
        myAnimatorSet.playTogether(scaleX, scaleY);
        myAnimatorSet.setDuration(500);
        myAnimatorSet.setInterpolator(new DecelerateInterpolator());
        myAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLlReceiveFreeVideo.clearAnimation();
            }
        });
        myAnimatorSet.start();
    }

    @Override
    protected void onPause() {
        // Suppresses the window transition animation on leaving, including after the collect
        // button calls finish.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back leaves the collect button as the in-screen way to close it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
