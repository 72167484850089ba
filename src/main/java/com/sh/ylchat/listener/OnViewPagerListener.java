package com.sh.ylchat.listener;

import android.view.View;

/**
 * Pager callbacks. onInitComplete fires for the first page, then release and select fire on each
 * page change.
 */
public interface OnViewPagerListener {

    /**
     * 初始化数据
     * @param child 第一个布局
     */
    void onInitComplete(View child);

    /**
     * 释放布局
     * @param isNext 是否是下一个
     * @param position 索引
     * @param child 布局
     */
    void onPageRelease(boolean isNext, int position, View child);

    /**
     * 选中布局
     * @param position 索引
     * @param isBottom 滑到到底部了？
     * @param child 布局
     */
    void onPageSelected(int position, boolean isBottom, View child);

}
