/*
 * Forwards list scroll events with the same four arguments as
 * AbsListView.OnScrollListener.onScroll.
 */
package com.sh.ylchat.listener;

import android.widget.AbsListView;

public interface IOnScrollCallback {
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

}
