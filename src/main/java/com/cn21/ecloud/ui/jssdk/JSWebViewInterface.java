/*
 * Lets a web page register the page events it wants. subscribeEvent reads the events array from
 * its JSON argument, then on the UI thread answers success and hands the array to the hosting
 * WebViewBaseActivity through setEventCallbacks. The constructor adds the method name to the
 * caller's list.
 */
package com.cn21.ecloud.ui.jssdk;

import android.webkit.JavascriptInterface;

import com.cn21.ecloud.activity.webview.WebViewBaseActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.okjsbridge.CompletionHandler;

import com.cn21.base.util.common.Logger2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSWebViewInterface {

    private static final String TAG = "JSWebViewInterface";
    private final BaseActivity context;

    public JSWebViewInterface(BaseActivity ctx, List<String> mFuncs) {
        context = ctx;
        if (null != mFuncs) {
            mFuncs.add("subscribeEvent");
        }
    }

    /**
     * 订阅事件
     * 注册监听，监听页面上的操作,当页面做了某个操作之时，系统调用相关的活动
     */
    @JavascriptInterface
    public void subscribeEvent(Object object, CompletionHandler<String> completionHandler) {
        Logger2.log(TAG, "subscribeEvent");
        final JSONObject result = new JSONObject();
        try {
            JSONObject jsonObject = (JSONObject) object;
            // If events is missing or is not an array, the exception is thrown before the UI work
            // is queued and is caught below, so the page gets no reply.
            final JSONArray events = jsonObject.getJSONArray("events");
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // setEventCallbacks runs after this try block whether or not the reply
                    // succeeded, and it needs context to be a WebViewBaseActivity.
                    try {
                        result.put("msg", "Container.subscribeEvent:success");
                        completionHandler.complete(result.toString());
                    } catch (Exception e) {
                        try {
                            result.put("msg", "Container.subscribeEvent:fail");
                            completionHandler.complete(result.toString());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }

                    ((WebViewBaseActivity) context).setEventCallbacks(events);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
