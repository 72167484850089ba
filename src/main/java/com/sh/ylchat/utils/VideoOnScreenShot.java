/*
 * Plays a screenshot-style animation on views passed in by the caller: a shutter sound, then a
 * fade-in that shrinks the view slightly, and later a fade-out that shrinks it further and hides
 * it. The constructor measures a padding scale from the real screen width and preloads the shutter
 * sound. myShot posts the drop-in animation and stores a file path. startViewOutAnimation is a
 * separate call that runs the delayed drop-out. Both animations set mLlScreenView's alpha and
 * scale, drawing it on a hardware layer until the drop-out ends.
 */
package com.sh.ylchat.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.sh.ylchat.R;

public class VideoOnScreenShot {
    private static final float SCREENSHOT_DROP_IN_MIN_SCALE = 0.9f;
    private static final float SCREENSHOT_SCALE = 1f;
    private static final float SCREENSHOT_FAST_DROP_OUT_MIN_SCALE = 0.6f;
    private static final int SCREENSHOT_DROP_IN_DURATION = 430;
    private static final int SCREENSHOT_DROP_OUT_DELAY = 500;
    private static final int SCREENSHOT_FAST_DROP_OUT_DURATION = 320;
    private static final int SCREENSHOT_FLASH_TO_PEAK_DURATION = 130;

    /**
     * Fraction of the screen width taken by the inset dimension, added to every scale target. For
     * example, a 48 px inset on a 1080 px wide screen gives about 0.044.
     */
    private float mBgPaddingScale;

    private MediaActionSound mCameraSound;

    /**
     * mLlScreenView is the view that gets animated. mRlScreenView is only made visible.
     * mScreenshotLayout is used only to post work and to take focus.
     */
    private View mRlScreenView;
    private View mScreenshotLayout;
    private View mLlScreenView;
    private RelativeLayout mScreenshotView;
    private Activity context;

    private String file;
    private Bitmap mScreenBitmap;

    public interface OnScreenShotEndListener{
        void onScreenShotEnd();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public VideoOnScreenShot(Activity context, View mScreenshotLayout, View mRlScreenView, View mLlScreenView, RelativeLayout mScreenshotView) {

        this.mScreenshotView = mScreenshotView;
        this.mScreenshotLayout = mScreenshotLayout;
        this.mRlScreenView = mRlScreenView;
        this.mLlScreenView = mLlScreenView;
        this.context = context;

        // Padding scale relative to the real screen width
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        // getRealMetrics measures the full display, system decorations included, and needs API 17,
        // which is why the constructor carries that requirement.
        display.getRealMetrics(displayMetrics);

        mBgPaddingScale =
                context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_content_inset_material) /
                                (float) displayMetrics.widthPixels;

        // 相机音效
        mCameraSound = new MediaActionSound();
        // Loading here lets the later play call start the click without waiting for the sound to
        // load.
        mCameraSound.load(MediaActionSound.SHUTTER_CLICK);
    }

    public void myShot(String file){
        //启动动画截屏
        startViewInAnimation();
        // The path is kept only for getFile; neither animation reads it.
        this.file = file;
    }

    private void startViewInAnimation(){
        //开启动画
        final ValueAnimator screenshotDropInAnim = createScreenshotDropInAnimation();

        // The posted Runnable runs on the UI thread, where the sound, the layer setup and the
        // animator start all happen.
        mScreenshotLayout.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                // 相机音效
                mCameraSound.play(MediaActionSound.SHUTTER_CLICK);

                // A hardware layer makes the per-frame alpha and scale changes cheap. buildLayer
                // renders it before the first frame. The drop-out's end listener clears the layer
                // again.
                mLlScreenView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                //UI层绘制,硬件
                mLlScreenView.buildLayer();
                screenshotDropInAnim.start();
            }
        });
    }

    public void startViewOutAnimation(){
        mScreenshotLayout.requestFocus();
        final ValueAnimator screenshotFadeOutAnim = createScreenshotDropOutAnimation();

        mScreenshotLayout.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                mLlScreenView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                //UI层绘制,硬件
                mLlScreenView.buildLayer();
                // 停止动画
                screenshotFadeOutAnim.start();
            }
        });
    }


    private ValueAnimator createScreenshotDropInAnimation() {
        final Interpolator scaleInterpolator = new Interpolator() {
            @Override
            public float getInterpolation(float x) {
                // 0.30232558 is 130/430, the flash-to-peak time over the drop-in duration, so the
                // scale holds still for the first 130 ms while alpha already rises. 0.69767442 is
                // the rest of the duration, so the result reaches 1 at x = 1. For example, x =
                // 0.65 gives about 0.498.
                if (x < 0.30232558f) {
                    return 0;
                }

                return (x - 0.30232558f) / 0.69767442f;
            }
        };
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(SCREENSHOT_DROP_IN_DURATION);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resets the view to the t = 0 state before showing it, so no frame appears with
                // leftover transform values.
                mLlScreenView.setAlpha(0f);

                mLlScreenView.setTranslationX(0);
                mLlScreenView.setTranslationY(0);
                mLlScreenView.setScaleX(SCREENSHOT_SCALE + mBgPaddingScale);
                mLlScreenView.setScaleY(SCREENSHOT_SCALE + mBgPaddingScale);
                mRlScreenView.setVisibility(View.VISIBLE);
                mLlScreenView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                // 0.100000024f is 1 - 0.9 in float, so the scale falls from 1 + pad to 0.9 + pad.
                // With pad 0.044 that is 1.044 down to 0.944.
                float scaleT = (SCREENSHOT_SCALE + mBgPaddingScale)
                        - 0.100000024f * scaleInterpolator.getInterpolation(t);
                mLlScreenView.setAlpha(t);
                mLlScreenView.setScaleX(scaleT);
                mLlScreenView.setScaleY(scaleT);
            }
        });
        return anim;
    }

    private ValueAnimator createScreenshotDropOutAnimation() {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);

        // The fade-out begins 500 ms after start(), so it ends about 820 ms after the call.
        anim.setStartDelay(SCREENSHOT_DROP_OUT_DELAY);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Releases the hardware layer and hides the view. mRlScreenView keeps the
                // visibility set in the drop-in.
                mLlScreenView.setLayerType(View.LAYER_TYPE_NONE, null);
                mLlScreenView.setVisibility(View.GONE);
            }
        });
        anim.setDuration(SCREENSHOT_FAST_DROP_OUT_DURATION);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                // Continues from where the drop-in stops, 0.9 + pad, down to 0.6 + pad. At t = 0.5
                // this is 0.75 + pad, and alpha is 0.5.
                float scaleT = (SCREENSHOT_DROP_IN_MIN_SCALE + mBgPaddingScale)
                        - t * (SCREENSHOT_DROP_IN_MIN_SCALE - SCREENSHOT_FAST_DROP_OUT_MIN_SCALE);
                mLlScreenView.setAlpha(1f - t);
                mLlScreenView.setScaleX(scaleT);
                mLlScreenView.setScaleY(scaleT);

            }
        });

        return anim;
    }

    public Bitmap getmScreenBitmap() {
        return mScreenBitmap;
    }

    public String getFile() {
        return file;
    }
}
