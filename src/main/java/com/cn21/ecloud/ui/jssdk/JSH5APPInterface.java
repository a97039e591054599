/*
 * Exposes H5-app control and key-value storage to page scripts through the okjsbridge. Each entry
 * takes a JSON payload and replies once through a CompletionHandler with a JSON string whose msg
 * reads "H5App.<name>:success" or ":fail". The constructor appends every callable name to the
 * shared hook list. Most entries delegate to the host's H5appListener. Only the two launch entries
 * use the activity directly, to start another H5 app through H5AppLauncher or to open
 * WebViewYunYouActivity.
 */
package com.cn21.ecloud.ui.jssdk;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.request.rxjava.onekit.H5AppLauncher;
import com.cn21.okjsbridge.CompletionHandler;

import com.cn21.base.util.common.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5app jsbridge接口
 */

public class JSH5APPInterface {

    private final static String TAG = "JSH5APPInterface";
    /**
     * Activity used only by the two launch entries, as the Intent and launcher context and as the
     * source of the default WebView title string.
     */
    private final BaseActivity context;
    /**
     * Host callback that does the real work for restart, close, page loading, update checks, app
     * info and storage; every entry except the two launches goes through it.
     */
    private H5appListener mListener;

    public JSH5APPInterface(BaseActivity context
            , List<String> hooks, H5appListener listener) {
        this.context = context;
        this.mListener = listener;
        // The added names mirror the @JavascriptInterface method names below, so renaming a method
        // means renaming its entry here too; a null list skips registration entirely.
        if (hooks != null) {
            hooks.add("restartH5App");
            hooks.add("closeH5App");
            hooks.add("getH5AppInfo");
            hooks.add("loadH5AppPage");
            hooks.add("checkH5AppUpdate");
            hooks.add("launchH5App");
            hooks.add("launchWebView");
            hooks.add("setH5AppStorage");
            hooks.add("getH5AppStorage");
            hooks.add("removeH5AppStorage");
            hooks.add("clearH5AppStorage");
        }
    }
    
    /**
     * True only for a non-empty all-digit string: "1" and "007" pass, while "", "-1" and "1a"
     * fail, which keeps signs and letters away from Integer.valueOf in launchWebView.
     */
    private boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 重启h5app
     */
    @JavascriptInterface
    public void restartH5App(Object data,
                             CompletionHandler<String> handler) {
        // The flag carries the listener's outcome into the second try block, which alone builds
        // and sends the reply, so a listener exception still yields a fail message rather than no
        // reply.
        boolean isException = false;
        JSONObject result = new JSONObject();
        try {
            mListener.restartH5App();
        } catch (Exception e) {
            isException = true;
            e.printStackTrace();
        }
        try {
            if (isException) {
                result.put("msg", "H5App.restartH5App:fail");
            } else {
                result.put("msg", "H5App.restartH5App:success");
            }
            handler.complete(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭h5app
     */
    @JavascriptInterface
    public void closeH5App(Object data,
                           CompletionHandler<String> handler) {
        boolean isException = false;
        JSONObject result = new JSONObject();
        try {
            mListener.closeH5App();
        } catch (Exception e) {
            isException = true;
            e.printStackTrace();
        }
        try {
            if (isException) {
                result.put("msg", "H5App.closeH5App:fail");
            } else {
                result.put("msg", "H5App.closeH5App:success");
            }
            handler.complete(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取h5app信息
     */
    @JavascriptInterface
    public void getH5AppInfo(Object data,
                             CompletionHandler<String> handler) {
        boolean isException = false;
        JSONObject result = new JSONObject();
        try {
            // result starts as an empty object, so when the listener throws, the reply below
            // carries only the fail msg.
            result = mListener.getH5AppInfo();
        } catch (Exception e) {
            isException = true;
            e.printStackTrace();
        }
        try {
            // Reparses the listener's object from its string form so that adding msg changes a
            // copy, not the returned object; an info object {"ver":"1"} becomes
            // {"ver":"1","msg":"H5App.getH5AppInfo:success"}.
            JSONObject object = new JSONObject(result.toString());
            if (isException) {
                object.put("msg", "H5App.getH5AppInfo:fail");
            } else {
                object.put("msg", "H5App.getH5AppInfo:success");
            }
            handler.complete(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载h5app页面
     */
    @JavascriptInterface
    public void loadH5AppPage(Object data,
                              CompletionHandler<String> handler) {
        boolean isException = false;
        JSONObject result = new JSONObject();
        try {
            // The payload must be a JSONObject with a string url; a missing key or another payload
            // type throws here and is reported as fail without reaching the listener.
            String url = ((JSONObject) data).getString("url");
            mListener.loadH5AppPage(url);
        } catch (Exception e) {
            isException = true;
            e.printStackTrace();
        }

        try {
            if (isException) {
                result.put("msg", "H5App.loadH5AppPage:fail");
            } else {
                result.put("msg", "H5App.loadH5AppPage:success");
            }
            handler.complete(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查h5app更新
     */
    @JavascriptInterface
    public void checkH5AppUpdate(Object data,
                                 CompletionHandler<String> handler) {
        boolean isException = false;
        JSONObject result = new JSONObject();
        try {
            mListener.checkH5AppUpdate();
        } catch (Exception e) {
            isException = true;
            e.printStackTrace();
        }

        try {
            if (isException) {
                result.put("msg", "H5App.checkH5AppUpdate:fail");
            } else {
                result.put("msg", "H5App.checkH5AppUpdate:success");
            }
            handler.complete(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载另一个h5app
     */
    @JavascriptInterface
    public void launchH5App(Object data, CompletionHandler<String> handler) {
        Logger2.log(TAG, "launchH5App");
        // These are the defaults before parsing; optInt gives 0 when versionType is absent or not
        // a number, and that 0 replaces the default.
        int version = 3;
        String appId = "";
        String apkPage = "";
        try {
            JSONObject jsonObject = (JSONObject) data;
            appId = jsonObject.getString("appId");
            apkPage = jsonObject.getString("url");
            version = jsonObject.optInt("versionType");
            try {
                // The url arrives percent-encoded and is decoded once, so "a%2Fb" becomes "a/b";
                // an encoding exception keeps the raw string.
                apkPage = URLDecoder.decode(apkPage, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject result = new JSONObject();
        // Without an appId nothing is launched, and the method returns before building any reply.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (!TextUtils.isEmpty(appId)) {
            // Passes the activity, app id, decoded page, version and the fixed arguments "" and
            // 2000 to H5AppLauncher. The success reply follows as soon as this call returns, and
            // the fail branch runs only if building or sending that reply throws.
            H5AppLauncher.launch(context, appId, apkPage, version,"",2000);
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

    /**
     * 打开内部webview
     */
    @JavascriptInterface
    public void launchWebView(Object data, CompletionHandler<String> handler) {
        Logger2.log(TAG, "launchWebView");

        try {
            JSONObject result = new JSONObject();
            JSONObject jsonObject = (JSONObject) data;
            String url = "";
            String title = "";
            String ssoMode = "";
            int intSsoMode = 0;
            // Every field is optional: isNull is true for missing keys and for JSON null, so
            // absent values keep the empty defaults.
            if (!jsonObject.isNull("ssoMode")) {
                ssoMode = jsonObject.getString("ssoMode");
            }
            // Only an all-digit ssoMode is parsed, so "1" selects SSO while "true" or "" leaves it
            // at 0.
            if (isNumeric(ssoMode))
                intSsoMode = Integer.valueOf(ssoMode);
            if (!jsonObject.isNull("url"))
                url = jsonObject.getString("url");
            if (!jsonObject.isNull("title"))
                title = jsonObject.getString("title");

            if (TextUtils.isEmpty(url)) {
                result.put("msg", "H5App.launchWebView:fail");
                handler.complete(result.toString());
                return;
            }

            // With ssoMode 1 the target is rewritten by UrlHelper.buildSsoUrl, and the result is
            // checked again below, so an empty rewrite also ends in a fail reply.
            if (1 == intSsoMode) {
                url= UrlHelper.buildSsoUrl(url);
            }

            if (TextUtils.isEmpty(url)) {
                result.put("msg", "H5App.launchWebView:fail");
                handler.complete(result.toString());
                return;
            }
            Intent webIntent = new Intent(context, WebViewYunYouActivity.class);
            // The activity gets the URL in the loadUrl extra after Uri.decode, so escapes such as
            // %20 arrive decoded; the title falls back to the huodong string resource when the
            // page sends none.
            webIntent.putExtra("loadUrl", Uri.decode(url));
            if (TextUtils.isEmpty(title)) {
                webIntent.putExtra("title", context.getString(R.string.huodong));
            } else {
                webIntent.putExtra("title", title);
            }
            // The success reply goes out before startActivity, so the script is answered once the
            // Intent is built, not after the page opens.
            result.put("msg", "H5App.launchWebView:success");
            handler.complete(result.toString());

            context.startActivity(webIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置h5app存储缓存数据
     */
    @JavascriptInterface
    public void setH5AppStorage(Object data, CompletionHandler<String> handler) {
        String key = "";
        String value = "";
        Logger2.log(TAG, "setH5AppStorage");
        try {
            JSONObject json = (JSONObject) data;
            // Key and data are both required string fields, and the pair goes to the listener
            // unchanged, so the listener decides how values are stored and overwritten.
            key = json.getString("key");
            value = json.getString("data");
            mListener.setH5AppStorage(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject result = new JSONObject();
        try {
            result.put("msg", "H5App.setH5AppStorage:success");
            handler.complete(result.toString());
        } catch (Exception e) {
            try {
                result.put("msg", "H5App.setH5AppStorage:fail");
                handler.complete(result.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * 读取h5app存储缓存数据
     */
    @JavascriptInterface
    public void getH5AppStorage(Object data, CompletionHandler<String> handler) {
        String key = "";
        String value = "";
        Logger2.log(TAG, "getH5AppStorage");
        try {
            JSONObject json = (JSONObject) data;
            key = json.getString("key");
            // value stays "" if key is missing; if the listener returns null, JSONObject.put drops
            // the data field and the reply holds only msg.
            value = mListener.getH5AppStorage(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject result = new JSONObject();
        try {
            result.put("msg", "H5App.getH5AppStorage:success");
            result.put("data", value);
            handler.complete(result.toString());
        } catch (Exception e) {
            try {
                result.put("msg", "H5App.getH5AppStorage:fail");
                handler.complete(result.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * 移除h5app存储缓存数据
     */
    @JavascriptInterface
    public void removeH5AppStorage(Object data, CompletionHandler<String> handler) {
        String key = "";
        Logger2.log(TAG, "removeH5AppStorage");
        try {
            JSONObject json = (JSONObject) data;
            key = json.getString("key");
            // The key is passed on as read, with no check that an entry exists.
            mListener.removeH5AppStorage(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject result = new JSONObject();
        try {
            result.put("msg", "H5App.removeH5AppStorage:success");
            handler.complete(result.toString());
        } catch (Exception e) {
            try {
                result.put("msg", "H5App.removeH5AppStorage:fail");
                handler.complete(result.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * 清空h5app存储缓存数据
     */
    @JavascriptInterface
    public void clearH5AppStorage(Object data, CompletionHandler<String> handler) {
        Logger2.log(TAG, "clearH5AppStorage");
        boolean isException = false;
        try {
            // Clearing takes no payload; only a listener exception turns the reply into fail.
            mListener.clearH5AppStorage();
        } catch (Exception e) {
            e.printStackTrace();
            isException = true;
        }

        JSONObject result = new JSONObject();
        try {
            if (isException) {
                result.put("msg", "H5App.clearH5AppStorage:fail");
            } else {
                result.put("msg", "H5App.clearH5AppStorage:success");
            }
            handler.complete(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks the hosting screen implements. This class calls the restart, close, page, update,
     * info and storage methods, and JSH5AppUserInterface reads getAppId when building an encrypted
     * token.
     */
    public interface H5appListener {
        void restartH5App();

        void closeH5App();

        void loadH5AppPage(String url);

        void checkH5AppUpdate();

        void saveMediaToAlbum(Object data,CompletionHandler<String> handler);

        void clearImageCache(Object data,CompletionHandler<String> handler);

        JSONObject getH5AppInfo();

        String getAppId();

        void setH5AppStorage(String key, String value);

        String getH5AppStorage(String key);

        void removeH5AppStorage(String key);

        void clearH5AppStorage();

        void chooseLocalImage(BaseActivity activity,Object data,CompletionHandler<String> handler);
    }
}
