/*
 * Answers two bridge calls from page script: a capability check and a readiness handshake. The
 * check takes a list of API names and reports, for each one, whether it appears in the shared list
 * of registered names. The handshake always reports success. The constructor appends its own two
 * names to that same list object. Names that other interfaces add to the list, before or after
 * this one, are therefore also visible to the check.
 */
package com.cn21.ecloud.ui.jssdk;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.cn21.okjsbridge.CompletionHandler;
import com.cn21.okjsbridge.DWebView;

import com.cn21.base.util.common.Logger2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSCheckApiInterface {
    private static final String TAG = JSCheckApiInterface.class.getSimpleName();
    private Context context;
    private DWebView dWebView;
    /**
     * Shared list that checkJsApi reads on every call, so it reflects whatever names are in the
     * list at that moment.
     */
    private List<String> registerApiList;

    public DWebView getdWebView() {
        return dWebView;
    }

    public void setdWebView(DWebView dWebView) {
        this.dWebView = dWebView;
    }

    public JSCheckApiInterface(Context context, List<String> registerApiList) {
        this.context = context;
        this.registerApiList = registerApiList;
        if (registerApiList != null) {
            // Added so that a page asking about "checkJsApi" or "ready" gets true back.
            registerApiList.add("checkJsApi");
            registerApiList.add("ready");
        }
    }

    @JavascriptInterface
    public void checkJsApi(Object param, final CompletionHandler<String> c) {
        Logger2.info(TAG, "checkJsApi");
        JSONObject result = new JSONObject();
        // The expected shape is an object holding a "jsApiList" array of name strings.
        JSONObject data = (JSONObject) param;
        if (data != null) {
            try {
                JSONArray apiArray = data.getJSONArray("jsApiList");
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < apiArray.length(); i++) {
                    String api = apiArray.get(i).toString();
                    // Each name starts as false and is turned to true on its first match. For
                    // example, ["ready","foo"] gives {"ready":true,"foo":false}, and a repeated
                    // name just rewrites the same key.
                    jsonObject.put(api, false);
                    for (int j = 0; j < registerApiList.size(); j++) {
                        if (api.equals(registerApiList.get(j))) {
                            jsonObject.put(api, true);
                            break;
                        }
                    }
                }
                result.put("checkResult", jsonObject);
                result.put("msg", "checkJsApi:success");
                Logger2.info(TAG, "checkJsApi" + result.toString());
                c.complete(result.toString());
            } catch (JSONException e) {
                // A missing or non-array "jsApiList" makes getJSONArray throw. The exception ends
                // up here, and no reply is sent on this path.
                e.printStackTrace();
            }
        } else {
            try {
                // A null param gets only a failed message, with no "checkResult" key.
                result.put("msg", "checkJsApi:failed");
                c.complete(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void ready(Object param, final CompletionHandler<String> c) {
        Logger2.info(TAG, "ready");
        JSONObject result = new JSONObject();
        try {
            // No condition is checked here: every call answers success.
            result.put("msg", "ready:success");
            c.complete(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
