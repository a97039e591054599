/*
 * Listens for connectivity broadcasts and reports mobile-data status to a page in a WebView. When
 * the broadcast shows mobile data connected, or mobile data is not connected, and a network type
 * is known, onReceive posts a NetworkStateTask to the main thread. The task builds a JSON object
 * with "NetworkType" and "canAutoLogin" and calls the page's JavaScript callback, choosing the
 * callback by the page URL. Only the two-argument constructor sets the WebView and Activity
 * references; the no-argument one leaves them null, so onReceive then posts nothing.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.chinatelecom.account.lib.utils.NetworkUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * Held weakly so a registered receiver does not keep the page or Activity reachable; each task
     * checks for cleared references before use.
     */
    public WeakReference<WebView> webViewRef = null;

    private WeakReference<Activity> activityRef = null;


    /**
     * Bound to the main looper so the posted task touches the WebView on the UI thread, as WebView
     * calls require.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public NetWorkStateReceiver(WebView mWebView, Activity activity) {
        webViewRef = new WeakReference<>(mWebView);
        activityRef = new WeakReference<>(activity);
    }


    public NetWorkStateReceiver() {

    }


    /**
     * Reads the NetworkInfo extra from the broadcast and returns true only when its state name is
     * CONNECTED and its type is TYPE_MOBILE. For example, a Wi-Fi CONNECTED broadcast returns
     * false. Missing extras or any exception, such as a failed cast, also yield false.
     */
    public boolean isMobileConnected(Intent intent) {

        if (intent == null) {
            return false;

        }

        if (intent != null) {
            try {
                NetworkInfo info;
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    info = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (info != null && info.getState() != null) {
                        String state = info.getState().name();
                        if (!TextUtils.isEmpty(state)) {
                            if ("CONNECTED".equals(state) && info.getType() == ConnectivityManager.TYPE_MOBILE) {

                                return true;

                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;


    }

    @Override
    public void onReceive(Context context, Intent intent) {


        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // Both SDK branches run the same steps.
        if (Build.VERSION.SDK_INT < 21) {

            if (handler == null || context == null) {
                return;

            }


            // An empty network type suppresses posting in either case below.
            String operator = NetworkUtil.getNetworkType(context);

            // Mobile CONNECTED in the intent posts canAutoLogin true. Otherwise, false is posted
            // only if NetworkUtil reports mobile data not connected. If the intent is not a mobile
            // connect but mobile data is still up, nothing is posted.
            if (isMobileConnected(intent) && webViewRef != null && activityRef != null && !TextUtils.isEmpty(operator)) {
                handler.post(new NetworkStateTask(webViewRef, activityRef, true, operator));
            } else {
                if (webViewRef != null && activityRef != null && !NetworkUtil.isMobileDataConnected(context) && !TextUtils.isEmpty(operator)) {
                    handler.post(new NetworkStateTask(webViewRef, activityRef, false, operator));
                }

            }
        } else if (Build.VERSION.SDK_INT >= 21) {


            if (handler == null || context == null) {
                return;
            }

            String operator = NetworkUtil.getNetworkType(context);

            if (isMobileConnected(intent) && webViewRef != null && activityRef != null && !TextUtils.isEmpty(operator)) {
                handler.post(new NetworkStateTask(webViewRef, activityRef, true, operator));
            } else {

                if (webViewRef != null && activityRef != null && !NetworkUtil.isMobileDataConnected(context) && !TextUtils.isEmpty(operator)) {
                    handler.post(new NetworkStateTask(webViewRef, activityRef, false, operator));
                }


            }


        }
    }

    /**
     * Static, so a queued task holds no reference to the receiver, only the shared weak
     * references.
     */
    private final static class NetworkStateTask implements Runnable {
        boolean canAutoLogin = true;
        private final WeakReference<WebView> webViewRef;
        private final WeakReference<Activity> activityRef;

        private String networkType;

        public NetworkStateTask(WeakReference<WebView> webViewRef, WeakReference<Activity> activityRef, boolean canAutoLogin, String networkType) {
            this.webViewRef = webViewRef;
            this.canAutoLogin = canAutoLogin;
            this.networkType = networkType;
            this.activityRef = activityRef;
        }


        @Override
        public void run() {

            if (webViewRef == null || activityRef == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject();

            try {
                // A put failure is only logged, so the object may be sent with fewer keys.
                jsonObject.put("NetworkType", networkType);
                jsonObject.put("canAutoLogin", canAutoLogin);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                WebView mWebView = webViewRef.get();
                Activity activity = activityRef.get();
                if (mWebView == null || activity == null) {
                    return;
                }

                // Without a URL the page cannot be matched to a callback, so nothing is sent.
                String url = mWebView.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                // The two checks run independently. "/sms_login.html" does not contain
                // "/login.html" because an underscore, not a slash, precedes "login", so each of
                // these pages gets one call.
                if (url.contains("/sms_login.html")) {

                    if (mWebView != null) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("javascript:");
                        // The JSON text is passed as a single-quoted JavaScript string argument,
                        // giving javascript:sms_login.callBackNetWorkStatus('{...}').
                        builder.append("sms_login.callBackNetWorkStatus('")
                                .append(jsonObject.toString())
                                .append("')");
                        mWebView.loadUrl(builder.toString());
                    }

                }


                if (url.contains("/login.html")) {

                    if (mWebView != null) {


                        StringBuilder builder = new StringBuilder();
                        builder.append("javascript:");
                        builder.append("commLogin.callBackNetWorkStatus('")
                                .append(jsonObject.toString())
                                .append("')");
                        mWebView.loadUrl(builder.toString());
                    }

                }

            } catch (Exception e) {
                // Any WebView failure is logged, and no callback is delivered.
                e.printStackTrace();
            }

        }
    }

}
