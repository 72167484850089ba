/*
 * Shows a list of images in its own pager, one page each, with a row of dots at the bottom. The
 * setters only store settings and data; start must run afterwards to build a new adapter and dots
 * and to begin the timed turn, which moves one page every delayTime ms and wraps to the first
 * page. The turn runnable is removed on every start and on detach, so only one loop runs. A tap on
 * a page reports its position to the listener.
 */
package com.sh.ylchat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per image, made and filled by the ImageLoader, turning every
 * delayTime ms; dots show the current page unless the style is 0 (no indicator). A tap reports
 * the page's position.
 */
public class Banner extends FrameLayout {

    public interface OnBannerListener {
        void OnBannerClick(int position);
    }

    /**
     * The style value that hides the dots; any other value shows them when there are two or more
     * images.
     */
    private static final int NOT_INDICATOR = 0;
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Copy of the list given to setImages, so later changes to the caller's list do not reach the
     * pager.
     */
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;
    private int style = 1;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With one image or none the runnable stops posting itself, so the loop ends there.
            if (images.size() > 1) {
                // The modulo wraps the last page to the first: with 3 images, page 2 goes to page
                // 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // dp converts at the screen's density, so the dots sit 8dp above the bottom edge.
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with swipes as well as with timed turns.
                selectDot(position);
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void updateBannerStyle(int style) {
        this.style = style;
        // Hides or shows the dots at once; start applies the same rule again, adding the
        // image-count check.
        indicator.setVisibility(style == NOT_INDICATOR ? GONE : VISIBLE);
    }

    /** Builds the pages and the dots and starts turning. */
    public void start() {
        // Removes any earlier loop first, so calling start twice does not double the speed of
        // turning.
        removeCallbacks(turn);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Without a loader the page is a blank ImageView and no image is shown.
                ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), images.get(position), imageView);
                }
                imageView.setOnClickListener(v -> {
                    // position is the one captured when the page was made, so a tap reports that
                    // page.
                    if (listener != null) listener.OnBannerClick(position);
                });
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are removed as the pager drops them, so only the pages the pager keeps are
                // in the container.
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        // Dots are hidden for a single image, as there is nothing to page through.
        indicator.setVisibility(style == NOT_INDICATOR || images.size() < 2 ? GONE : VISIBLE);
        // The pager starts at page 0 after a new adapter, so the first dot is lit.
        selectDot(0);
        postDelayed(turn, delayTime);
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The current dot is opaque white, the others white at about half opacity (alpha
            // 0x80).
            d.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(d);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timed turn so nothing is posted to a view that has left the window.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: at density 2.75, dp(6) is 16.5 plus 0.5, which gives 17.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
