/*
 * Shows the login pages in an AuthView, tracks which login flow was opened, and turns Back presses
 * into a history step, a reload of the login page, or a -7002 result through LoginCallback.
 * onCreate calls bindWebView, loadLoginPage and then registerReceivers, because the last two need
 * the WebView reference that bindWebView takes. registerReceivers registers a network receiver
 * (below API 21, or when AppInfoProvider fails) and a local receiver for the number-ready
 * broadcast. onDestroy releases both and also resets AuthConfig's callback.
 */
package cn.com.chinatelecom.account.lib.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import cn.com.chinatelecom.account.sdk.common.config.AuthConfig;
import cn.com.chinatelecom.account.sdk.auth.view.AuthView;
import cn.com.chinatelecom.account.sdk.auth.view.AuthWebView;
import cn.com.chinatelecom.account.lib.base.manager.AppInfoProvider;
import cn.com.chinatelecom.account.lib.base.manager.CanGetmobileReceiver;
import cn.com.chinatelecom.account.lib.base.manager.LoginCallback;
import cn.com.chinatelecom.account.lib.base.manager.NetWorkStateReceiver;

public class AuthActivity extends Activity {

    private AuthView authView = null;
    private AuthWebView webView = null;
    /**
     * Still null when passed to authView.init in onCreate. registerReceivers fills it from
     * authView.getContView, and onDestroy nulls it again.
     */
    public String ac;

    private LoginCallback authManager;
    private Context context;
    private AppInfoProvider sdkHelper = null;
    private NetWorkStateReceiver networkReceiver = null;
    private CanGetmobileReceiver getMobileReceiver;

    /**
     * Set to false when AppInfoProvider registration throws, which makes registerReceivers fall
     * back to the network receiver even on API 21 and above.
     */
    private boolean initOk = true;

    private String loginUrl;
    /**
     * Set from loginUrl in loadLoginPage and decides which pages Back treats as exit points. Stays
     * autoLogin when the URL matches none of the known pages.
     */
    private String loginType = "autoLogin";

    /**
     * Both request codes pass the chosen Uri to the chrome client, or null on cancel or missing
     * data. 10000 goes to receiveData and 10001 to receiveDataFor5; other codes are ignored.
     */
    private void dispatchActivityResult(int requestCode, int resultCode, Intent data) throws Exception {
        if (requestCode == 10000) {
            Uri result = (data == null || resultCode != RESULT_OK) ? null
                    : data.getData();
            authView.getAuthWebChromeClient().receiveData(result);
        } else if (requestCode == 10001) {
            //获取选择的文件
            Uri result = (data == null || resultCode != RESULT_OK) ? null
                    : data.getData();
            authView.getAuthWebChromeClient().receiveDataFor5(result);
        }

    }


    private void bindWebView() {

        // webView is taken from the view right after init, and loadLoginPage and registerReceivers
        // both depend on it.
        authView.init(authManager, ac);
        webView = authView.getAuthWebView();

    }

    private void registerReceivers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null && webView != null) {
            try {
                sdkHelper = new AppInfoProvider();
                sdkHelper.register(context, this, webView);
            } catch (Throwable e) {
                initOk = false;
                e.printStackTrace();
            }

        }

        ac = authView.getContView();

        // Registers below API 21 when context and webView exist, or at any API level once
        // AppInfoProvider setup has failed.
        if ((context != null && Build.VERSION.SDK_INT < 21 && webView != null) || !initOk) {
            // 注册网络监听广播


            if (networkReceiver == null) {
                try {
                    networkReceiver = new NetWorkStateReceiver(webView, this);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(networkReceiver, intentFilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    // Unregisters the old receiver first so only one stays registered.
                    // networkReceiver is null on first creation, so this branch runs only when
                    // registerReceivers is called again.
                    unregisterReceiver(networkReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    networkReceiver = new NetWorkStateReceiver(webView, this);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(networkReceiver, intentFilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        //注册获取号码广播
        if (context != null) {
            try {

                getMobileReceiver = new CanGetmobileReceiver(webView, this);

                // Registered only with the app's LocalBroadcastManager, so only broadcasts sent
                // inside this app through it reach the receiver.
                IntentFilter intentFilter = new IntentFilter("com_cangetmobile_receiver_action");
                LocalBroadcastManager.getInstance(context).registerReceiver(getMobileReceiver, intentFilter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadLoginPage() {
        // 设置页面
        loginUrl = authManager.getLoginUrl();

        authManager.setLoginUrl(loginUrl);

        // An empty or null URL leaves loginType as it was and is still passed to loadUrl.
        if (!TextUtils.isEmpty(loginUrl)) {
            if (loginUrl.contains("/auto_login.html")) {
                loginType = "autoLogin";
            } else if (loginUrl.contains("/sms_login.html")) {
                loginType = "smsLogin";
            } else if (loginUrl.contains("/login.html")) {
                loginType = "accountLogin";
            }
        }

        webView.loadUrl(loginUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Failures in the chrome client are logged instead of propagating.
            dispatchActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With no history, Back always reports -7002.
        if (webView != null && webView.canGoBack()) {

            String currentUrl = webView.getUrl();
            // With history and a null URL, Back does nothing.
            if (currentUrl != null) {

                // sdk入口返回按钮处理
                if (TextUtils.isEmpty(AuthConfig.getEntryType()) || AuthConfig.getEntryType().equals("mm") || TextUtils.isEmpty(AuthConfig.getEntryUrl())) {
                    if (TextUtils.equals(loginType, "autoLogin")) {
                        // 自动登录页面返回处理
                        if (currentUrl.contains("/error.html") || currentUrl.contains("/login.html") || currentUrl.contains("/sms_login.html")) {
                            webView.loadUrl(loginUrl);
                        } else {
                            if (currentUrl.contains("/auto_login.html")) {
                                authManager.onResult(-7002);
                            } else {
                                webView.goBack();
                            }
                        }


                    } else if (TextUtils.equals(loginType, "smsLogin") || TextUtils.equals(loginType, "accountLogin")) {
                        if (currentUrl.contains("/error.html") || currentUrl.contains("/auto_login.html")) {
                            webView.loadUrl(loginUrl);
                        } else {
                            if (currentUrl.contains("/sms_login.html") || currentUrl.contains("/login.html")) {
                                authManager.onResult(-7002);
                            } else {
                                webView.goBack();
                            }
                        }

                    }


                } else {
                    // With an entry type and entry URL set, only the error page reloads loginUrl.
                    // A URL containing loginUrl, or auto_login.html, reports -7002.
                    if (currentUrl.contains("/error.html")) {
                        //错误页面返回极速登录页
                        webView.loadUrl(loginUrl);

                    } else if (currentUrl.contains(loginUrl) || currentUrl.contains("/auto_login.html")) {
                        authManager.onResult(-7002);
                    } else {
                        webView.goBack();
                    }
                }
            }


        } else {
            authManager.onResult(-7002);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        context = this;
        authManager = new LoginCallback(this);
        authView = new AuthView(this);
        setContentView(authView);

        bindWebView();
        loadLoginPage();
        registerReceivers();

    }

    @Override
    protected void onDestroy() {

        releaseViews();
        // AuthConfig's callback is reset to null on every destroy.
        AuthConfig.setCallback((AuthConfig.Callback) null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // sdkHelper is non-null only when registerReceivers created it on API 21 and above.
            if (null != sdkHelper) {
                try {
                    sdkHelper.unregister();
                    sdkHelper = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (null != networkReceiver) {
            try {
                // Unregistering can throw if registration had failed; the error is logged.
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (context != null && getMobileReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(getMobileReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        ac = null;
        super.onDestroy();
    }

    private void releaseViews() {
        // Detaches child views and hides the WebView before destroy, the same teardown order
        // WebViewActivity.onDestroy uses.
        if (authView != null) {
            authView.removeAllViews();
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        }

    }
}
