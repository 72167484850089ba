/*
 * Opens a recharge checkout page in a WebView for the product, channel, pay type and optional
 * event passed in the launching Intent. initData stores the extras and initView shows a loading
 * dialog and finds the WebView. bindData then configures the WebView, exposes a JavaScript bridge
 * named "android", and loads the trade URL with a header map built from stored user values and app
 * runtime data. The page ends the activity through the bridge, and onDestroy tears the WebView
 * down.
 */
package com.sh.ylchat.ui.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sh.library.util.StringUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.utils.AndroidBug5497Workaround;
import com.sh.ylchat.utils.DeviceUuidFactory;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;

import java.util.HashMap;
import java.util.Map;

public class CodaPayWebViewActivity extends BaseActivity {

    private WebView mWebView;
    private String productId;//产品id
    private String channelId;
    private String eventType;
    private String payType;
    private LoadingProgressDialog lp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed before super.onCreate, so views can already be found if the base
        // class looks them up there.
        setContentView(R.layout.activity_paypal_webview_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        AndroidBug5497Workaround.assistActivity(this);
        Intent intent = getIntent();
        // A missing extra gives null, and string concatenation later puts the text "null" into the
        // query, e.g. "productId=null".
        productId = intent.getStringExtra("productId");
        eventType = intent.getStringExtra("eventType");
        payType = intent.getStringExtra("payType");
        channelId = intent.getStringExtra("channelId");
    }

    @Override
    protected void initView() {
        // The dialog stays up until the first page starts loading and onPageStarted dismisses it.
        lp = LoadingProgressDialog.show(this, getString(R.string.loading3));
        mWebView = (WebView) findViewById(R.id.webView);
        // Passing true also removes the disk cache files, not just the in-memory cache.
        mWebView.clearCache(true);
    }

    @Override
    protected void bindData() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // This later call replaces the LOAD_CACHE_ELSE_NETWORK mode set above, so pages are
        // fetched without the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setHapticFeedbackEnabled(false);
        //对别名JavaScriptinterface方法的处理
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs on every page start, so later navigations dismiss an already dismissed
                // dialog; the isFinishing check skips the dismiss once the activity is closing.
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is reloaded in this same WebView instead of leaving the app,
                // and returning true marks it as handled. These follow-up loads carry none of the
                // custom headers built below.
                view.loadUrl(url);
                return true;
            }
        });

        String language = UserSPManager.getVlaueByKey("Lang");
        String token = UserSPManager.getVlaueByKey("token");
        String countryId = UserSPManager.getVlaueByKey("countryId");
        String areaCode = UserSPManager.getVlaueByKey("areaCode");
        Map<String, String> header_add = new HashMap<>();
        header_add.put("Access-Token", token);//共有
        header_add.put("appName", Constant.API_APPNAME);//共有
        header_add.put("User-Agent", "kkchat_android" + "/" + AppRunData.VERSION_NAME);
        header_add.put("deviceInfo", AppRunData.PHOTO_MODE);
        // Uses the IMEI value when it is non-empty and falls back to the OAID otherwise.
        header_add.put("deviceId", StringUtil.isEmpty(AppRunData.getPhotoImei()) ? DeviceUuidFactory.getOaid() : AppRunData.getPhotoImei());
        header_add.put("lang", language);//共有
        header_add.put("phoneMode", AppRunData.DEVICE_MODE);//共有
        header_add.put("sysVersion", AppRunData.OS_VERSION);//共有
        header_add.put("countryCode", countryId);//共有
        header_add.put("version", AppRunData.VERSION_NAME);//共有
        header_add.put("channel", Constant.SOURCE_NO);//共有
        header_add.put("areaCode", areaCode);//共有
        header_add.put("clientAppType", "1");//共有，android是1
        header_add.put("businessAreaCode", "C");
        header_add.put("marketingCode", Constant.CHANNEL);//市场渠道号
        header_add.put("gpsAdid", AppRunData.getGoogleAdid());
        header_add.put("androidId", AppRunData.getAndroidId());
        //加载需要显示的网页
        if (StringUtil.isEmpty(eventType)) {
            // With no eventType the query is e.g.
            // "?currency=USD&productId=P&type=1&payType=T&payChannelId=C&version=v2". In develop
            // mode "/api_vchat1" is inserted before the path. The else branch differs only by
            // adding "&eventType=...".
            mWebView.loadUrl(Constant.API_URL + (Constant.IS_DEVELOP_MODE ? "/api_vchat1" : "") + "/trade/api/v1/2020" + "?currency=USD&productId=" + productId + "&type=1" + "&payType=" + payType + "&payChannelId=" + channelId + "&version=v2", header_add);
        } else {
            mWebView.loadUrl(Constant.API_URL + (Constant.IS_DEVELOP_MODE ? "/api_vchat1" : "") + "/trade/api/v1/2020" + "?currency=USD&productId=" + productId + "&type=1" + "&eventType=" + eventType + "&payType=" + payType + "&payChannelId=" + channelId + "&version=v2", header_add);
        }
    }

    @Override
    protected void setListener() {
        // Closes without setting a result.
        findViewById(R.id.toBack).setOnClickListener(view -> finish());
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
            // Only the exact text "success" shows the toast; any other value, including null,
            // closes silently.
            if ("success".equals(msg)) {
                ToastUtils.show(context, "succeed");
            }
            finish();
        }

        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public void dlocal_close() {
            // Overload for script that calls dlocal_close with no argument; closes without a
            // toast.
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //处理WebView的内存溢出问题
        if (mWebView != null) {
            // The WebView is detached from its parent before destroy, and destroy comes last
            // because the WebView must not be used afterwards. The null check covers initView
            // never having run.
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
