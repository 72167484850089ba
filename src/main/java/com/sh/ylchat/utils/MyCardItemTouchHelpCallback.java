/*
 * Drives a swipeable card stack for a RecyclerView through ItemTouchHelper. Drags are refused, and
 * swiping is allowed only left or right under a CardLayoutManager. The helper never starts a swipe
 * itself, so the caller must start swipes. While a card is swiped it tilts and the cards beneath
 * grow toward the next position. When a swipe completes, the item is removed from the data list
 * and the adapter is refreshed; the OnSwipeListener is told about the removal and, separately,
 * about an emptied stack.
 */
package com.sh.ylchat.utils;

import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.yuqirong.cardswipelayout.CardLayoutManager;
import me.yuqirong.cardswipelayout.OnSwipeListener;

import org.jetbrains.annotations.NotNull;

/**
 * 继承实现我们的卡片缩放实现类
 *
 */
public class MyCardItemTouchHelpCallback<T> extends ItemTouchHelper.Callback {
    //屏蔽上下移动功能
    @Override
    public boolean onMove(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        return false;
    }
    private RecyclerView recyclerView;
    /**
     * The adapter and list are required to be non-null. The list is edited in place on each swipe,
     * so the adapter must render from this same list for a removal to appear after
     * notifyDataSetChanged.
     */
    private final RecyclerView.Adapter adapter;
    private List<T> dataList;
    private OnSwipeListener<T> mListener;
    private boolean isAllowSlide = true;

    /**
     * This constructor sets the swipe listener but no RecyclerView. The other constructor stores
     * the RecyclerView and leaves the listener null until setOnSwipedListener is called.
     */
    public MyCardItemTouchHelpCallback(@NonNull RecyclerView.Adapter adapter, @NonNull List<T> dataList,OnSwipeListener<T> listener) {
        this.adapter = checkIsNull(adapter);
        this.dataList = checkIsNull(dataList);
        mListener = listener;
    }

    public MyCardItemTouchHelpCallback(@NonNull RecyclerView recyclerView, RecyclerView.Adapter adapter, @NonNull List<T> dataList) {
        this.adapter = checkIsNull(adapter);
        this.dataList = checkIsNull(dataList);
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces the list that later swipes remove from; the adapter is only notified, not handed
     * the list.
     */
    public void setDataList(List<T> list){
        dataList = list;
        adapter.notifyDataSetChanged();
    }

    public void setAllowSlide(boolean allowSlide) {
        isAllowSlide = allowSlide;
    }

    /**
     * Throws NullPointerException for a null argument and otherwise returns it unchanged, so it
     * can wrap the field assignments.
     */
    private <T> T checkIsNull(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }

    public void setOnSwipedListener(OnSwipeListener<T> listener) {
        mListener = listener;
    }



    @Override
    public int getMovementFlags(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;
        // Without a CardLayoutManager no swipe direction is allowed, and the drag flags are always
        // 0.
        if (recyclerView.getLayoutManager() instanceof CardLayoutManager) {
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Returning false stops ItemTouchHelper from starting swipes on its own, so a swipe begins
        // only when code calls startSwipe on the helper.
        return false;
    }

    @Override
    public void onSwiped(@NotNull RecyclerView.ViewHolder viewHolder, int i) {
        // 不允许滑动的话，就把alpha值设回1
        if (!isAllowSlide) {
            viewHolder.itemView.setAlpha(1f);
            // The card is redrawn in place and its data stays in the list.
            adapter.notifyDataSetChanged();
            return;
        }

        viewHolder.itemView.setOnTouchListener(null);

        int layoutPosition = viewHolder.getLayoutPosition();
        // A layout position past the end of the list is ignored, for example after setDataList
        // swapped in a shorter list.
        if (dataList.size() <= layoutPosition){
            return;
        }
        T remove = dataList.remove(layoutPosition);
        adapter.notifyDataSetChanged();

        // 左滑回调 1，其余回调 4
        int direction = i == ItemTouchHelper.LEFT ? 1 : 4;

        if (mListener != null) {
            mListener.onSwiped(viewHolder, remove, direction);

        }
        // onSwipedClear fires after onSwiped once the adapter reports that no items are left.
        if (adapter.getItemCount() == 0) {
            if (mListener != null) {
                mListener.onSwipedClear();
            }
        }

    }

    @Override
    public void onChildDraw(@NotNull Canvas c, @NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // ratio is the horizontal offset as a fraction of the swipe distance, clamped to
            // -1..1. With a 1000 px RecyclerView and the default threshold of 0.5, a 250 px drag
            // gives 0.5, and the maximum tilt of 15 degrees becomes 7.5.
            float ratio = dX / getThreshold(recyclerView, viewHolder);
            //左右滑动最大比例
            if (ratio > 1) {
                ratio = 1;
            } else if (ratio < -1) {
                ratio = -1;
            }
            Log.i("ln", Math.abs(ratio) + "");
            itemView.setRotation(ratio * 15);
            // The top card is the last child, so both loops stop before it, and with more than
            // three children the bottom child at index 0 is left alone too. Lower card i sits
            // childCount-i-1 steps back, shrinking 0.1 and dropping height/14 per step, and moves
            // forward in proportion to |ratio|. With three children and ratio 0.5, child 1 gets
            // scale 1-0.1+0.05 = 0.95 and translationY 0.5×height/14.
            int childCount = recyclerView.getChildCount();
            if (childCount > 3) {
                for (int i = 1; i < childCount - 1; i++) {
                    View view = recyclerView.getChildAt(i);
                    view.setScaleX(1 - 0.1f * (childCount - i - 1) + Math.abs(ratio) * 0.1f);
                    view.setScaleY(1 - 0.1f * (childCount - i - 1) + Math.abs(ratio) * 0.1f);
                    view.setTranslationY((childCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / 14);
                }
            } else {
                for (int i = 0; i < childCount - 1; i++) {
                    View view = recyclerView.getChildAt(i);
                    view.setScaleX(1 - 0.1f * (childCount - i - 1) + Math.abs(ratio) * 0.1f);
                    view.setScaleY(1 - 0.1f * (childCount - i - 1) + Math.abs(ratio) * 0.1f);
                    view.setTranslationY((childCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / 14);
                }
            }

            if (mListener != null) {
                // The listener gets LEFT for a negative ratio and RIGHT for a positive one; at
                // exactly zero it is passed the literal 1.
                if (ratio != 0) {
                    mListener.onSwiping(viewHolder, ratio, ratio < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
                } else {
                    mListener.onSwiping(viewHolder, ratio, 1);
                }
            }

        }
    }

    @Override
    public void clearView(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Only the rotation is reset when the interaction ends; the other cards keep their last
        // drawn scale and translation.
        viewHolder.itemView.setRotation(0f);
    }

    private float getThreshold(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe distance in pixels: the RecyclerView width times getSwipeThreshold, which this
        // class does not override.
        return recyclerView.getWidth() * getSwipeThreshold(viewHolder);
    }

}
