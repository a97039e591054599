/*
 * Runs a WebView-based login page and reports its outcome to the caller. onCreate reads the
 * caller's options from the launching Intent, builds the WebView, and loads either a built page
 * URL or a bundled asset page. The page then calls the JSKitOnClient bridge to fetch init data,
 * trigger a number pre-fetch, decrypt and encrypt payloads, and signal completion. Bridge methods,
 * the WebViewClient and onBackPressed share state through fields such as pageUrl, currentUrl,
 * loginType, encryptKey and authResultModel. Every exit path calls finish() and then hands an
 * AuthResultModel to CtAuth.setLoginResult. Network watchers and receivers registered in onCreate
 * are released in onDestroy.
 */
package cn.com.chinatelecom.account.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.chinatelecom.account.lib.R;
import cn.com.chinatelecom.account.lib.crypto.ApiClient;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.manage.AccessCodeManager;
import cn.com.chinatelecom.account.lib.manage.AuthLogger;
import cn.com.chinatelecom.account.lib.manage.CanGetmobileReceiver;
import cn.com.chinatelecom.account.lib.manage.DomainChecker;
import cn.com.chinatelecom.account.lib.manage.NetWorkStateReceiver;
import cn.com.chinatelecom.account.lib.manage.NetworkStatusManager;
import cn.com.chinatelecom.account.lib.manage.ResourceUpdater;
import cn.com.chinatelecom.account.lib.model.AuthResultBean;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.com.chinatelecom.account.lib.model.CodeResultModel;
import cn.com.chinatelecom.account.lib.model.DomailListModel;
import cn.com.chinatelecom.account.lib.model.UploadMessage;
import cn.com.chinatelecom.account.lib.net.AccountApi;
import cn.com.chinatelecom.account.lib.net.RequestParamBuilder;
import cn.com.chinatelecom.account.lib.response.parser.ResponseParser;
import cn.com.chinatelecom.account.lib.utils.AuthUtils;
import cn.com.chinatelecom.account.lib.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.utils.NetworkChecker;
import cn.com.chinatelecom.account.lib.utils.NetworkUtil;
import cn.com.chinatelecom.account.lib.utils.ScreenUtil;
import cn.com.chinatelecom.account.lib.utils.StateCodeDescription;
import cn.com.chinatelecom.account.lib.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴权认证和授权登录之间的跳转Activity
 */
public class AuthActivity extends Activity {
    private static final String TAG = AuthActivity.class.getSimpleName();
    private LinearLayout rootLayout = null;
    /**
     * Kept as a field so onActivityResult can forward file-chooser results to the same client the
     * WebView uses.
     */
    private AuthWebChromeClient chromeClient;
    /**
     * Created in initWebView; onBackPressed, onDestroy and the network watchers all null-check it
     * before use.
     */
    WebView webView = null;

    String appId = null;
    /**
     * Used to derive encryptKey and passed unchanged to the request builders, result parser
     * helpers and log uploads.
     */
    String appSecret = null;// 密钥

    // 登录的认证页面地址
    String pageUrl;
    /**
     * Set to this activity in onCreate and used as the Context for every helper call, including
     * calls from the bridge thread.
     */
    Context context;

    // 登录方式
    private String loginMode = null;
    /**
     * Holds openIds; decryptResult and loginSuccess test ls.openId against it with
     * AuthUtils.containsString to choose whether the page continues or the activity finishes.
     */
    private ArrayList<String> loginList = null;
    /**
     * Derived from appSecret in onCreate; encryptParams re-derives it when it is still empty, and
     * decryptResult passes it to ResponseParser.parseAuthResult.
     */
    private String encryptKey; // 加密密钥
    /**
     * Sent to the page as the string "true" or "false" through getClientInitData.
     */
    private boolean modifyAccount = true; // 是否允许用户切换登录手机号
    /**
     * decryptResult and onBackPressed only act on the token values when both tokenOpenid and
     * tokenAccount are non-empty.
     */
    private String tokenOpenid = null; // token免密登录-openid
    private String tokenAccount = null; // token免密登录账号类型
    /**
     * authChannel and bizType are passed into every reportAuthLog call made from the bridge.
     */
    String authChannel = "2";
    String bizType = "3";
    /**
     * Its fields supply the extra columns that reportAuthLog uploads; a null here would make those
     * columns empty strings.
     */
    UploadMessage uploadMessage = new UploadMessage();
    // 返回的登录结果体
    private AuthResultModel authResultModel = null;

    /**
     * Step order matters: userAgentParams must exist before initWebView appends them to the user
     * agent, and the WebView must exist before loadStartPage. encryptKey shares a try block with
     * initWebView, so if initWebView throws, encryptKey stays null until encryptParams derives it.
     * Without an Intent, every extra stays at its default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new LinearLayout(this);
        setContentView(rootLayout);
        context = AuthActivity.this;

        Intent intent = getIntent();
        if (intent != null) {
            appId = intent.getStringExtra("appId");
            appSecret = intent.getStringExtra("appSecret");
            // Forwarded to the page unchanged as part of buildAuthParams.
            this.hasAt = intent.getStringExtra("hasat");

            loginList = intent.getStringArrayListExtra("loginList");
            try {
                loginMode = intent.getStringExtra("loginMode");
                // Each of "1", "2" and "3" becomes an empty string, and any other value, including
                // a missing extra, becomes "mm". If an exception interrupts the try block before
                // this assignment, loginMode stays null.
                if (loginMode != null && loginMode.equals("2")) {
                    loginMode = "";
                } else if (loginMode != null && loginMode.equals("1")) {
                    loginMode = "";
                } else if (loginMode != null && loginMode.equals("3")) {
                    loginMode = "";
                } else {
                    loginMode = "mm";
                }
                // 填写修改账号许可（默认为true）：true.允许用户自行切换其他手机号；false.不允许用户切换手机号
                String modifyAc = intent.getStringExtra("modifyAccount");
                // Only the exact string "false" turns the permission off; a missing extra or any
                // other text keeps the default of true.
                if (!TextUtils.isEmpty(modifyAc) && modifyAc.equals("false")) {
                    modifyAccount = false;
                }
                // token免密登录账号openId
                tokenOpenid = intent.getStringExtra("tokenOpenid");
                // token免密登录账号类型
                tokenAccount = intent.getStringExtra("tokenAccount");
                // Falls back to -1 when the extra is absent; the value is used only when building
                // pageUrl.
                getMobileResult = intent.getIntExtra("getMobileResult", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Read by initWebView just below, so it must be assigned first.
        userAgentParams = AccountApi.commonParams(context);
        try {
            initWebView(rootLayout);
            encryptKey = ApiClient.getEncryptKey(appSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If this returns an empty URL, loadStartPage falls back to the bundled auto_login.html
        // asset.
        pageUrl = ResourceUpdater.buildLoginPageUrl(AuthUtils.getLoginWay(this), loginMode, tokenOpenid, tokenAccount, getMobileResult);
        loadStartPage();

        if (context == null) {
            context = this;
        }
        // On API 21+, NetworkStatusManager takes over network handling for the WebView. Any
        // Throwable, including errors as well as exceptions, clears managerReady, which makes the
        // next block register the broadcast-receiver fallback instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                (context != null && AuthActivity.this.webView != null)) {
            try {
                loginManager = new NetworkStatusManager();
                loginManager.requestNetwork(context, this, AuthActivity.this.webView);
            } catch (Throwable e) {
                AuthActivity.this.managerReady = false;
                e.printStackTrace();
            }
        }
        // Listens for CONNECTIVITY_ACTION below API 21, or on any version where the manager
        // failed. If a receiver is already held, it is unregistered before being replaced, so only
        // one stays registered and onDestroy can unregister it.
        if ((context != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP &&
                AuthActivity.this.webView != null) || !managerReady) {
            if (AuthActivity.this.netWorkStateReceiver == null) {
                try {
                    AuthActivity.this.netWorkStateReceiver = new NetWorkStateReceiver(AuthActivity.this.webView, this);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
                    AuthActivity.this.registerReceiver(AuthActivity.this.netWorkStateReceiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    AuthActivity.this.unregisterReceiver(AuthActivity.this.netWorkStateReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    AuthActivity.this.netWorkStateReceiver = new NetWorkStateReceiver(AuthActivity.this.webView, this);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
                    AuthActivity.this.registerReceiver(AuthActivity.this.netWorkStateReceiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Listens on the local broadcast action "com_cangetmobile_receiver_action"; onDestroy
        // unregisters it through the same LocalBroadcastManager.
        if (context != null) {
            try {
                canGetMobileReceiver = new CanGetmobileReceiver(webView, this);
                IntentFilter filter = new IntentFilter("com_cangetmobile_receiver_action");
                LocalBroadcastManager.getInstance(context).registerReceiver(canGetMobileReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载页面地址
     */
    private void loadStartPage() {
        if (this.webView != null && !TextUtils.isEmpty(pageUrl)) {
            currentUrl = pageUrl;
            this.webView.loadUrl(pageUrl);
        } else if (this.webView != null) {
            currentUrl = "file:///android_asset/ctares/auto_login.html";
            this.webView.loadUrl("file:///android_asset/ctares/auto_login.html");
        }
    }

    private static boolean isFileUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
            return true;
        }
        return false;
    }

    /**
     * Shared with AuthWebChromeClient, which receives it in initWebView.
     */
    ProgressBar progressBar;
    private String hasAt;
    /**
     * Filled in onCreate from AccountApi.commonParams; null or empty leaves the user agent
     * unchanged.
     */
    private Map<String, String> userAgentParams = null;
    // 当前加载的页面地址
    String currentUrl = null;

    /**
     * Builds the WebView, progress bar, settings, bridge and clients. It expects linearLayout to
     * be attached already, because the progress bar is added to its parent; onCreate calls
     * setContentView first for this reason.
     */
    private void initWebView(LinearLayout linearLayout) {
        this.webView = new WebView(this);
        // -1 is MATCH_PARENT for both width and height.
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Color 0 is fully transparent, so whatever lies behind the WebView shows through until
        // the page paints.
        this.webView.setBackgroundColor(0);
        this.webView.setVerticalScrollBarEnabled(false);

        // Displays a progress bar
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        try {
            progressBar.setIndeterminate(false);
            progressBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));//设置进度条的背景色。
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ctasdk_progress_bar_gradient));//设置进度条进度的Drawable。
            // The bar is 7 pixels high and goes into the root layout's parent, not into the
            // LinearLayout. If that cast or add fails, the exception is caught and the bar is
            // still handed to the chrome client, just not shown.
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 7));
            ((ViewGroup) linearLayout.getParent()).addView(progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        linearLayout.addView(this.webView);
        WebSettings settings = this.webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Fixes text zoom at 100% so the system font-size setting does not rescale the page
            // layout.
            settings.setTextZoom(100);
        }
        if (userAgentParams != null && userAgentParams.size() > 0) {
            // The joined params are appended to the default user agent string rather than
            // replacing it.
            settings.setUserAgentString(settings.getUserAgentString() + AuthUtils.joinParams(userAgentParams));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks HTTP subresources on HTTPS pages on API 21+.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // Registers the bridge object; only its @JavascriptInterface methods can be called from
        // page script.
        this.webView.addJavascriptInterface(new JSKitOnClient(), "");
        chromeClient = new AuthWebChromeClient(this, progressBar);
        this.webView.setWebChromeClient(chromeClient);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes these named JavaScript objects from the page on API 11+.
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibility");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // onPageStarted updates currentUrl on each navigation, including redirects, so
        // preGetMobile always checks the page that is actually loading.
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                currentUrl = url;
            }
        });
    }

    private NetworkStatusManager loginManager = null;
    private NetWorkStateReceiver netWorkStateReceiver = null;
    /**
     * Starts true and becomes false only when NetworkStatusManager setup throws in onCreate.
     */
    private boolean managerReady = true;

    private CanGetmobileReceiver canGetMobileReceiver;

    /**
     * JsObject when jsCallJava
     */
    class JSKitOnClient {
        @JavascriptInterface
        public String getClassName() {
            return "";
        }

        /**
         * Returns the parameter string the page needs at startup. loginType is derived by matching
         * pageUrl against the three page names, defaulting to "autoLogin", and onBackPressed later
         * reads it. Example: a pageUrl ending in "/sms_login.html" sets "smsLogin".
         */
        @JavascriptInterface
        public String getClientInitData() {
            String deviceInfoJson = RequestParamBuilder.buildEncryptedDeviceInfo(context, appSecret);
            CodeResultModel codeResultModel = AccessCodeManager.getCodeResult();
            // 登录方式：autoLogin.本机号码一键式登录 smsLogin.短信验证码登录 accountLogin.帐号登录
            loginType = "autoLogin";
            if (pageUrl.contains("/auto_login.html")) {
                loginType = "autoLogin";
            } else if (pageUrl.contains("/sms_login.html")) {
                loginType = "smsLogin";
            } else if (pageUrl.contains("/login.html")) {
                loginType = "accountLogin";
            }
            String authParams = AuthUtils.buildAuthParams(context, appId, hasAt, deviceInfoJson, loginMode,
                    Boolean.toString(modifyAccount), tokenAccount, codeResultModel, loginType, NetworkStatusManager.isNetworkAvailable());
            return authParams;
        }

        /**
         * With no cached code result this returns "{}"; otherwise it returns the five access-code
         * fields under the keys the page reads.
         */
        @JavascriptInterface
        public String getAccessCodeData() {
            JSONObject ps = new JSONObject();
            CodeResultModel model = AccessCodeManager.getCodeResult();
            if (model != null) {
                try {
                    ps.put("accessCode", model.acode);
                    ps.put("accessCodeVaildTime", model.mExpiredTime);
                    ps.put("encryptMobile", model.number);
                    ps.put("accessOperator", model.operatorType);
                    ps.put("accessCodeCreateTime", model.mSaveTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return ps.toString();
        }

        @JavascriptInterface
        public void delAccessCodeData() {
            // Clears the cached access-code result so later getAccessCodeData calls return "{}".
            AccessCodeManager.setCodeResult(null);

        }

        /**
         * Clears the cached access code, then finishes with the model that decryptResult stored.
         * If none was stored, the activity stays open and -8102 is passed back to the page's
         * callBackGetMobile. authResultModel is reset either way, so a repeated call never reuses
         * an old result.
         */
        @JavascriptInterface
        public void autoLoginSuccess() {
            AccessCodeManager.setCodeResult(null);
            if (authResultModel != null) {
                finishWithModel(authResultModel);
            } else {
                JSONObject ps = new JSONObject();
                try {
                    ps.put("result", -8102);
                    ps.put("msg", StateCodeDescription.getCodeDescription(-8102));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Bridge methods run on a WebView background thread, so the script is loaded
                // through AuthUtils.loadUrlOnMainThread. The JSON is embedded inside a
                // single-quoted JavaScript string literal.
                String s = "javascript:preGetMobileUtil.callBackGetMobile('"
                        + (ps != null ? ps.toString() : "") + "')";
                AuthUtils.loadUrlOnMainThread(context, s, webView, 200L);
            }
            authResultModel = null;
        }

        @JavascriptInterface
        public void redirectJs(String rv) {
            try {
                JSONObject json = new JSONObject(rv);
                String strurl = json.getString("toUrl");
                if (strurl != null && !strurl.startsWith("http")) {
                    if (!TextUtils.isEmpty(pageUrl)) {
                        int slashIndex = pageUrl.lastIndexOf(47);
                        strurl = pageUrl.substring(0, slashIndex + 1) + strurl;
                    }
                }
                AuthUtils.loadUrlOnMainThread(context, strurl, webView, 200L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the screen height minus the status bar, converted from pixels to dp and
         * truncated to an int.
         */
        @JavascriptInterface
        public int getScreenHeight() {
            /*Screen height minus status bar height*/
            int screenHeight = (int) ScreenUtil.px2dp(AuthActivity.this.context,
                    (ScreenUtil.getScreenHeight(AuthActivity.this) - ScreenUtil.getStatusBarHeight(AuthActivity.this)));
            return screenHeight;
        }

        @JavascriptInterface
        public void preGetMobile(final String pg) {
            DomailListModel controlInfo = DomainChecker.loadCachedDomains(context);
            String toCheckUrl;
            toCheckUrl = currentUrl;
            boolean isUrlLegal = DomainChecker.isUrlInDomainList(toCheckUrl, controlInfo, true);
            if (isUrlLegal || isFileUrl(toCheckUrl)) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject ps = new JSONObject();
                        try {
                            // If preGetNumber or a put throws, ps is still sent back, possibly as
                            // "{}", so the page always gets a callback.
                            AuthResultModel preResult = AuthUtils.preGetNumber(context, appId, appSecret, pg);
                            if (preResult != null && preResult.result == 0) {
                                ps.put("result", 0);
                                ps.put("msg", StateCodeDescription.getCodeDescription(0));
                            } else {
                                ps.put("result", -710001);
                                ps.put("msg", StateCodeDescription.getCodeDescription(-710001));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String s = "javascript:preGetMobileUtil.callBackGetMobile('"
                                + (ps != null ? ps.toString() : "") + "')";
                        AuthUtils.loadUrlOnMainThread(context, s, webView, 200L);
                    }
                });
                t.start();
            } else {
                JSONObject ps = new JSONObject();
                try {
                    ps.put("result", -730001);
                    ps.put("msg", StateCodeDescription.getCodeDescription(-730001));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String s = "javascript:preGetMobileUtil.callBackGetMobile('"
                        + (ps != null ? ps.toString() : "") + "')";
                AuthUtils.loadUrlOnMainThread(context, s, webView, 200L);
                // Only the rejected branch uploads a log here.
                reportAuthLog(context, appId, appSecret, "preGetMobile.do",
                        authChannel, "", "",
                        "", StateCodeDescription
                                .getCodeDescription(-730001), bizType, null);
            }
        }

        @JavascriptInterface
        public String getCurrTimeStamp() {
            // Milliseconds since the Unix epoch, as a decimal string.
            return Long.toString(System.currentTimeMillis());
        }

        @JavascriptInterface
        public String decryptResult(String data) {
            JSONObject jsret;
            String ret = "";
            boolean isSupportGetMobile = false;
            String ss = "";
            if (!TextUtils.isEmpty(data)) {
                ss = data;
            }
            final AuthResultBean ls = ResponseParser.parseAuthResult(ss, encryptKey);
            /*取号成功的标识：result为0且accessToken、openId有值*/
            if (ls != null && (ls.result == 0) && !TextUtils.isEmpty(ls.accessToken) && !TextUtils.isEmpty(ls.openId)) {
                /*免密登录账号的openid与本次认证返回的openID不一致，认为失败，并提示错误信息*/
                if (!TextUtils.isEmpty(tokenAccount) && !TextUtils.isEmpty(tokenOpenid) && !tokenOpenid.equals(ls.openId)) {
                    authResultModel = null;
                    reportAuthLog(context, appId, appSecret, "networkWAuth.do",
                            authChannel, "", "",
                            "", "token失效的账号的openid与免密认证的不一致", bizType, uploadMessage);
                    ret = AuthUtils.buildResultJson(ls.result, "", "", StateCodeDescription.getCodeDescription(ls.result),
                            NetworkChecker.getNetworkType(context),
                            false,
                            NetworkUtil.getNetworkState(context), "false").toString();
                } else {
                    authResultModel = AuthResultBean.toAuthResultModel(ls);
                    isSupportGetMobile = AuthUtils.containsString(loginList, ls.openId);

                    jsret = AuthUtils.buildResultJson(0, ls.status, AuthUtils.maskPhone(ls.desenPhone), StateCodeDescription.getCodeDescription(0),
                            NetworkChecker.getNetworkType(context),
                            isSupportGetMobile, NetworkUtil.getNetworkState(context), "");
                    ret = jsret.toString();
                    String logResult = ls != null ? ls.result + "" : "";
                    String logMsg = ls != null ? ls.msg : "";
                    reportAuthLog(context, appId, appSecret, "networkWAuth.do", authChannel,
                            logResult, logMsg, AuthUtils.maskPhone(ls.desenPhone), logMsg, bizType, uploadMessage);
                    // 保存认证结果，供后续直接使用
                    AccessCodeManager.saveAuthResult(context, appId, appSecret, ls);
                }
            } else {
                /*鉴权失败*/
                authResultModel = null;

                String logResult = ls != null ? ls.result + "" : "";
                String logMsg = ls != null ? ls.msg : "";
                reportAuthLog(context, appId, appSecret, "networkWAuth.do",
                        authChannel, logResult, "",
                        "", logMsg, bizType, uploadMessage);


                // Chooses the failure code. Example: ls.result 0 with an empty accessToken maps to
                // -710001, a null ls also maps to -710001, and ls.result -3 passes through as -3.
                int resultCode = -710001;
                if (ls != null) {
                    if (ls.result == 0) {
                        resultCode = -710001;
                    } else {
                        resultCode = ls.result;
                    }
                }
                ret = AuthUtils.buildResultJson(resultCode, "", "", StateCodeDescription.getCodeDescription(resultCode),
                        NetworkChecker.getNetworkType(context),
                        isSupportGetMobile,
                        NetworkUtil.getNetworkState(context), "").toString();
            }
            return ret;
        }

        @JavascriptInterface
        public String encryptParams(String data) {
            try {
                String ss = "";
                if (!TextUtils.isEmpty(data)) {
                    ss = data;
                }
                JSONObject mm = new JSONObject(ss);
                String accessCode = mm.getString("accessCode");
                String dataJson = mm.getString("networkAuthParams");
                String encryptGroup;
                // Covers the case where deriving encryptKey in onCreate failed or returned empty.
                if (TextUtils.isEmpty(encryptKey)) {
                    encryptKey = ApiClient.getEncryptKey(appSecret);
                }
                encryptGroup = RequestParamBuilder.buildSignedRequestJson(
                        AuthActivity.this, appId, appSecret, accessCode, true, encryptKey, dataJson);
                return encryptGroup;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @JavascriptInterface
        public String getUserGUID() {
            return DeviceInfoUtil.getUserGUID(context);
        }

        @JavascriptInterface
        public void loginSuccess(String data) {
            String loginType = "";
            if (TextUtils.equals(loginWay, "sms")) {
                loginType = smsLoginCode;
            }
            if (TextUtils.equals(loginWay, "account")) {
                loginType = accountLoginCode;
            }

            JSONObject ld = null;
            if (!TextUtils.isEmpty(data)) {
                // Empty data, or a parse that yields null, takes the -7005 branch below.
                ld = AuthUtils.parseReturnParas(data, appSecret);
            }
            boolean isSupportGetMobile = true;
            AuthResultBean ls = null;
            if (ld != null) {
                ls = AuthUtils.parseAuthResult(ld);
                /*登录授权成功的标识：result为0*/
                if (ls != null && (ls.result == 0)) {
                    // A successful login whose openId is in loginList tells the page
                    // checkUserLogin('true') and keeps the activity open; otherwise the block
                    // below finishes it.
                    if (!AuthUtils.containsString(loginList, ls.openId)) {
                        isSupportGetMobile = false;
                    } else {
                        isSupportGetMobile = true;
                        /*客户端跳转到授权结果js接口*/
                        String jsC = "javascript:checkUserLogin('true')";
                        AuthUtils.loadUrlOnMainThread(context, jsC, webView, 200L);
                    }
                } else {
                    isSupportGetMobile = false;
                }
            } else {
                isSupportGetMobile = false;
                AuthLogger.upload(context, appId, appSecret, "networkAuth.do?loginSuccess", loginType,
                        Integer.toString(-7005), "", "",
                        "", "", "", "", "", "", "");
                finishWithCode(-7005);
            }

            if (!isSupportGetMobile) {
                AuthLogger.upload(context, appId, appSecret, "networkAuth.do?loginSuccess", loginType, "0",
                        ls != null ? ls.msg : "", ls != null ? ls.desenPhone : "", "", "", "", "", "", "", "");
                /*appSecret不为空时，成功结果须带有accessToken*/
                if (ls == null || TextUtils.isEmpty(appSecret) || ls.result != 0 || !TextUtils.isEmpty(ls.accessToken)) {
                    finishWithModel(AuthResultBean.toAuthResultModel(ls));
                } else {
                    finishWithCode(-7005);
                }
            }
        }

        @JavascriptInterface
        public String isNetworkAvailable(String url) {
            // Returns the strings "true" or "false" because the page receives bridge results as
            // strings.
            return NetworkChecker.isNetworkAvailable(context) ? "true" : "false";
        }

        @JavascriptInterface
        public String getDeviceData() {
            return RequestParamBuilder.buildDeviceInfoJson(context);
        }

        /**
         * 弹出软键盘
         */
        @JavascriptInterface
        public void callClientKeyBoard(String title) {
            // Gives the WebView focus first so the toggled soft keyboard targets it. A missing
            // input service throws, which the catch absorbs.
            AuthActivity.this.webView.requestFocus(View.FOCUS_DOWN);
            try {
                InputMethodManager imm = (InputMethodManager) AuthActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                imm.isActive();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 隐藏软键盘
         */
        @JavascriptInterface
        public void hideClientKeyBoard() {
            ScreenUtil.hideKeyboard(context);
        }

        /**
         * 根据回调结果响应用户操作
         *
         * @param data 回调结果
         */
        @JavascriptInterface
        public void methodWithJsonPara(String data) {
            // Result -5000 only shows msg as a toast, when msg is non-empty, and keeps the
            // activity open. Any other result finishes with that code. Example: JSON with no
            // "result" key gives optInt 0, so the activity finishes with code 0.
            try {
                JSONObject rs = new JSONObject(data);
                if (rs != null) {
                    if (-5000 == rs.optInt("result")) {
                        if (!TextUtils.isEmpty(rs.optString("msg"))) {
                            ToastUtil.show(context, rs.optString("msg"));
                        }
                    } else {
                        finishWithCodeMsg(rs.optInt("result"), rs.optString("msg"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void basicLoginCallBack(String basicType) {
            AuthResultModel basicRs = new AuthResultModel();
            if (!TextUtils.isEmpty(basicType) && basicType.equals("triggerByClick")) {
                basicRs.result = -8994014;
                basicRs.msg = StateCodeDescription.getCodeDescription(-8994014);

            } else if (!TextUtils.isEmpty(basicType) && basicType.equals("triggerByAuto")) {
                basicRs.result = -899405;
                basicRs.msg = StateCodeDescription.getCodeDescription(-899405);
            }
            AuthActivity.this.finish();
            CtAuth.setLoginResult(basicRs, true);
        }

        /**
         * 记录JS传来的登录方式
         */
        @JavascriptInterface
        public void loginWay(String data) {
            // loginWay is static, so the value is shared by all instances and outlives this
            // activity until it is next set; a missing key stores "".
            try {
                JSONObject jb = new JSONObject(data);
                if (jb != null) {
                    loginWay = jb.optString("loginWay");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * finish() is called before the result is delivered. The message comes from
     * getCodeDescription(code, msg), so the page's msg is combined with the code's description.
     */
    private void finishWithCodeMsg(int code, String msg) {
        finish();
        AuthResultModel rs = new AuthResultModel();
        rs.result = code;
        rs.msg = StateCodeDescription.getCodeDescription(code, msg);
        CtAuth.setLoginResult(rs, false);
    }

    /**
     * Same exit as finishWithCodeMsg, but the message comes from the code alone.
     */
    private void finishWithCode(int code) {
        finish();
        AuthResultModel rs = new AuthResultModel();
        rs.result = code;
        rs.msg = StateCodeDescription.getCodeDescription(code);
        CtAuth.setLoginResult(rs, false);
    }

    private void finishWithModel(AuthResultModel rs) {
        finish();
        CtAuth.setLoginResult(rs, false);
    }

    /**
     * Written in onCreate from the Intent, defaulting to -1, and read only when building pageUrl.
     */
    private int getMobileResult;

    /**
     * Unpacks accessRequestInfo into five extra log columns, using empty strings when it is null,
     * then uploads them with the other arguments in AuthLogger's column order.
     */
    public void reportAuthLog(Context context, String appId, String appSecret, String responseMethod, String authChannel, String requestResult, String statusCode, String mobileMask, String statusMsg, String bizType, UploadMessage accessRequestInfo) {
        String isSwitch = "";
        String time = "";
        String codeResult = "";
        String codeMsg = "";
        String code = "";
        if (accessRequestInfo != null) {
            isSwitch = accessRequestInfo.isSwitch;
            time = accessRequestInfo.time;
            codeMsg = accessRequestInfo.codeMsg;
            codeResult = accessRequestInfo.codeResult;
            code = accessRequestInfo.code;
        }
        AuthLogger.upload(context, appId, appSecret, responseMethod, authChannel,
                requestResult, statusCode,
                mobileMask, isSwitch, time, statusMsg,
                codeResult, codeMsg, code, bizType);
    }

    /**
     * 文件选择结果回传给WebChromeClient
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 10000 and 10001 map to the two receive methods. A cancel or missing data
        // still forwards a null Uri, so the chrome client is notified whenever it exists. Other
        // request codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        Uri result = null;
        if (requestCode == 10000) {//5.0以下上传
            if (chromeClient != null) {
                if (data == null || resultCode != RESULT_OK) {
                    chromeClient.receiveData(result);
                } else {
                    result = data.getData();
                    chromeClient.receiveData(result);
                }
            }
        } else if (requestCode == 10001) {//5.0以上上传
            if (chromeClient != null) {
                if (data == null || resultCode != RESULT_OK) {
                    chromeClient.receiveDataFor5(result);

                } else {
                    result = data.getData();
                    chromeClient.receiveDataFor5(result);
                }
            }
        }

    }

    /**
     * 登录鉴权login.html与鉴权中间页auto_login.html返回键的处理
     */
    @Override
    public void onBackPressed() {
        // With no WebView history, Back exits with -7002, and a null current URL makes Back do
        // nothing. For a token login with loginMode not "mm", the error page reloads pageUrl and
        // the start page exits. Otherwise the rules depend on loginType.
        if (webView == null || !webView.canGoBack()) {
            finishWithCode(-7002);
            return;
        }
        String url = webView.getUrl();
        if (url == null) {
            return;
        }

        if (!TextUtils.isEmpty(loginMode) && !loginMode.equals("mm") && !TextUtils.isEmpty(tokenAccount)) {
            if (url.contains("/error.html")) {
                webView.loadUrl(pageUrl);
            } else if (url.contains(pageUrl) || url.contains("/auto_login.html")) {
                finishWithCode(-7002);
            } else {
                webView.goBack();
            }
        } else {
            // In the auto flow, Back from the error, login or sms_login pages reloads pageUrl,
            // while Back from auto_login exits. Example: on sms_login.html, Back returns to
            // pageUrl rather than stepping through history.
            if (TextUtils.equals(loginType, "autoLogin")) {
                if (url.contains("/error.html") || url.contains("/login.html") || url.contains("/sms_login.html")) {
                    webView.loadUrl(pageUrl);
                } else if (url.contains("/auto_login.html")) {
                    finishWithCode(-7002);
                } else {
                    webView.goBack();
                }
            } else if (TextUtils.equals(loginType, "smsLogin") || TextUtils.equals(loginType, "accountLogin")) {
                if (url.contains("/error.html") || url.contains("/auto_login.html")) {
                    webView.loadUrl(pageUrl);
                } else if (url.contains("/sms_login.html") || url.contains("/login.html")) {
                    finishWithCode(-7002);
                } else {
                    webView.goBack();
                }
            }
        }
    }

    private static String loginWay = "";
    /**
     * Log labels that loginSuccess picks based on loginWay.
     */
    private String accountLoginCode = "";
    private String smsLoginCode = "4";
    /**
     * 登录方式：autoLogin、smsLogin、accountLogin
     */
    private String loginType = "autoLogin";

    /**
     * Each cleanup step has its own try, so a failure in one still lets the others and
     * super.onDestroy run. The WebView is detached and hidden before destroy().
     */
    @Override
    protected void onDestroy() {
        try {
            if (rootLayout != null) {
                rootLayout.removeAllViews();
            }
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Limited to API 21+, the only versions where onCreate creates the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && loginManager != null) {
            try {
                loginManager.release();
                loginManager = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (netWorkStateReceiver != null) {
            try {
                unregisterReceiver(netWorkStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Unregisters through the same LocalBroadcastManager instance that registered the
            // receiver in onCreate.
            if (context != null && canGetMobileReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(canGetMobileReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
