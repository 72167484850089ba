/*
 * Inflates the fragment_new_anchor_info layout and passes the view to initView; every hook it
 * overrides has an empty body, so the fragment shows only the static layout with no data or
 * listeners.
 */
package com.sh.ylchat.ui.anchorhome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.sh.ylchat.R;
import com.sh.ylchat.frgment.BaseFragment;

public class RunningWaterFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_anchor_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView runs after inflation so it can find child views, but it currently does nothing.
        initView(view);
    }


    @Override
    public void bindData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void setListener() {

    }
}
