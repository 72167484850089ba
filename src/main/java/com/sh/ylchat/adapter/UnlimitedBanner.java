/*
 * Drives an auto-advancing, looping image carousel on a ViewPager supplied by the caller, with one
 * indicator dot per image inside a LinearLayout. The constructor stores the views and images, then
 * runs init. init installs an adapter that adds one helper page at each end of the real pages,
 * builds the dots, hooks the page-change and touch listeners, and starts a Handler loop that moves
 * the pager about every 3000 ms. The adapter's finishUpdate swaps a helper page for the real page
 * it mirrors without animation, so swiping past either end wraps around. Touching the pager pauses
 * the loop until the finger lifts, and taps on a page go to an optional onPageClickListener.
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
public class UnlimitedBanner {
    private Context context;
    private ViewPager vp;
    private LinearLayout llPoint;
    private String[] powerURL;
    /**
     * Drawable resource ids shown when isLocal is true. Its length sets the page count, the
     * offscreen limit and the dot count.
     */
    private int[] powerImg;
    /**
     * Indicator dots, one per image, built by setPointView. Its length also serves as the real
     * page count in the handler and in the click mapping.
     */
    private ImageView[] pointList;
    /**
     * Picks local resource ids (powerImg) or URLs (powerURL) for every size and image lookup.
     */
    private boolean isLocal;
    /**
     * Only used for local images. True loads them with Glide through a rounded-corner transform,
     * and false inflates item_vip_power.
     */
    private boolean isRound;

    public UnlimitedBanner(boolean isLocal, boolean isRound, ViewPager vp, LinearLayout llPoint, Context context, int[] powerImg) {
        this.isLocal = isLocal;
        this.vp = vp;
        this.llPoint = llPoint;
        this.context = new WeakReference<>(context).get();
        this.powerImg = powerImg;
        this.isRound = isRound;
        // init reads the arrays and views assigned above, so it must stay the last step of the
        // constructor.
        init();
    }

    private void init() {
        // 给ViewPager设置适配器
        vp.setAdapter(new MemberPageAdapter());
        // 设置缓存的页面数量
        vp.setOffscreenPageLimit(isLocal ? powerImg.length : powerURL.length);
        // 设置指示点
        setPointView(isLocal ? powerImg.length : powerURL.length);
        // 给ViewPager设置页面切换监听
        setListener();
        //开始轮播
        startHandler();
    }

    /**
     * Auto-advance loop on message 0. Each tick moves the pager one page and reschedules itself
     * through startHandler. The Handler is bound to the looper of the thread that creates this
     * object.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (vp != null) {
                // If fewer than 3000 ms have passed since the last advance, the message is
                // consumed without moving the pager and without rescheduling.
                long l = System.currentTimeMillis() - lastTimeMillis;
                if (l < 3000) {
                    return true;
                }
                lastTimeMillis = System.currentTimeMillis();
                // With n images the pager has pages 0..n+1: page 0 mirrors page n, and page n+1
                // mirrors page 1.
                int currentItem = vp.getCurrentItem();
                //第一个到最后一个的时候跳转,其他情况都是加一
                if (currentItem == 0) {
                    currentItem = pointList.length;
                } else if (currentItem == pointList.length) {
                    currentItem = 0;
                }
                //在最后一个回到第1个的时候不做动画
                if (currentItem == 0) {
                    vp.setCurrentItem(currentItem + 1, false);
                } else {
                    vp.setCurrentItem(currentItem + 1, true);
                }
            }
            startHandler();
            return true;
        }
    });

    /**
     * Time of the last real advance. It starts at 0, so the first tick always passes the throttle.
     */
    private long lastTimeMillis;

    /**
     * Removing any pending message 0 first keeps at most one tick queued, and the next tick fires
     * 3000 ms later. Called from init, at the end of each tick and when a touch ends.
     */
    public void startHandler() {
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Cancels every pending message and callback on mHandler, which stops the loop until
     * startHandler runs again. It is public, so the host can halt scrolling.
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
            public void onPageSelected(int position) {
                // Ignores page events that arrive before the dots exist.
                if (pointList == null) {
                    return;
                }
                // Reducing the page index modulo the image count matches the image choice in
                // instantiateItem. With 3 images, pages 1, 2 and 3 light dots 1, 2 and 0, and
                // helper pages 0 and 4 light dots 0 and 1, the same as the real pages they mirror.
                position = position % pointList.length;
                for (int i = 0; i < pointList.length; i++) {
                    if (i == position) {
                        // point marks the selected dot and point_full marks every other dot, the
                        // same pair that setPointView starts with.
                        pointList[i].setImageResource(R.mipmap.point);
                        continue;
                    }
                    pointList[i].setImageResource(R.mipmap.point_full);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Pauses auto-advance while a finger is down or moving, and restarts the 3000 ms wait on
        // release or cancel. Returning false leaves the touch to the ViewPager, so swiping still
        // works.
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
     * Adapter with n + 2 pages for n images. Each page shows image position % n, so both helper
     * ends repeat the real page they stand for.
     */
    class MemberPageAdapter extends PagerAdapter {
        //图片集合的尺寸
        private int size = isLocal ? powerImg.length : powerURL.length;

        @Override
        public int getCount() {
            //首尾各多一页用于循环切换
            return size + 2;
        }

        @Override
        public boolean isViewFromObject(@NotNull View arg0, @NotNull Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return arg0 == arg1;
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, final int position) {
            // 初始化ImageView控件
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (isLocal) {
                int newPosition = position % powerImg.length;
                if (isRound) {
                    // The radius is 20 dp converted to pixels, and the four flags passed to
                    // setNeedCorner choose which corners are rounded.
                    RoundedCornersTransform transform = new RoundedCornersTransform(context, UIUtils.dip2px(20));
                    transform.setNeedCorner(true, true, false, false);
                    Glide.with(context)
                            .load(powerImg[newPosition])
                            .apply(RequestOptions.bitmapTransform(transform))
                            .into(view);

                    // Click mapping shared by every branch. The pager's current item is passed on
                    // as is, except that page 0 becomes the image count and a page equal to the
                    // image count becomes 0. With 3 images, pages 1, 2, 3 and 0 report 1, 2, 0 and
                    // 3.
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            int currentItem = vp.getCurrentItem();
                            if (currentItem == 0) {
                                currentItem = pointList.length;
                            } else if (currentItem == pointList.length) {
                                currentItem = 0;
                            }
                            listener.onPageClick(currentItem);
                        }
                    });

                    container.addView(view);
                    return view;
                }

                @SuppressLint("InflateParams") View root = View.inflate(container.getContext(), R.layout.item_vip_power, null);
                ImageView imgBanner = root.findViewById(R.id.img_banner);
                imgBanner.setImageResource(powerImg[newPosition]);
                root.setOnClickListener(v -> {
                    if (listener != null) {
                        int currentItem = vp.getCurrentItem();
                        if (currentItem == 0) {
                            currentItem = pointList.length;
                        } else if (currentItem == pointList.length) {
                            currentItem = 0;
                        }
                        listener.onPageClick(currentItem);
                    }
                });
                // The inflated root, not imgBanner, is added and returned, so destroyItem removes
                // the whole item layout.
                container.addView(root);
                return root;
            }
            // URL branch. It uses the same position % length image choice and the same click
            // mapping as the local branches, and leaves loading to ImageLoadUtil.
            int newPosition = position % powerURL.length;
            ImageLoadUtil.loadImage(powerURL[newPosition], view);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    int currentItem = vp.getCurrentItem();
                    if (currentItem == 0) {
                        currentItem = pointList.length;
                    } else if (currentItem == pointList.length) {
                        currentItem = 0;
                    }
                    listener.onPageClick(currentItem);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            // 把ImageView从容器中移除
            container.removeView((View) object);
        }

        /**
         * The ViewPager calls this after each round of page updates. Landing on a helper page
         * swaps to its real twin without animation: with 3 images, page 0 becomes page 3 and page
         * 4 becomes page 1. On the first update this also moves the pager from its initial page 0
         * to page n.
         */
        @Override
        public void finishUpdate(@NotNull ViewGroup container) {
            // 到达首尾的辅助页时跳到对应的真实页面
            int currentItem = vp.getCurrentItem();
            if (currentItem == 0) {
                vp.setCurrentItem(size, false);
            } else if (currentItem == size + 2 - 1) {
                vp.setCurrentItem(1, false);
            }
        }
    }

    /**
     * Rebuilds the dot row from scratch. It clears llPoint, then adds count square dots sized by
     * normal_dp_6, each with a left margin of one dot width, and draws the first dot selected to
     * match the initial page.
     */
    private void setPointView(int count) {
        llPoint.removeAllViews();
        pointList = new ImageView[count];
        for (int i = 0; i < count; i++) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.normal_dp_6);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
            ImageView ivPoint = new ImageView(context);
            ivPoint.setLayoutParams(params);
            pointList[i] = ivPoint;
            // The transparent background lets only the dot image show.
            pointList[i].setBackgroundColor(Color.parseColor("#00000000"));
            if (i == 0) {
                //第一个点为选中状态
                pointList[i].setImageResource(R.mipmap.point);
            } else {
                pointList[i].setImageResource(R.mipmap.point_full);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.leftMargin = size;
            llPoint.addView(ivPoint, layoutParams);
        }
    }

    /**
     * Optional. Click handlers check it at tap time, so it can be set or replaced after
     * construction.
     */
    private onPageClickListener listener;

    /**
     * Public overload of the private setListener(). It only stores the click callback and does not
     * touch the pager.
     */
    public void setListener(onPageClickListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the page index mapped as in instantiateItem's click handlers.
     */
    public interface onPageClickListener {
        void onPageClick(int position);
    }

}
