/*
 * Abstract Fragment that turns each visibility hint into a call: lazyLoad when shown and
 * onInvisible when hidden. isVisible tracks the latest state.
 */
package com.sh.ylchat.frgment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 懒加载 Fragment
 *
 */
public abstract class LazyFragment extends Fragment {

    /**
     * Fragment 当前状态是否可见
     */
    protected boolean isVisible;


    /**
     * 可见时触发懒加载，不可见时回调 onInvisible
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reads the hint back after super has stored it. A false hint calls onInvisible even if
        // lazyLoad has never run.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected abstract void initView(View view);

    protected abstract void setListener();

    /**
     * 当前Fragment状态：不可见
     */
    protected abstract void onInvisible();

    /**
     * 懒加载
     */
    protected abstract void lazyLoad();


    protected <T extends View> T findViewById(View view, int id) {
        return view.findViewById(id);
    }

}
