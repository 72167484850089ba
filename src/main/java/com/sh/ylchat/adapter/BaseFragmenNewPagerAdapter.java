/*
 * Serves a fixed set of BaseFragment pages to a FragmentPagerAdapter, with page titles taken by
 * index from a replaceable array. getItemPosition always returns POSITION_NONE, so each
 * notifyDataSetChanged makes the pager rebuild its pages. On save, any "states" entry in the
 * superclass Bundle is cleared.
 */
package com.sh.ylchat.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sh.ylchat.frgment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BaseFragmenNewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();
    private String[] titles;

    public <T extends BaseFragment> BaseFragmenNewPagerAdapter(FragmentManager fm, List<T> fs, String[] titles) {
        super(fm);
        // The fragments are copied into this adapter's own list, so later changes to the caller's
        // list have no effect here.
        this.fragments.addAll(fs);
        this.titles = titles;
    }

    @NotNull
    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Parcelable saveState() {
        Bundle state = (Bundle) super.saveState();
        if (state != null) {
            state.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
        }
        return state;
    }

    /**
     * fragment刷新的核心函数，返回POSITION_NONE就会重刷,POSITION_UNCHANGED不刷新
     */
    @Override
    public int getItemPosition(@NotNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles array shorter than the fragment list yields "" for the extra pages. For
        // example, with 3 fragments and 2 titles, position 2 gets "".
        if (titles.length <= position) {
            return "";
        }
        return titles[position];
    }

    /**
     * Only the array is replaced. The pager reads the new titles the next time it asks for a page
     * title.
     */
    public void setTexts(String[] texts) {
        this.titles = texts;
    }
}
