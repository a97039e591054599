/*
 * Registers a single bridge entry, launchH5App, that lets any page open another H5 app by id
 * through H5AppLauncher and answers with an H5App.launchH5App msg. It parses the payload the same
 * way as JSH5APPInterface.launchH5App but passes 3000 instead of 2000 as the final launcher
 * argument. It needs no listener, only the activity.
 */
package com.cn21.ecloud.ui.jssdk;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.request.rxjava.onekit.H5AppLauncher;
import com.cn21.okjsbridge.CompletionHandler;

import com.cn21.base.util.common.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSH5AppCommonInterface {

    private final static String TAG = "JSH5AppCommonInterface";
    private final BaseActivity context;

    public JSH5AppCommonInterface(BaseActivity context
            , List<String> hooks) {
        this.context = context;
        if (hooks != null) {
            hooks.add("launchH5App");
        }
    }

    /**
     * 加载另一个h5app
     */
    @JavascriptInterface
    public void launchH5App(Object data, CompletionHandler<String> handler) {
        Logger2.log(TAG, "launchH5App");
        int version = 3;
        String appId = "";
        String apkPage = "";
        try {
            // appId and url are required strings, and a missing one throws before the later fields
            // are read; versionType is optional, and optInt gives 0 when it is absent, replacing
            // the default of 3.
            JSONObject jsonObject = (JSONObject) data;
            appId = jsonObject.getString("appId");
            apkPage = jsonObject.getString("url");
            version = jsonObject.optInt("versionType");
            try {
                // Decodes the percent-encoded page once, so "p%3D1" becomes "p=1".
                apkPage = URLDecoder.decode(apkPage, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject result = new JSONObject();
        // An empty appId, including one left empty by a parse error, ends the call before any
        // launch or reply.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (!TextUtils.isEmpty(appId)) {
            // The success reply is sent right after the launcher returns, and the fail reply is
            // tried only if putting or sending that reply throws.
            H5AppLauncher.launch(context, appId, apkPage, version,"",3000);
            try {
                result.put("msg", "H5App.launchH5App:success");
                handler.complete(result.toString());
            } catch (Exception e) {
                try {
                    result.put("msg", "H5App.launchH5App:fail");
                    handler.complete(result.toString());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }
}
