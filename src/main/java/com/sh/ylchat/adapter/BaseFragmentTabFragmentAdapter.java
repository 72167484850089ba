/*
 * Serves a fixed list of BaseFragment pages to a FragmentStatePagerAdapter, with titles taken by
 * index and replaceable through setTexts. Because getItemPosition always returns POSITION_NONE,
 * every notifyDataSetChanged rebuilds the pages. saveState returns null, so the adapter keeps no
 * saved page state.
 */
package com.sh.ylchat.adapter;

import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sh.ylchat.frgment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BaseFragmentTabFragmentAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();
    private String[] titles;

    public <T extends BaseFragment> BaseFragmentTabFragmentAdapter(FragmentManager fm, List<T> fs, String[] titles) {
        super(fm);
        // Copied into this adapter's own list, so the caller's list can change without affecting
        // the pages.
        this.fragments.addAll(fs);
        this.titles = titles;
    }

    @NotNull
    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the titles array get "" instead of an index error.
        if (titles.length <= position) {
            return "";
        }
        return titles[position];
    }

    public void setTexts(String[] texts) {
        this.titles = texts;
    }

    /**
     * fragment刷新的核心函数，返回POSITION_NONE就会重刷,POSITION_UNCHANGED不刷新
     */
    @Override
    public int getItemPosition(@NotNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager stores nothing for this adapter when its state is saved.
        return null;
    }
}
