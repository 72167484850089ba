// Stand-in for CardSwipeLayout (me.yuqirong.cardswipelayout): lays the first items of a RecyclerView out as
// a stack of centred cards, item 0 on top (the last child); each card below is 10% smaller and 1/14 of a
// card's height lower (the fourth lies under the third). A touch on the top card starts a swipe of it
// through the ItemTouchHelper, whose Callback then moves it and removes the swiped item.
package me.yuqirong.cardswipelayout;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardLayoutManager extends RecyclerView.LayoutManager {
    private static final int SHOWN = 4;
    private final RecyclerView recyclerView;
    private final ItemTouchHelper touchHelper;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper touchHelper) {
        this.recyclerView = recyclerView;
        this.touchHelper = touchHelper;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        for (int position = Math.min(getItemCount(), SHOWN) - 1; position >= 0; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int w = getDecoratedMeasuredWidth(card), h = getDecoratedMeasuredHeight(card);
            int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
            layoutDecoratedWithMargins(card, left, top, left + w, top + h);
            int depth = Math.min(position, SHOWN - 2);
            card.setScaleX(1 - 0.1f * depth);
            card.setScaleY(1 - 0.1f * depth);
            card.setTranslationY(depth * card.getMeasuredHeight() / 14f);
            if (position == 0) {
                final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(card);
                card.setOnTouchListener((v, e) -> {
                    if (e.getActionMasked() == MotionEvent.ACTION_DOWN) touchHelper.startSwipe(holder);
                    return false;
                });
            } else {
                card.setOnTouchListener(null);
            }
        }
    }
}
