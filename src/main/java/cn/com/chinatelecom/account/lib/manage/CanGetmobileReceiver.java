/*
 * On any broadcast, posts a task to the main thread that reads the current access-code result from
 * AccessCodeManager. The task packs that result into JSON and hands it to the page's JavaScript
 * callback in the WebView. The WebView and Activity are held weakly, so the receiver does not keep
 * them alive, and the page is called only while both still exist.
 */
package cn.com.chinatelecom.account.lib.manage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import cn.com.chinatelecom.account.lib.model.CodeResultModel;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CanGetmobileReceiver extends BroadcastReceiver {
    private WeakReference<WebView> webViewRef ;
    private WeakReference<Activity> activityRef;
    /**
     * Posting through a main-looper handler keeps every WebView call on the main thread, whichever
     * thread delivers the broadcast.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public CanGetmobileReceiver(WebView webView, Activity activity){
        webViewRef = new WeakReference<>(webView);
        activityRef = new WeakReference<>(activity);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            if(handler != null) {
                handler.post(new GetMobileResultTask(webViewRef, activityRef));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private final static  class  GetMobileResultTask implements  Runnable{
        private final WeakReference<WebView> webViewRef ;
        private final WeakReference<Activity> activityRef;

        public GetMobileResultTask(WeakReference<WebView> webViewRef, WeakReference<Activity> activityRef){
            this.webViewRef = webViewRef;
            this.activityRef = activityRef;

        }

        @Override
        public void run() {
            // The weak references themselves are never null here, so the real liveness check comes
            // after get() below.
            if(webViewRef == null || activityRef == null){
                return;
            }
            WebView webView = webViewRef.get();
            Activity activity = activityRef.get();
            // When no result exists, the JSON stays empty and the page receives "{}" with no
            // result field, rather than a result of 0.
            CodeResultModel model = AccessCodeManager.getCodeResult();
            JSONObject jsonObject = new JSONObject();
            if(model!=null){
                try {
                    jsonObject.put("result",0);
                    jsonObject.put("accessCode", model.acode);
                    jsonObject.put("accessCodeVaildTime",model.mExpiredTime);
                    jsonObject.put("encryptMobile",model.number);
                    jsonObject.put("accessOperator",model.operatorType);
                    jsonObject.put("accessCodeCreateTime",model.mSaveTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(webView !=null && activity !=null ){
                try{
                    // The JSON text is passed to the page as a single-quoted string argument, so
                    // the JavaScript side must parse it itself.
                    webView.loadUrl("javascript:preGetMobileUtil.callBackGetMobileNum('"+(jsonObject != null ? jsonObject.toString() : "" )+"'"+")");
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

}
