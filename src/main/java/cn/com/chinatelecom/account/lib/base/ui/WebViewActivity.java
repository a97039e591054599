/*
 * Hosts one WebView that shows the auth web pages, passes page results to the static CtListener,
 * and clears cookies on exit. onCreate reads the app id, app secret and access token from the
 * launching Intent, builds the layout and WebView, then calls startLoad. startLoad queues a
 * what=100 message with homeUrl for uiHandler and, when a token is present, starts TokenFetchTask
 * on a new thread. Pages report outcomes through JSKitOnClient, whose methods pass JSON to
 * notifyListener; it wraps the JSON with CipherUtil and appSecret before calling the listener, and
 * several paths then call finish, which wipes cookies. The static listener and instance outlive
 * any one activity until onDestroy nulls them.
 */
package cn.com.chinatelecom.account.lib.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.chinatelecom.account.sdk.common.crypto.CipherUtil;
import cn.com.chinatelecom.account.sdk.auth.net.HttpUtil;
import cn.com.chinatelecom.account.lib.auth.CtListener;
import cn.com.chinatelecom.account.lib.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.utils.StateCodeDescription;
import cn.com.chinatelecom.account.lib.app.utils.ToastUtil;
import cn.com.chinatelecom.account.lib.app.utils.UserAgentUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity {
    /**
     * Static, so it lives until onDestroy nulls it. Every notify path checks it for null and drops
     * results silently when it is unset.
     */
    public static CtListener listener;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
     * after destruction.
     */
    private static WebViewActivity instance;

    ProgressBar progressBar;
    private android.widget.LinearLayout rootLayout = null;
    private String appId = null;
    private String appSecret = null;
    private String sdkVersion = null;
    private Intent intent = null;

    /**
     * Fallback page. onCreate replaces it with the index page whenever an Intent is present.
     */
    String homeUrl = "http://auth.example/sdk/wap/about.do";
    String accessToken = null;

    WebView webView = null;
    /**
     * sendRequest delivers its messages here, and the what value picks the action; startLoad sends
     * 100 for the first page load.
     */
    Handler uiHandler = new UiHandler(this);

    @Override
    public void finish() {
        // Cookies are wiped before finishing so session cookies set by syncCookies or by the pages
        // do not carry over into the next WebView.
        clearCookies();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back moves through history, except on an error page or with no history, where the
        // activity reports -7002 and closes. With history and a null current URL, nothing happens.
        if (webView != null && webView.canGoBack()) {
            if (webView.getUrl() != null) {
                if (webView.getUrl().contains("/error.html")) {
                    finishWithError();
                } else {
                    webView.goBack();
                }
            }
        } else {
            finishWithError();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 初始化成员变量
        rootLayout = new android.widget.LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout);
        intent = getIntent();

        synchronized (this) {
            instance = this;
        }

        if (null != intent) {
            // 获取入参
            appId = intent.getStringExtra("thirdAppId");
            appSecret = intent.getStringExtra("thirdAppSecret");
            sdkVersion = "v3.7.0";
            // The page URL is fixed here rather than read from extras, so every launch with an
            // Intent opens the index page.
            homeUrl = "https://auth.example/sdk/wap/index.do";
            accessToken = intent.getStringExtra("accessToken");

        }


        if (TextUtils.isEmpty(homeUrl)) {
            homeUrl = "http://auth.example/sdk/wap/about.do";
        }

        // 初始化webview
        setupWebView(rootLayout);

        // 跳转到指定的url地址或者token拼接后的地址
        startLoad();

    }

    @Override
    protected void onDestroy() {

        // Views are detached before the WebView is destroyed; any failure is logged and
        // super.onDestroy still runs.
        try {
            if (null != rootLayout) {
                rootLayout.removeAllViews();
            }
            if (null != webView) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
            }

            // After this, results from late callbacks are dropped and getInstance returns null.
            synchronized (this) {
                listener = null;
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    // 通知页面关闭
    private void finishWithError() {
        // Sends {result:-7002, msg:<description>} to the listener before closing.
        JSONObject result = buildResult(-7002, StateCodeDescription.getCodeDescription(-7002));
        Message msg = Message.obtain();
        msg.obj = result;
        notifyListener(result);
        finish();
    }

    /**
     * Passes the page's JSON on as it is, then closes. Invalid JSON is logged and the activity
     * still closes.
     */
    private void finishWithCallback(String json) {

        notifyListenerFromJson(json);
        finish();
    }

    private void startLoad() {

        // The token fetch runs off the main thread only when an access token was passed. The home
        // page message is queued either way and does not wait for it.
        if (!TextUtils.isEmpty(accessToken)) {
            new Thread(new TokenFetchTask(this)).start();
        }

        sendRequest(100, homeUrl, "");

    }

    private void clearCookies() {
        // CookieSyncManager.createInstance has to run before getInstance().sync().
        // CookieManager.getInstance is process-wide, so cookies of every WebView in the app are
        // removed.
        try {
            // Remove all cookies
            android.webkit.CookieSyncManager.createInstance(this);
            android.webkit.CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static WebViewActivity getInstance() {
        return instance;
    }

    private void setupWebView(android.widget.LinearLayout viewGroup) {

        webView = new WebView(WebViewActivity.this);

        // A determinate horizontal bar, 7 px high, added to the parent of the root layout rather
        // than to the root layout itself. If that parent is missing or is not a ViewGroup, the
        // exception is logged and the bar stays detached.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        try {
            progressBar.setIndeterminate(false);
            progressBar.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 7));
            ((ViewGroup) viewGroup.getParent()).addView(progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 去掉webview右侧的滚动条
        webView.setVerticalScrollBarEnabled(false);
        viewGroup.addView(webView);

        android.webkit.WebSettings settings = this.webView.getSettings();

        // The user agent is built from the default settings and set before any page loads.
        settings.setUserAgentString(UserAgentUtil.buildUserAgent(this, settings));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        // 禁用文件访问 Disable file access
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setBuiltInZoomControls(true);// 支持放大缩小
        // The JSKitOnClient bridge below needs JavaScript.
        settings.setJavaScriptEnabled(true);


        // Pages reach it as window.JSKitOnClient. From API 17 on, only methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JSKitOnClient(), "JSKitOnClient");

        if (Build.VERSION.SDK_INT >= 11) {
            // Removes bridges that some system WebView builds add by themselves.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // 向webview添加一个WebViewClient
        webView.setWebViewClient(new AuthWebViewClient(this));

        this.webView.setWebChromeClient(new AuthChromeClient(this));

    }

    /**
     * Each cookie string starts with "phoneSys=Android, sysVersion=<v>, sdkVersion=<v>," followed
     * by one key=value pair. Null or empty input returns a single entry with no domain. Otherwise
     * encodeList is a JSON array of {key, value, domain}; for example,
     * [{"key":"t","value":"1","domain":"a.b"}] gives one entry for a.b ending in ",t=1". A failure
     * part-way through keeps the entries built so far.
     */
    private ArrayList<CookieEntry> buildCookieEntries(String encodeList) {
        ArrayList<CookieEntry> list = new ArrayList<>();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("phoneSys=");
        stringBuilder.append("Android");
        stringBuilder.append(", ");

        stringBuilder.append("sysVersion=");
        stringBuilder.append(DeviceInfoUtil.getSysVersion());
        stringBuilder.append(", ");

        stringBuilder.append("sdkVersion=");
        stringBuilder.append(sdkVersion);
        stringBuilder.append(",");
        String baseValue = stringBuilder.toString();

        if (null == encodeList || encodeList.length() <= 0) {
            list.add(new CookieEntry(null, baseValue));
            return list;
        }

        try {
            JSONArray keyValueList = new JSONArray(encodeList);

            StringBuilder sb = null;
            for (int i = 0; i < keyValueList.length(); i++) {
                sb = new StringBuilder(baseValue);
                // A non-object element throws ClassCastException, which the catch below handles,
                // and the loop stops.
                JSONObject keyValue = (JSONObject) keyValueList.get(i);
                sb.append(keyValue.optString("key"));
                sb.append("=");
                sb.append(keyValue.optString("value"));
                list.add(new CookieEntry(keyValue.optString("domain"), sb.toString()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Sends response through HttpUtil.request with appId and appSecret, parses the reply, and
     * decrypts its data field with appSecret. Returns null for empty input, an empty or unparsable
     * reply, a reply with no data, or a failed decrypt.
     */
    final String decryptResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }


        String data = HttpUtil.request(this, appId, appSecret, (Map) null, response);
        // Starts empty so a blank reply reaches the missing-data branch instead of failing to
        // parse.
        JSONObject json = new JSONObject();

        try {
            if (!TextUtils.isEmpty(data)) {
                json = new JSONObject(data);
            }

            if (TextUtils.isEmpty(json.optString("data"))) {
                return null;
            } else {
                return CipherUtil.decrypt(json.optString("data"), appSecret);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Packs the URL and post data into a Bundle under "requestUrl" and "postData", the keys the
     * handler reads back, and queues it on uiHandler.
     */
    final void sendRequest(int msgWhat, String msgRequestUrl, String msgPostData) {
        Bundle bundle = new Bundle();
        bundle.putString("requestUrl", msgRequestUrl);
        bundle.putString("postData", msgPostData);

        Message msg = new Message();
        msg.setData(bundle);

        msg.what = msgWhat;
        uiHandler.sendMessage(msg);
    }

    private void notifyListener(JSONObject jsonResultFinal) {
        // Needs both a listener and a non-null result. A null result, for example from a failed
        // decrypt in logined, is dropped without any notice.
        if (listener != null && null != jsonResultFinal) {
            listener.onCallBack(CipherUtil.wrapResult(jsonResultFinal, appSecret));
        }
    }

    private void notifyListenerFromJson(String json) {
        // The JSON is parsed only when a listener is set. Invalid JSON is logged and dropped.
        try {
            if (listener != null) {
                notifyListener(new JSONObject(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {result, msg}. If a put fails, the error is logged and the partly filled object is
     * still returned.
     */
    public JSONObject buildResult(int errCode, String errInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", errCode);
            json.put("msg", errInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    void syncCookies(String url, String encodeList) {
        ArrayList<CookieEntry> cookieList = buildCookieEntries(encodeList);
        // An empty array, or a failure on the first element, yields no entries, so nothing is
        // written.
        if (null == cookieList || cookieList.isEmpty()) {
            return;
        }

        try {
            android.webkit.CookieSyncManager.createInstance(this);
            CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            for (CookieEntry cookieEntry : cookieList) {
                String domain = null;
                if (null != cookieEntry.domain && cookieEntry.domain.length() > 0) {
                    domain = cookieEntry.domain;
                } else {
                    try {
                        domain = url.substring(url.indexOf("//") + 2);
                        domain = domain.substring(0, domain.indexOf('/'));
                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                }
                cookieManager.setCookie(domain, cookieEntry.cookieValue);
            }

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pairs a domain with a full cookie string; a null or empty domain means syncCookies takes it
     * from the page URL. toString renders it as {domain, webViewCookie} JSON.
     */
    private class CookieEntry {
        public String domain;
        public String cookieValue;

        public CookieEntry(String domain, String cookieValue) {
            this.domain = domain;
            this.cookieValue = cookieValue;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();

            try {
                json.put("domain", domain);
                json.put("webViewCookie", cookieValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }


    // 与JS交互的接口类，该类中的方法不可混淆
    class JSKitOnClient {

        /**
         * Like every method here, page script calls it on the WebView's bridge thread, not the
         * main thread. Returns a fixed JSON string with closeEorrorPage set to the string "true".
         */
        @JavascriptInterface
        public String getClientInitData() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("closeEorrorPage", "true");

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                return jsonObject.toString();
            }

            return "";
        }

        // 子页面调用此方法，返回登录结果
        @JavascriptInterface
        public void methodWithJsonPara(String jsonParamAsStr) {

            // Routes on the result field. -5000 only shows msg as a toast and keeps the page open,
            // -7002 reports and closes, and any other value reports and stays open. A missing
            // result reads as 0 and is reported.
            try {
                JSONObject json = new JSONObject(jsonParamAsStr);

                if (-5000 == json.optInt("result")) {
                    if (!TextUtils.isEmpty(json.optString("msg"))) {
                        ToastUtil.show(WebViewActivity.this, json.optString("msg"));
                    }
                } else if (json.optInt("result") == -7002) {

                    finishWithCallback(jsonParamAsStr);
                } else {
                    notifyListenerFromJson(jsonParamAsStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


        @JavascriptInterface
        public void myPageColse(String jsonParamAsStr) {
            // Reports the page's JSON as it is and closes, whatever its result value.
            finishWithCallback(jsonParamAsStr);
        }

        @JavascriptInterface
        public String getClassName() {
            // Returns the same name the object is registered under.
            return "JSKitOnClient";
        }

        @JavascriptInterface
        public void loginOut(String jsonParamAsStr) {
            // Reports and closes without looking at the result value.
            notifyListenerFromJson(jsonParamAsStr);
            finish();
        }

        @JavascriptInterface
        public void logined(String jsonParamAsStr) {
            // The page's string is decrypted with appSecret first, and userToken is removed before
            // the result is wrapped again and reported. If decryption yields null, nothing is
            // reported but the activity still closes.
            JSONObject json = CipherUtil.decryptToJson(jsonParamAsStr, appSecret);
            if (null != json) {
                json.remove("userToken");
            }
            notifyListener(json);
            finish();
        }

    }

}
