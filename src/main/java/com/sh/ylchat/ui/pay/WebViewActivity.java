/*
 * Shows a payment page in a WebView and reports the order's outcome to its caller. initData reads
 * the URL, title, order number and channel from the intent. bindData configures the WebView and
 * loads the page, and setListener hands app-specific URL schemes to other apps. When the user
 * returns to this screen after the first resume, onResume asks the server for the order's status,
 * sets the result and finishes; onDestroy detaches and destroys the WebView.
 */
package com.sh.ylchat.ui.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.utils.AndroidBug5497Workaround;
import com.sh.ylchat.utils.UpdateManager;
import com.sh.ylchat.utils.http.OKManager;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private String url;
    private String title;
    private WebView webView;
    private RelativeLayout rlWeb;
    /**
     * type holds the payChannel code and tradNo the order number; both stay null when the intent
     * lacks them, and an empty tradNo turns off the status check.
     */
    private String type, tradNo;
    /**
     * Set when handing a URL to another app throws; it suppresses the next status check.
     */
    private boolean isCrash;
    /**
     * True only until the first onResume ends, so the resume that follows creation sends no query.
     */
    private boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_web_view);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        AndroidBug5497Workaround.assistActivity(this);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        Log.d("mdd", "url = " + url);
        title = intent.getStringExtra("title");
        if (intent.hasExtra("tradNo")) {
            tradNo = intent.getStringExtra("tradNo");
        }
        if (intent.hasExtra("payType")) {
            type = intent.getStringExtra("payType");
        }
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);

        webView = (WebView) findViewById(R.id.webView);
        rlWeb = (RelativeLayout) findViewById(R.id.rlWeb);
        TextView titleText = (TextView) findViewById(R.id.title_text);

        // A missing title extra leaves the title view empty.
        titleText.setText(title);
    }

    @Override
    protected void bindData() {
        // Settings are applied before the first loadUrl so JavaScript and DOM storage are on for
        // the initial page.
        setting();
        // Channel "2" hides rlWeb and sends a fixed Referer header with the request; any other
        // channel, including null, loads the URL plainly.
        if ("2".equals(type)) {
            rlWeb.setVisibility(View.GONE);
            Map<String, String> extraHeaders = new WeakHashMap<>();
            extraHeaders.put("Referer", "https://merchant.example");
            webView.loadUrl(url, extraHeaders);
        } else {
            webView.loadUrl(url);
        }

    }

    @Override
    protected void setListener() {
        findViewById(R.id.toBack).setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // These schemes go to whichever app handles them via ACTION_VIEW, and true
                    // stops the WebView loading them; every other URL returns false and loads in
                    // the WebView.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.contains("aliPay") || url.contains("alipay")) {
                        if ("1".equals(type)) {

                        } else {

                        }
                    }
                    return false;
                } catch (Exception e) {
                    // startActivity throws when no app handles the scheme; the flag then skips the
                    // status query on the next resume.
                    isCrash = true;
                    return false;
                }

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toBack:
                finish();
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: the first resume after launch only clears isFirst; after the user leaves for
        // the payment app and returns, the next resume finds isFirst false and, with a tradNo and
        // no launch failure, queries "/trade/api/v1/2002" for that order.
        if (!isFirst && !StringUtil.isEmpty(tradNo) && !isCrash) {
            Map<String, String> map = new WeakHashMap<>();
            map.put("apiId", "/trade/api/v1/2002");
            map.put("orderNo", tradNo);
            map.put("payChannel", type);
            OKManager.getInstance().sendStringByPostMethod(this, map, "/trade/api/v1/2002", new OKManager.Func4() {
                @Override
                public void onFailure(String url) {
                }


                @Override
                public void onResponse(JSONObject response) {

                    try {
                        // Unlike the order response, retCode and retMsg come from a result field
                        // holding a JSON string.
                        JSONObject res = new JSONObject(response.getString("result"));
                        String rutCode = res.getString("retCode");
                        Intent data = new Intent();
                        // "0" and "-1227" both count as success; any other code returns the
                        // server's retMsg as the result text.
                        if ("0".equals(rutCode) || "-1227".equals(rutCode)) {
                            data.putExtra("result", "success");
                        } else {
                            String msg = res.getString("retMsg");
                            data.putExtra("result", msg);
                        }
                        // RESULT_OK is set in both cases, so callers must read the result extra to
                        // tell success from failure.
                        WebViewActivity.this.setResult(RESULT_OK, data);
                        WebViewActivity.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure finishes without setResult, so the caller receives
                        // RESULT_CANCELED with no data.
                        WebViewActivity.this.finish();
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
        // Runs on every resume, so a launch failure affects only one check.
        isFirst = false;
        isCrash = false;
    }

    private void setting() {

        webView.requestFocusFromTouch();
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setSupportZoom(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.supportMultipleWindows();
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setAllowFileAccess(true);
        ws.setNeedInitialFocus(true);
        ws.setBuiltInZoomControls(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadWithOverviewMode(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setBlockNetworkImage(false);
        ws.setDomStorageEnabled(true);

        // setMixedContentMode exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        ws.setSavePassword(true);
        ws.setSaveFormData(true);

        ws.setGeolocationEnabled(true);
        ws.setGeolocationDatabasePath(getFilesDir().getPath());
        ws.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setDownloadListener(new MyDownloadStart());
    }

    class MyDownloadStart implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Any download the page starts is passed to UpdateManager with its URL and "1", and
            // updateApp runs at once.
            UpdateManager manager = new UpdateManager(WebViewActivity.this, url, "1");
            manager.updateApp();
        }
    }


    @Override
    protected void onDestroy() {
        if (null != webView) {
            // The WebView is detached from its parent first, because destroy expects a view no
            // longer in the hierarchy.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
