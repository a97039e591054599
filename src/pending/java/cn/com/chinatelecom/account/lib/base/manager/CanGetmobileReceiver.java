/*
 * Passes a local broadcast on to a WebView page. On receipt, a task posted to the main thread
 * reads the current access code and calls the page's preGetMobileUtil.callBackGetMobileNum with it
 * as JSON. The WebView and Activity are held through weak references, and the task skips the call
 * when either has been collected.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import cn.com.chinatelecom.account.sdk.auth.model.AccessCodeData;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CanGetmobileReceiver extends BroadcastReceiver {
    private WeakReference<WebView> webViewRef = null;
    private WeakReference<Activity> activityRef = null;


    /**
     * Bound to the main looper, so GetMobileTask runs on the UI thread, where WebView calls
     * belong.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public CanGetmobileReceiver(WebView mWebView, Activity activity) {
        webViewRef = new WeakReference<>(mWebView);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if (handler != null) {
                // Each broadcast posts a new task, so several broadcasts in a row call the page
                // several times.
                handler.post(new GetMobileTask(webViewRef, activityRef));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private final static class GetMobileTask implements Runnable {

        private final WeakReference<WebView> webViewRef;
        private final WeakReference<Activity> activityRef;

        public GetMobileTask(WeakReference<WebView> webViewRef, WeakReference<Activity> activityRef) {
            this.webViewRef = webViewRef;
            this.activityRef = activityRef;
        }

        @Override
        public void run() {

            if (webViewRef == null || activityRef == null) {
                return;
            }

            WebView mWebView = webViewRef.get();
            Activity activity = activityRef.get();
            // Read when the task runs, not when the broadcast arrived.
            AccessCodeData accessCodeData = AccessCodeManager.getAccessCode();

            JSONObject jObject = new JSONObject();
            // With no access code the page is still called, with "{}" and no result field.
            if (accessCodeData != null) {
                try {
                    jObject.put("result", 0);
                    jObject.put("accessCode", accessCodeData.accessCode);
                    jObject.put("accessCodeVaildTime", accessCodeData.validTime);
                    jObject.put("encryptMobile", accessCodeData.encryptMobile);
                    jObject.put("accessOperator", accessCodeData.operator);
                    jObject.put("accessCodeCreateTime", accessCodeData.createTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (null != mWebView && null != activity) {
                try {
                    StringBuilder builder = new StringBuilder();
                    builder.append("javascript:");
                    // The JSON goes inside single quotes, so the page function gets a string it
                    // has to parse itself.
                    builder.append("preGetMobileUtil.callBackGetMobileNum('")
                            .append(jObject.toString())
                            .append("')");
                    mWebView.loadUrl(builder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }

}
