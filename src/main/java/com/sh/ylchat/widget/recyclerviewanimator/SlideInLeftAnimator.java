package com.sh.ylchat.widget.recyclerviewanimator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Inserted items slide in from the left edge; removed items slide out to the left.
 */
public class SlideInLeftAnimator extends RecyclerView.ItemAnimator {
    private final ArrayList<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> pendingRemoves = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> running = new ArrayList<>();

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        View v = holder.itemView;
        v.setTranslationX(-offscreen(v));
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        pendingRemoves.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        for (RecyclerView.ViewHolder h : pendingRemoves) {
            running.add(h);
            View v = h.itemView;
            v.animate().translationX(-offscreen(v)).setDuration(getRemoveDuration()).withEndAction(() -> {
                v.setTranslationX(0);
                if (running.remove(h)) dispatchRemoveFinished(h);
            }).start();
        }
        for (RecyclerView.ViewHolder h : pendingAdds) {
            running.add(h);
            View v = h.itemView;
            v.animate().translationX(0).setDuration(getAddDuration()).withEndAction(() -> {
                if (running.remove(h)) dispatchAddFinished(h);
            }).start();
        }
        pendingAdds.clear();
        pendingRemoves.clear();
    }

    @Override
    public void endAnimations() {
        ArrayList<RecyclerView.ViewHolder> removes = new ArrayList<>(pendingRemoves);
        ArrayList<RecyclerView.ViewHolder> all = new ArrayList<>(running);
        all.addAll(pendingAdds);
        all.addAll(removes);
        running.clear();
        pendingAdds.clear();
        pendingRemoves.clear();
        for (RecyclerView.ViewHolder h : all) {
            h.itemView.animate().cancel();
            h.itemView.setTranslationX(0);
            if (removes.contains(h) || h.getAdapterPosition() == RecyclerView.NO_POSITION) dispatchRemoveFinished(h);
            else dispatchAddFinished(h);
        }
    }

    @Override
    public boolean isRunning() {
        return !running.isEmpty() || !pendingAdds.isEmpty() || !pendingRemoves.isEmpty();
    }

    private static float offscreen(View v) {
        return v.getRootView().getWidth() > 0 ? v.getRootView().getWidth() : v.getResources().getDisplayMetrics().widthPixels;
    }
}
