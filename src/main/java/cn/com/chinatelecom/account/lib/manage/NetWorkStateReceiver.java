/*
 * Listens for connectivity broadcasts and tells a login page in a WebView about the network state.
 * When the broadcast reports a connected mobile network, it posts a task with canAutoLogin set to
 * true. Otherwise, if NetworkUtil reports no connection at all, it posts one with false; other
 * changes send nothing. The task runs on the main thread, builds a JSON object with the network
 * type and flag, and calls the status callback matching the page currently loaded. The WebView and
 * Activity are held weakly, so nothing is sent once either has been collected.
 */
package cn.com.chinatelecom.account.lib.manage;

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
     * Stays null with the no-argument constructor, which makes onReceive post nothing.
     */
    public WeakReference<WebView> webViewRef = null;
    private Handler handler = new Handler(Looper.getMainLooper());;
    private WeakReference<Activity> activityRef;

    public NetWorkStateReceiver(){

    }

    public NetWorkStateReceiver(WebView webView, Activity activity){
        webViewRef = new WeakReference<>(webView);
        activityRef = new WeakReference<>(activity);
    }
    /**
     * Reads the EXTRA_NETWORK_INFO extra of a connectivity broadcast. Returns true only when that
     * info is TYPE_MOBILE and its state name is "CONNECTED"; missing extras or any exception yield
     * false.
     */
    public boolean isMobileConnected(Intent intent) {
        if(intent == null ) {
            return false;
        }

        // 检查网络连接管理器传递的详细网络信息
        if(intent != null) {
            try {
                Bundle extras = intent.getExtras();
                if(extras != null) {
                    NetworkInfo info = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (info != null && info.getState() != null) {
                        String state = info.getState().name();

                        // 检查是否为连接状态并且是移动网络
                        if(!TextUtils.isEmpty(state) && "CONNECTED".equals(state) &&
                                info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Recreates the handler if it is missing, so a posted task always runs on the main looper.
        if(handler == null ){
            handler = new Handler(Looper.getMainLooper());
        }
        // Both branches perform identical checks, so the outcome is the same on every API level.
        if(Build.VERSION.SDK_INT < 21){
            if(handler != null && context != null ) {
                // An empty type from NetworkUtil suppresses both notifications.
                String type = NetworkUtil.getNetworkType(context);
                if (isMobileConnected(intent) && webViewRef != null && activityRef != null && !TextUtils.isEmpty(type)) {
                    handler.post(new NetworkStateTask(webViewRef, activityRef, true, type));
                    // Returning here prevents a second, contradictory false notification for the
                    // same broadcast.
                    return;
                }

                // The false notification needs NetworkUtil.isNetworkConnected to report false; any
                // change while it still reports a connection posts nothing.
                if (webViewRef != null && activityRef != null && !NetworkUtil.isNetworkConnected(context) && !TextUtils.isEmpty(type)) {
                    handler.post(new NetworkStateTask(webViewRef, activityRef, false, type));
                }
            }
        }else {
            if(handler != null && context != null ) {
                String type = NetworkUtil.getNetworkType(context);
                if (isMobileConnected(intent) && webViewRef != null && activityRef != null && !TextUtils.isEmpty(type)) {
                    handler.post(new NetworkStateTask(webViewRef, activityRef, true, type));
                    return;
                }
                if (webViewRef != null && activityRef != null && !NetworkUtil.isNetworkConnected(context) && !TextUtils.isEmpty(type)) {
                    handler.post(new NetworkStateTask(webViewRef, activityRef, false, type));
                }
            }
        }
    }


    private final static class  NetworkStateTask implements Runnable{
        private final WeakReference<WebView> webViewRef ;
        private final WeakReference<Activity> activityRef;
        /**
         * Always overwritten by the constructor, so the default is never used.
         */
        boolean canAutoLogin = true;
        private String networkType;

        public NetworkStateTask(WeakReference<WebView> webViewRef, WeakReference<Activity> activityRef,boolean canAutoLogin, String networkType){
            this.webViewRef = webViewRef;
            this.canAutoLogin = canAutoLogin;
            this.networkType = networkType;
            this.activityRef = activityRef;
        }

        @Override
        public void run() {
            if( webViewRef == null || activityRef == null ){
                return;
            }
            JSONObject object = new JSONObject();
            try {
                object.put("NetworkType",networkType);
                object.put("canAutoLogin",canAutoLogin);
            }catch (JSONException e){
                e.printStackTrace();
            }
            try{
                WebView webView1 = webViewRef.get();
                Activity activity = activityRef.get();
                if(webView1 != null && activity != null){
                    // getUrl can be null before a page has loaded, and the empty check then skips
                    // both callbacks.
                    String curUrl = webView1.getUrl();
                    if(!TextUtils.isEmpty(curUrl)) {
                        // A path containing "/sms_login.html" does not itself contain
                        // "/login.html", so normally only one callback fires. A URL holding both
                        // strings would receive both.
                        if(curUrl.contains("/sms_login.html") && webView1 != null  ){
                            webView1.loadUrl("javascript:sms_login.callBackNetWorkStatus('" + (object != null?object.toString():"")+ "'"+")");
                        }

                        if(curUrl.contains("/login.html") && webView1 != null  ){
                            webView1.loadUrl("javascript:commLogin.callBackNetWorkStatus('" + (object != null?object.toString():"")+ "'"+")");
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
