/*
 * Shows a payment page from the "pay_info" extra in a WebView, with a progress bar that follows
 * the load, after clearing cookies and cache. ButterKnife binds the WebView and the back button.
 * The activity returns RESULT_OK with the extra "result" set to "transNo" when it closes through
 * the back button, the hardware back key or either JavaScript bridge method. onDestroy tears the
 * WebView down.
 */
package com.sh.ylchat.ui.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.utils.AndroidBug5497Workaround;
import com.sh.ylchat.utils.ToastUtils;

public class PysWebViewActivity extends BaseActivity {

    private String url;
    @BindView(R.id.webView)
    WebView mWebView;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the other payment screens, super.onCreate runs before setContentView; the base
        // class hooks here are empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pys);
        AndroidBug5497Workaround.assistActivity(this);
        // Binding must follow setContentView, because it fills mWebView and wires toBack from the
        // inflated layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        progressBar = findViewById(R.id.progressBar);
        // Expected to be an http or https URL; anything else, including null, leaves the WebView
        // blank.
        url = intent.getStringExtra("pay_info");
        // createInstance must run before CookieSyncManager.getInstance. The cookie removal is
        // app-wide, so it affects every WebView in the process.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Called on the UI thread, so the block runs at once. It resets the clients, turns
        // JavaScript off and clears the cache before setting() turns JavaScript back on.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.setWebChromeClient(null);
                mWebView.setWebViewClient(null);
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearCache(true);
                setting();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setting() {
        mWebView.requestFocusFromTouch();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();  //多窗口
        // Cache mode stays LOAD_CACHE_ELSE_NETWORK, though the cache was just cleared above.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(false);  //设置不可以访问文件
        webSettings.setNeedInitialFocus(true);  //当webview调用requestFocus时为webview设置节点
        webSettings.setBuiltInZoomControls(true); //支持缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        webSettings.setLoadWithOverviewMode(true);   //缩放至屏幕的大小
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);//保存表单数据
        webSettings.setGeolocationEnabled(true);

        webSettings.setDomStorageEnabled(true);

        //对别名JavaScriptinterface方法的处理
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // isNetworkUrl accepts only http and https URLs.
        if (URLUtil.isNetworkUrl(url)) {
            mWebView.loadUrl(url);
        }
        // A plain WebViewClient keeps link navigation inside this WebView.
        WebViewClient wvc = new WebViewClient();
        mWebView.setWebViewClient(wvc);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar at 100; otherwise shows it with the value, e.g. 40 shows the bar
                // at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        if (URLUtil.isNetworkUrl(url)) {
            mWebView.loadUrl(url);
        }
    }

    @OnClick(R.id.toBack)
    public void onViewClicked() {
        Intent data = new Intent();
        // The extra is always the fixed text "transNo", not a real transaction number.
        data.putExtra("result", "transNo");
        setResult(RESULT_OK, data);
        finish();
    }

    public class JavaScriptinterface {
        Context context;

        JavaScriptinterface(Context context) {
            this.context = context;
        }

        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public void dlocal_close(String msg) {
            // Only "success" shows the toast; every call still returns RESULT_OK and closes.
            if ("success".equals(msg)) {
                ToastUtils.show(context, "succeed");
            }
            Intent data = new Intent();
            data.putExtra("result", "transNo");
            setResult(RESULT_OK, data);
            finish();
        }

        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public void dlocal_close() {
            Intent data = new Intent();
            data.putExtra("result", "transNo");
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back the result is set and finish is called, but super.onKeyDown still handles the
        // same event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("result", "transNo");
            setResult(RESULT_OK, data);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //处理WebView的内存溢出问题
        if (mWebView != null) {
            // Detaches, stops and clears the WebView before destroy, which must be the last call
            // on it.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

}
