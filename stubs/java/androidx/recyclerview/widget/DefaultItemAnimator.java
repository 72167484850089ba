/*
 * Stand-in for androidx.recyclerview.widget.DefaultItemAnimator (AndroidX RecyclerView): fades
 * inserted items in and removed items out over the add and remove durations.
 */
package androidx.recyclerview.widget;

import android.view.View;

import java.util.ArrayList;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
    private final ArrayList<RecyclerView.ViewHolder> mPendingAdds = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> mPendingRemoves = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> mRunning = new ArrayList<>();

    public DefaultItemAnimator() {
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(0f);
        mPendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        mPendingRemoves.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        for (RecyclerView.ViewHolder h : mPendingRemoves) {
            if (mRunning.remove(h)) dispatchAddFinished(h);
            // No dispatchRemoveStarting or dispatchAddStarting is sent; AndroidX sends them as
            // each animation starts.
            mRunning.add(h);
            View v = h.itemView;
            v.animate().alpha(0f).setDuration(getRemoveDuration()).withEndAction(() -> {
                v.setAlpha(1f);
                if (mRunning.remove(h)) dispatchRemoveFinished(h);
            }).start();
        }
        // Adds start at once, alongside the removals; AndroidX delays add animations until the
        // removal (and move or change) animations are done.
        for (RecyclerView.ViewHolder h : mPendingAdds) {
            mRunning.add(h);
            View v = h.itemView;
            v.animate().alpha(1f).setDuration(getAddDuration()).withEndAction(() -> {
                if (mRunning.remove(h)) dispatchAddFinished(h);
            }).start();
        }
        mPendingAdds.clear();
        mPendingRemoves.clear();
    }

    @Override
    public void endAnimations() {
        ArrayList<RecyclerView.ViewHolder> all = new ArrayList<>(mRunning);
        all.addAll(mPendingAdds);
        all.addAll(mPendingRemoves);
        mRunning.clear();
        for (RecyclerView.ViewHolder h : all) {
            h.itemView.animate().cancel();
            h.itemView.setAlpha(1f);
            if (mPendingRemoves.contains(h) || h.mRemoved) dispatchRemoveFinished(h);
            else dispatchAddFinished(h);
        }
        mPendingAdds.clear();
        mPendingRemoves.clear();
    }

    @Override
    public boolean isRunning() {
        return !mRunning.isEmpty() || !mPendingAdds.isEmpty() || !mPendingRemoves.isEmpty();
    }
}
