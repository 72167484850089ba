/*
 * Adapter for the gallery that creates square 80 dp ImageViews in code and loads each anchor's URL
 * into them with ImageLoadUtil.loadCirImage. The list is kept as given, so changes to it show
 * after the adapter is notified.
 */
package com.sh.ylchat.widget.grallery;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sh.ylchat.model.Anchors;
import com.sh.ylchat.utils.ImageLoadUtil;

import java.util.List;

/**
 * Round avatars of the anchors for the match gallery.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private final Context context;
    private final List<Anchors> anchors;

    public RecyclerViewAdapter(Context context, List<Anchors> anchors) {
        this.context = context;
        this.anchors = anchors;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 80 dp square, e.g. 240 px at density 3; all items are the same size, as
        // GalleryLayoutManager needs.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageLoadUtil.loadCirImage(anchors.get(position).getUrl(), holder.avatar, 0);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return anchors == null ? 0 : anchors.size();
    }

    /**
     * The holder's item view is the ImageView itself, with no wrapping layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;

        ViewHolder(ImageView itemView) {
            super(itemView);
            avatar = itemView;
        }
    }
}
