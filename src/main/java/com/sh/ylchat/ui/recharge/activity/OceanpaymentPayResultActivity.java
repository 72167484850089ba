/*
 * Shows a payment result by loading a bundled HTML asset and then passing the "result" Intent
 * extra to that page's JavaScript submit function once the page finishes. All setup happens in
 * onCreate, and the base class hooks are left empty. The back button returns RESULT_OK without
 * data, and onDestroy tears the WebView down.
 */
package com.sh.ylchat.ui.recharge.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;

public class OceanpaymentPayResultActivity extends BaseActivity {

    private WebView mResultWebView;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.oceanpayment_result_layout);
        super.onCreate(savedInstanceState);
        // May be null or empty, in which case setWebView loads no page and the screen stays blank.
        String content = getIntent().getStringExtra("result");
        mResultWebView = (WebView) findViewById(R.id.oceanpayment_webview);
        setWebView(content);
    }

    private void setWebView(final String data) {
        WebSettings webSettings = mResultWebView.getSettings();
        // The LOAD_NO_CACHE call below replaces this mode.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mResultWebView.setHapticFeedbackEnabled(false);
        if (!StringUtil.isEmpty(data)) {
            // loadUrl is asynchronous, so the client attached just below on the same thread is in
            // place before onPageFinished fires.
            mResultWebView.loadUrl("file:///android_asset/web/oceanpayment.html");
        }
        mResultWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Load errors are ignored; no message is shown and the default handler is not called.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The data is captured from setWebView's argument, and this runs for each page
                // that finishes in this WebView.
                if (!StringUtil.isEmpty(data)) {
                    // escape so the data stays inside the JS string literal
                    String escaped = data.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    mResultWebView.loadUrl("javascript:submit('" + escaped + "')");
                }
                super.onPageFinished(view, url);
            }
        });
    }


    @Override
    protected void setListener() {
        findViewById(R.id.toBack).setOnClickListener(view -> {
            // Returns RESULT_OK with no data Intent.
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //处理WebView的内存溢出问题
        if (mResultWebView != null) {
            ViewParent parent = mResultWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mResultWebView);
            }
            mResultWebView.stopLoading();
            mResultWebView.getSettings().setJavaScriptEnabled(false);
            mResultWebView.clearHistory();
            mResultWebView.clearView();
            mResultWebView.removeAllViews();
            mResultWebView.destroy();
        }
    }

}
