/*
 * Runs an auto-advancing image carousel on a ViewPager supplied by the caller. It imitates an
 * endless loop by giving the adapter 500 more pages than there are images and showing image
 * position % n on each page. init installs the adapter and builds indicator dots only when a dot
 * container is given. It then hooks the page-change and touch listeners and starts a Handler loop
 * that moves one page about every 4000 ms. Dot images come from the caller's pointImgList: index 0
 * for the selected dot and index 1 for the rest.
 */
package com.sh.ylchat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sh.ylchat.R;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.widget.RoundedCornersTransform;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * 轮播图
 */
public class UnlimitedMaxBanner {
    private Context context;
    private ViewPager vp;
    private LinearLayout llPoint;
    private String[] powerURL;
    private int[] powerImg;
    private ImageView[] pointList;
    private boolean isLocal;
    private boolean isRound;
    /**
     * Two dot drawables from the caller: [0] for the selected dot and [1] for the others. It needs
     * at least two entries whenever dots are built.
     */
    private int[] pointImgList;
    /**
     * Extra pages added to the image count, so the pager can keep moving forward for a long while
     * before the handler wraps to page 0.
     */
    public static final int mLooperCount = 500;
    /**
     * Kept so the Handler can read getCount for its wrap check.
     */
    private MemberPageAdapter adapter;

    public UnlimitedMaxBanner(boolean isLocal, boolean isRound, ViewPager vp, LinearLayout llPoint, Context context,
                              int[] powerImg, int[] pointImgList) {
        this.isLocal = isLocal;
        this.vp = vp;
        this.llPoint = llPoint;
        this.context = new WeakReference<>(context).get();
        this.powerImg = powerImg;
        this.isRound = isRound;
        this.pointImgList = pointImgList;
        init();
    }

    private void init() {
        // 给ViewPager设置适配器
        adapter = new MemberPageAdapter();
        vp.setAdapter(adapter);
        // 设置指示点
        if (llPoint != null) {
            setPointView(isLocal ? powerImg.length : powerURL.length);
        }
        // 给ViewPager设置页面切换监听
        setListener();
        //开始轮播
        startHandler();
    }

    /**
     * Tick handler for message 0, bound to the looper of the thread that creates this object. Each
     * tick advances one page with animation and reschedules through startHandler.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            if (vp != null) {
                // If fewer than 4000 ms have passed since the last advance, the tick is consumed
                // without moving or rescheduling. lastTimeMillis starts at 0, so the first tick
                // always passes.
                long l = System.currentTimeMillis() - lastTimeMillis;
                if (l < 4000) {
                    return true;
                }
                lastTimeMillis = System.currentTimeMillis();

                int currentItem = vp.getCurrentItem();
                currentItem++;

                // The loop never reaches the last page. With 3 images the count is 503, so from
                // page 501 the next index 502 equals 503 - 1, and the pager jumps to page 0
                // without animation.
                if (currentItem == adapter.getCount() - 1) {
                    vp.setCurrentItem(0, false);
                } else {
                    vp.setCurrentItem(currentItem);
                }

            }
            startHandler();
            return true;
        }
    });

    private long lastTimeMillis;

    /**
     * Removes message 0 before scheduling the next tick 4000 ms out, so at most one tick is
     * queued. It is private here, so outside code can only stop the loop.
     */
    private void startHandler() {
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 4000);
        }
    }

    /**
     * Drops every pending message and callback. Auto-advance stays stopped until a touch release
     * calls startHandler again.
     */
    public void stopHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void setListener() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int positions) {
                if (pointList == null) {
                    return;
                }
                // The page index taken modulo the dot count picks the lit dot, matching
                // instantiateItem's image choice. With 3 images, page 7 lights dot 1.
                int position = positions % pointList.length;
                for (int i = 0; i < pointList.length; i++) {
                    if (i == position) {
                        pointList[i].setImageResource(pointImgList[0]);
                        continue;
                    }
                    pointList[i].setImageResource(pointImgList[1]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A finger down or moving stops the loop, and release or cancel restarts the 4000 ms wait.
        // Returning false lets the ViewPager still handle the swipe.
        vp.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    stopHandler();
                    break;
                case MotionEvent.ACTION_MOVE:
                    stopHandler();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startHandler();
                    break;
            }
            return false;
        });

    }

    /**
     * Adapter with n + 500 pages. position % n picks the image, so the same images repeat along
     * the whole range.
     */
    class MemberPageAdapter extends PagerAdapter {
        //图片集合的尺寸
        private int size = isLocal ? powerImg.length : powerURL.length;

        @Override
        public int getCount() {
            //增加页数以实现循环轮播
            return size + mLooperCount;
        }

        @Override
        public boolean isViewFromObject(@NotNull View arg0, @NotNull Object arg1) {
            return arg0 == arg1;
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, final int position) {
            // 初始化ImageView控件
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (isLocal) {
                int newPosition = position % powerImg.length;
                // Rounded local images load through Glide with a 20 dp corner transform on the
                // corners flagged in setNeedCorner. The ImageView itself is the page.
                if (isRound) {
                    RoundedCornersTransform transform = new RoundedCornersTransform(context, UIUtils.dip2px(20));
                    transform.setNeedCorner(true, true, false, false);
                    Glide.with(context)
                            .load(powerImg[newPosition])
                            .apply(RequestOptions.bitmapTransform(transform))
                            .into(view);
                    container.addView(view);
                    return view;
                }
                // Plain local images inflate item_vip_power and return its root, so the root is
                // what isViewFromObject and destroyItem see.
                @SuppressLint("InflateParams") View root = View.inflate(container.getContext(), R.layout.item_vip_power, null);
                ImageView imgBanner = root.findViewById(R.id.img_banner);
                imgBanner.setImageResource(powerImg[newPosition]);
                container.addView(root);
                return root;

            }

            // URL images load through ImageLoadUtil into the bare ImageView.
            int newPosition = position % powerURL.length;
            ImageLoadUtil.loadImage(powerURL[newPosition], view);
            container.addView(view);
            return view;
        }

        /**
         * Removes the exact view that instantiateItem returned for that page.
         */
        @Override
        public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            // 把ImageView从容器中移除
            container.removeView((View) object);
        }
    }

    /**
     * Rebuilds the dot row. It clears llPoint and adds count dots of normal_dp_5 pixels, each
     * spaced by a left margin equal to its size, with the first dot marked selected.
     */
    private void setPointView(int count) {
        llPoint.removeAllViews();
        pointList = new ImageView[count];
        for (int i = 0; i < count; i++) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.normal_dp_5);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
            ImageView ivPoint = new ImageView(context);
            ivPoint.setLayoutParams(params);
            pointList[i] = ivPoint;
            pointList[i].setBackgroundColor(Color.parseColor("#00000000"));
            if (i == 0) {
                //第一个点为选中状态
                pointList[i].setImageResource(pointImgList[0]);
            } else {
                pointList[i].setImageResource(pointImgList[1]);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.leftMargin = size;
            llPoint.addView(ivPoint, layoutParams);
        }
    }

}
