/*
 * Holds a list of BaseFragment pages for a FragmentStatePagerAdapter. The list starts empty and is
 * filled through the addData and setData overloads, each of which calls notifyDataSetChanged after
 * a change so that getCount and getItem reflect the new list. Titles come from the array given to
 * the constructor, or from the superclass when that array is null.
 */
package com.sh.ylchat.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sh.ylchat.frgment.BaseFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private String[] title;

    public BaseFragmentPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.title = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance itself, so the same fragment object is handed out on each
        // request for that position.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (title == null) {
            // With no title array, the decision is left to the default PagerAdapter title.
            return super.getPageTitle(position);
        }
        return title[position];
    }

    public void addData(BaseFragment item) {
        mFragmentList.add(item);
        notifyDataSetChanged();
    }

    public void addData(BaseFragment... items) {
        // Null or empty input leaves the list unchanged and skips the notification.
        if (items == null || items.length <= 0) return;
        Collections.addAll(mFragmentList, items);
        notifyDataSetChanged();
    }

    public void addData(Collection<BaseFragment> items) {
        // Same rule as the varargs overload: nothing to add means no change and no notification.
        if (items == null || items.size() <= 0) return;
        mFragmentList.addAll(items);
        notifyDataSetChanged();
    }

    public void setData(Collection<BaseFragment> items) {
        // The list is cleared even when items is null or empty. In that case the pager is still
        // notified so it sees the count changed.
        mFragmentList.clear();
        if (items == null || items.size() <= 0) {
            notifyDataSetChanged();
            return;
        }
        mFragmentList.addAll(items);
        notifyDataSetChanged();
    }

    public void setData(BaseFragment... items) {
        // The list is cleared first. With null or empty input the method then returns without
        // calling notifyDataSetChanged, unlike the Collection overload.
        mFragmentList.clear();
        if (items == null || items.length <= 0) return;
        Collections.addAll(mFragmentList, items);
        notifyDataSetChanged();
    }

}
