/*
 * Draws a 1dp line over the text, across the width of its first line, in the current text colour.
 */
package com.sh.ylchat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is struck through by a line across its middle (an old price).
 */
public class MyElideTextView extends TextView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyElideTextView(Context context) {
        this(context, null);
    }

    public MyElideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density is pixels per dp, so the line is 1dp thick on any screen.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is read at each draw so the line follows any text colour change.
        linePaint.setColor(getCurrentTextColor());
        if (getLayout() == null || getLayout().getLineCount() == 0) {
            return;
        }
        float y = getHeight() / 2f;
        // Line bounds come from the first line's layout plus the left padding, so only the first
        // line's text is covered; the line sits at half the view's height.
        float start = getCompoundPaddingLeft() + getLayout().getLineLeft(0);
        float end = getCompoundPaddingLeft() + getLayout().getLineRight(0);
        canvas.drawLine(start, y, end, y, linePaint);
    }
}
