// Stand-in for NIM UIKit's com.netease.nim.uikit.business.session.emoji.EmoticonPickerView: a panel of emoji. show()
// fills it and reports each tapped emoji's text, or "/DEL" for the delete key, to the listener. The stand-in brings
// Unicode emoji and no sticker sets.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmoticonPickerView extends LinearLayout {
    private static final int[] EMOJI = {0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F609, 0x1F60A, 0x1F60D, 0x1F618,
            0x1F61C, 0x1F60E, 0x1F622, 0x1F62D, 0x1F621, 0x1F631, 0x1F634, 0x1F914, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F339,
            0x2764, 0x1F381, 0x1F389, 0x1F525, 0x1F4AF, 0x1F60F};
    private static final int COLUMNS = 7;
    private IEmoticonSelectedListener listener;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        if (getChildCount() > 0) return;
        LinearLayout row = null;
        for (int i = 0; i <= EMOJI.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Each key is the emoji character itself. NIM UIKit's picker sends bracketed text tags
            // that its emoji set maps to images, so only the "/DEL" key matches it.
            String key = i < EMOJI.length ? new String(Character.toChars(EMOJI[i])) : "/DEL";
            TextView tv = new TextView(getContext());
            tv.setText(i < EMOJI.length ? key : "\u232B");
            tv.setTextSize(24);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 12, 0, 12);
            tv.setOnClickListener(v -> {
                if (this.listener != null) this.listener.onEmojiSelected(key);
            });
            row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
