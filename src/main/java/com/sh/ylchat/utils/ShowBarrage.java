/*
 * Builds a white single-line TextView on a translucent black band, adds it to the container and
 * moves it with a linear translationX animator over eight seconds. It starts at the container
 * width, or at the screen width when the container has no width yet, and ends at minus the text's
 * measured width, so the text begins and ends just outside the container.
 */
package com.sh.ylchat.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.model.MsgItem;

/**
 * Shows one barrage item: its text runs from the right edge to the left across the container.
 * At the end the item leaves QueueMsg, the waiting "showBarrage" task of CallEventQueue is
 * released, and the area is hidden when nothing is left.
 */
public class ShowBarrage {
    private static final long DURATION_MS = 8000;

    public ShowBarrage(Activity activity, final RelativeLayout container, final MsgItem msgItem, final HorizontalScrollView scrollView) {
        final TextView view = new TextView(activity);
        view.setText(barrageText(msgItem));
        view.setTextColor(Color.WHITE);
        view.setSingleLine(true);
        int pad = UIUtils.dip2px(8);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setBackgroundColor(0x66000000);
        container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Measured by hand because the new view has not been laid out yet; without this
        // getMeasuredWidth is 0 and the animation would stop with the text still visible.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = container.getWidth() > 0 ? container.getWidth() : AppRunData.getScreenWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", width, -view.getMeasuredWidth());
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(view);
                QueueMsg.getInstance().removeBarrageMsg(msgItem);
                // Hidden only when no queued barrage remains and no other item is still moving in
                // the container.
                if (QueueMsg.msgItems.isEmpty() && container.getChildCount() == 0) {
                    scrollView.setVisibility(View.GONE);
                }
                // Called after the removal and hiding, so each of those steps has already happened
                // when the queue moves on.
                CallEventQueue.getInstance().lastSyncTaskOver(QueueMsg.SHOW_BARRAGE);
            }
        });
        animator.start();
    }

    /**
     * Example: name "Ann" and content "hi" give "Ann: hi"; an empty name gives the content, or ""
     * for null content; an empty content gives just "Ann".
     */
    private static String barrageText(MsgItem item) {
        String name = item.getUserName();
        String content = item.getContent();
        if (TextUtils.isEmpty(name)) {
            return content == null ? "" : content;
        }
        return TextUtils.isEmpty(content) ? name : name + ": " + content;
    }
}
