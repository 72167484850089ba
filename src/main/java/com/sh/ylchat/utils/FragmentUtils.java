/*
 * Shows one fragment from a list in a container and hides the rest, all within a single
 * transaction. switchFragment walks the list, and setFragmentShow decides for each entry whether
 * to add, show or hide it.
 */
package com.sh.ylchat.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentUtils {

    /**
     * Commits synchronously, even after state is saved, so the switch takes effect before
     * returning. A position outside the list shows nothing but still hides every added fragment.
     */
    public static void switchFragment(FragmentManager fm, List<? extends Fragment> fragmentList, int containerId, int position) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            setFragmentShow(i, fragmentList.get(i), position, ft, containerId);
        }
        ft.commitNowAllowingStateLoss();
    }

    /**
     * The selected fragment is shown if already added, otherwise it is added to containerId; each
     * position check leads to the same call. Fragments that are neither added nor selected are
     * left untouched.
     */
    public static void setFragmentShow(int index, Fragment fragment, int position, FragmentTransaction ft, int containerId) {
        if (index == position) {
            if (fragment.isAdded()) {
                if (position == 1) {
                    ft.show(fragment);
                } else if (position < 1) {
                    ft.show(fragment);
                } else {
                    ft.show(fragment);
                }
            } else {
                if (position == 1) {
                    ft.add(containerId, fragment);
                } else if (position < 1) {
                    ft.add(containerId, fragment);
                } else {
                    ft.add(containerId, fragment);
                }
            }
        } else if (fragment.isAdded()) {
            // Every added fragment that is not selected is hidden, whatever its index.
            if (index == 0) {
                ft.hide(fragment);
            } else if (index == 2) {
                ft.hide(fragment);
            } else {
                ft.hide(fragment);
            }
        }
    }

}
