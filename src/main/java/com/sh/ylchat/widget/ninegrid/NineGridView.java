/*
 * Lays out up to nine picture ImageViews in a grid of square cells with a 3 dp gap. setAdapter
 * rebuilds the children from the adapter's URLs, picks two columns for exactly four pictures and
 * three otherwise, and loads each picture through the static ImageLoader. onMeasure sizes every
 * cell as a third of the width, whatever the column count. onLayout places the children row by row
 * from the computed columns.
 */
package com.sh.ylchat.widget.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Up to nine pictures in square cells: two columns for four pictures, three otherwise. A tap on
 * a picture goes to the adapter's onImageItemClick.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX_COUNT = 9;
    /**
     * Static, so it is shared by all grids; it has to be set before setAdapter, or the pictures
     * are not loaded.
     */
    private static ImageLoader imageLoader;

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);
    }

    private final int gap;
    private NineGridViewAdapter adapter;
    private int columns = 3;
    private int rows;
    private int cellSize;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        ArrayList<String> urls = adapter == null ? new ArrayList<>() : adapter.getImageUrls();
        int count = Math.min(urls.size(), MAX_COUNT);
        // Four pictures form a 2x2 block; all other counts use three columns, e.g. five pictures
        // become two rows of 3 and 2.
        columns = count == 4 ? 2 : 3;
        // Rounds up: 7 pictures in 3 columns need 3 rows; 0 pictures give 0 rows.
        rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The click passes the full URL list, even beyond nine, with the index of the cell
            // tapped.
            imageView.setOnClickListener(v -> this.adapter.onImageItemClick(getContext(), this, index, urls));
            addView(imageView);
            if (imageLoader != null) {
                imageLoader.onDisplayImage(getContext(), imageView, urls.get(i));
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, the screen width is used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int inner = width - getPaddingLeft() - getPaddingRight();
        // Cells are always a third of the width, so a 2x2 grid covers two thirds of it. Example:
        // inner 306 with gap 3 gives (306 - 6) / 3 = 100.
        cellSize = Math.max(0, (inner - gap * 2) / 3);
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Example: 2 rows of 100 px with a 3 px gap give 203 plus the vertical padding; an empty
        // grid has height 0.
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cell i sits in column i % columns and row i / columns, each step being one cell plus
            // one gap.
            int left = getPaddingLeft() + (i % columns) * (cellSize + gap);
            int top = getPaddingTop() + (i / columns) * (cellSize + gap);
            child.layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
