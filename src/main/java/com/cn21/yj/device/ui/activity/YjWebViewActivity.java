package com.cn21.yj.device.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.CommStateView;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.base.util.common.Logger2;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.cloud.logic.CloudOrderLogic;
import com.cn21.yj.cloud.ui.activity.CloudServiceOrderListActivity;

import java.util.HashMap;
import java.util.Map;

public class YjWebViewActivity extends BaseActivity2 implements View.OnClickListener {
    private static final String TAG = "YjWebViewActivity";
    private ProgressBar progressBar;
    private CommStateView stateView;
    private WebView webView;
    private TextView titleView;
    private String title, url;
    /**
     * Public switch that only suppresses showing the progress bar; hideProgress ignores it, so the
     * bar can still be hidden at 100%.
     */
    public boolean progressEnabled = true;
    public static final int TYPE_LOAD_URL = 0;              //加载普通URL
    public static final int TYPE_LOAD_ORDER_BY_DEVICE = 1;  //通过设备号下单并加载
    public static final int TYPE_LOAD_ORDER_BY_ORDERID = 2; //通过订单ID加载
    /**
     * Read from the "type" extra with a default of 0, so an intent without it is treated as
     * TYPE_LOAD_URL.
     */
    private int type;
    private String deviceCode;
    private String orderId;
    /**
     * Only startOrderForResult sets this to true. It decides whether an unsubscribe-finish link
     * returns a result to the caller or opens the order list.
     */
    private boolean fromDevice;
    private CloudOrderLogic orderLogic;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yj_common_webview_layout);
        initViews();
        initWebView();
        loadContent();
    }

    private void initViews() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("loadurl");
        type = intent.getIntExtra("type", 0);
        deviceCode = intent.getStringExtra("deviceCode");
        orderId = intent.getStringExtra("orderId");
        fromDevice = intent.getBooleanExtra("fromDevice", false);
        View topLayout = findViewById(R.id.top_layout);
        titleView = (TextView) topLayout.findViewById(R.id.header_title);
        titleView.setText(title);
        topLayout.findViewById(R.id.header_back).setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.head_bottom_progress);
        stateView = (CommStateView) findViewById(R.id.comm_state_view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            onBackPressed();
        }
    }

    /**
     * Launches the page with request code 1. The caller later receives RESULT_OK, or
     * RESULT_CANCELED when the unsubscribe link contains result=failed.
     */
    public static void startOrderForResult(Activity context, String orderId) {
        Intent intent = new Intent(context, YjWebViewActivity.class);
        intent.putExtra("title", "云服务套餐");
        intent.putExtra("type", YjWebViewActivity.TYPE_LOAD_ORDER_BY_ORDERID);
        intent.putExtra("orderId", orderId);
        intent.putExtra("fromDevice", true);
        context.startActivityForResult(intent, 1);
    }

    public static void startDeviceOrder(Context context, String deviceCode) {
        Intent intent = new Intent(context, YjWebViewActivity.class);
        intent.putExtra("title", "云服务套餐");
        intent.putExtra("type", YjWebViewActivity.TYPE_LOAD_ORDER_BY_DEVICE);
        intent.putExtra("deviceCode", deviceCode);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, YjWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("loadurl", url);
        intent.putExtra("type", YjWebViewActivity.TYPE_LOAD_URL);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history and only closes the screen when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void updateProgress(int progress) {
        if (progressEnabled && progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null message falls back to the generic server-error string. The refresh button
     * reruns the whole loadContent flow, including the network check.
     */
    private void showError(String error) {
        webView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(error)) {
            stateView.setText(error);
        } else {
            stateView.setText(getString(R.string.yj_comm_server_error));
        }
        stateView.setButton(getString(R.string.yj_comm_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContent();
            }
        });
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        // Hardware layer for the WebView rendering.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");

        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);//开启JavaScript
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);//开启DomStorage
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);    //提高渲染优先级
        settings.setUseWideViewPort(true);                              //支持viewport
        settings.setLoadWithOverviewMode(true);                         // 缩放至屏幕的大小

        settings.setAllowFileAccess(false);                             // 禁止访问文件
        // A fixed text zoom of 100 keeps page text from following the system font-size setting.
        settings.setTextZoom(100);                                      // 设置文本的缩放倍数为 100
        settings.setSavePassword(false);

        // These two setters exist only from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);             //禁止file URL访问文件及跨域访问
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new UrlInterceptClient());
    }


    protected class ProgressChromeClient extends WebChromeClient {

        /**
         * 进度变化
         * 1.底部进度条
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //底部进度条
            if (newProgress < 100) {
                updateProgress(newProgress);
            } else {
                hideProgress();
            }
        }

        /**
         * 标题变化
         * title 为空时，显示网页标题
         */
        @Override
        public void onReceivedTitle(WebView view, String newtitle) {
            super.onReceivedTitle(view, newtitle);
            // The page title is used only while no title came in the intent. After the first
            // replacement, title is non-empty, so later pages keep that first title.
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(newtitle)) {
                title = newtitle;//web title替换原title
                titleView.setText(title);
            }

        }
    }

    public class UrlInterceptClient extends WebViewClient {

        /**
         * The system uses the request-based overload on newer releases and the String overload on
         * older ones. Both hand off to handleUrl so behaviour is the same.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Logger2.log(TAG, "shouldOverrideUrlLoading: 21 " + url);
            handleUrl(url, view);
            // Returning true stops the WebView from navigating by itself. Ordinary URLs are still
            // shown because handleUrl calls view.loadUrl for them.
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger2.log(TAG, "shouldOverrideUrlLoading: " + url);
            handleUrl(url, view);
            return true;
        }

        private void handleUrl(String url, WebView view) {
            // Prefixes are checked in order, so the first matching branch wins. Any URL that
            // matches none of them falls through to a normal load.
            if (url.startsWith("ctjty://ehome/ecloud-service")
                    || url.startsWith("ctjty://service-order?action=finish")) {
                openOrderList();
            } else if (url.startsWith("ctjty://service-unsubscribe?action=finish")) {//来自设备的解绑结果
                Log.e(TAG, "viewUrlLoading: " + fromDevice);
                if (fromDevice) {
                    // A failed unsubscribe is reported as RESULT_CANCELED, and anything else as
                    // RESULT_OK, to whoever started the page through startOrderForResult.
                    setResult(url.contains("result=failed") ? RESULT_CANCELED : RESULT_OK);
                    finish();
                } else {
                    openOrderList();
                }
            } else if (url.startsWith("ctjty://service-order?action=order")) {
                try {
                    String orderId = url.split("orderId=")[1];
                    placeOrder(orderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                view.loadUrl(url);
            }
        }
    }


    private void openOrderList() {
        // If MainActivity is in the stack, it opens the order list itself. Otherwise, everything
        // ActivityStack tracks is finished first, so the order list starts as a fresh screen.
        if (ActivityStack.getInstance().hasActivity(MainActivity.class)) {
            MainActivity.startCloudOrderList(this);
        } else {
            ActivityStack.getInstance().finishAll();
            CloudServiceOrderListActivity.start(this);
        }

    }


    /**
     * One callback instance is shared by loadContent and placeOrder, so both paths show results in
     * the same WebView and state view.
     */
    private CloudOrderLogic.OrderCallback callback = new CloudOrderLogic.OrderCallback() {
        @Override
        public void onError(String error) {
            showError(error);
            stateView.showServerError();
        }

        @Override
        public void onUrlReady(String url) {
            // The WebView is made visible again and the state view hidden, because loadContent
            // hides both before requesting the URL.
            webView.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
            webView.loadUrl(url);
            Logger2.log(TAG, "load url: " + url);
        }
    };

    public static void startOrder(Context context, String orderId) {
        Intent intent = new Intent(context, YjWebViewActivity.class);
        intent.putExtra("title", "云服务套餐");
        intent.putExtra("type", YjWebViewActivity.TYPE_LOAD_ORDER_BY_ORDERID);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * orderLogic is created lazily and reused by loadContent, so only one CloudOrderLogic exists
     * per screen. The tracking event records the order id for each order click.
     */
    private void placeOrder(String orderId) {
        if(orderLogic == null) {
            orderLogic = new CloudOrderLogic(this);
        }
        orderLogic.placeOrder(orderId, callback);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        EventTracker.onEventWithParams("yj_onlineBuy_title_click", params);
    }

    /**
     * 加载URL
     */
    private void loadContent() {
        // Both views start hidden, and each branch or callback then reveals the right one. For the
        // order modes, this leaves a blank screen until the callback fires.
        webView.setVisibility(View.GONE);
        stateView.setVisibility(View.GONE);
        boolean isNetConnected = NetworkUtils.isNetworkAvailable(this);
        if (!isNetConnected || webView == null) {
            showError(getString(R.string.yj_comm_network_error));
            stateView.showNetError();
            return;
        }
        if(type == TYPE_LOAD_URL) {
            webView.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
            if (!url.startsWith("http://")
                    && !url.startsWith("https://")
                    && !url.startsWith("file:///")
                    && !url.startsWith("ctjty://")
                    ) {
                url = "http://" + url;
            }
            webView.loadUrl(url);
            Logger2.log(TAG, YjWebViewActivity.class.getName() + "load url: " + url);
        } else if(type == TYPE_LOAD_ORDER_BY_DEVICE) {
            if(orderLogic == null) {
                orderLogic = new CloudOrderLogic(this);
            }
            // The device code and the order id come only from the intent extras set by the
            // matching starter.
            orderLogic.loadByDeviceCode(deviceCode, callback);
        } else if(type == TYPE_LOAD_ORDER_BY_ORDERID) {
            if(orderLogic == null) {
                orderLogic = new CloudOrderLogic(this);
            }
            orderLogic.loadByOrderId(orderId, callback);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent before it is stopped and destroyed. Its
            // JavaScript is switched off and its history, animation and child views are cleared
            // first.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearAnimation();
            webView.removeAllViews();
            // Any Throwable from destroy is swallowed, so super.onDestroy is always reached.
            try {
                webView.destroy();
            } catch (Throwable ex) {
            }
        }
        super.onDestroy();
    }
}
