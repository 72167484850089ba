package com.sh.ylchat.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the profile gallery (UserInfoActivity); ViewPager.OnPageChangeListener is inherited.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
