/*
 * Base for paged fragments that maps Fragment lifecycle callbacks onto four abstract hooks in a
 * fixed order: initView supplies the view in onCreateView, bindViews and then initData run once
 * that view exists, and onPageDestroy runs when the fragment itself is destroyed. lazyLoad is an
 * empty hook that a page may override.
 */
package com.sh.ylchat.frgment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 分页 Fragment 基类：initView 创建视图，bindViews 绑定控件，initData 加载数据，onPageDestroy 释放。
 * 页面的数据懒加载由宿主在选中页面时调用 lazyLoad。
 */
public abstract class BasePage extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before initData so that data loading can write into controls that are
        // already looked up.
        bindViews(view);
        initData();
    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs before the superclass teardown.
        onPageDestroy();
        super.onDestroy();
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    public abstract void bindViews(View view);

    protected abstract void initData();

    protected abstract void onPageDestroy();

    /**
     * 数据懒加载，页面被选中时调用
     */
    public void lazyLoad() {
    }
}
