// Stand-in for CardSwipeLayout (me.yuqirong.cardswipelayout): told while a card is dragged, when it is
// swiped away (with its item) and when no card is left.
package me.yuqirong.cardswipelayout;

import androidx.recyclerview.widget.RecyclerView;

public interface OnSwipeListener<T> {
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    void onSwipedClear();
}
