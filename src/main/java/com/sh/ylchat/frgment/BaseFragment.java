/*
 * Abstract Fragment base that makes subclasses build their own view and declares hooks for view
 * setup, data, listeners and binding. Its only behavior is to call lazyLoad whenever it is marked
 * visible to the user.
 */
package com.sh.ylchat.frgment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState);

    @Override
    public abstract void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    /**
     * 初始化View
     *
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置监听
     */
    protected abstract void setListener();


    /**
     * 数据获取
     */
    public abstract void bindData();

    /**
     * 初始化界面 （ 如果要实现懒加载的话需要重写 setUserVisibleHint 方法 ）
     *
     * @param isVisibleToUser 当前用户能否看到 fragment
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every true hint, not just the first, so an override of lazyLoad must tolerate
        // being called again.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * 数据懒加载
     */
    public void lazyLoad() {
    }


    /**
     * T comes from the caller's assignment, so no cast is written. A mismatched type fails with
     * ClassCastException at that assignment.
     */
    protected <T extends View> T findViewById(View view, int id) {
        return view.findViewById(id);
    }
}
