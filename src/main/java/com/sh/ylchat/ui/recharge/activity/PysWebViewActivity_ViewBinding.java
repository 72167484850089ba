/*
 * Connects PysWebViewActivity to its layout: the constructor finds the WebView and back button in
 * the given view tree, which defaults to the window decor view. It stores the WebView in the
 * activity field and gives the button a debounced click listener that calls onViewClicked. unbind
 * later clears the field and the listener.
 */
package com.sh.ylchat.ui.recharge.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sh.ylchat.R;

public class PysWebViewActivity_ViewBinding implements Unbinder {
    private PysWebViewActivity target;

    private View toBackView;

    @UiThread
    public PysWebViewActivity_ViewBinding(PysWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PysWebViewActivity_ViewBinding(final PysWebViewActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a WebView, with the message naming the
        // field.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.toBack, "method 'onViewClicked'");
        toBackView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap triggers
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PysWebViewActivity target = this.target;
        // A second unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;

        toBackView.setOnClickListener(null);
        toBackView = null;
    }
}
