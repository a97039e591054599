/*
 * Serves as the JavaScript bridge for an AuthWebView login page. The page calls the annotated
 * methods to read client and access-code data, get request parameters encrypted, decrypt
 * authentication results, report logs, and finish or fail the login through the LoginCallback.
 * Calls share instance state: encryptParams replaces the key field with the "k" value from
 * Helper.cinetw, and decryptResult decrypts with whatever key is current. decryptResult stores a
 * successful result and token, which autoLoginSuccess then hands to the callback and clears.
 * Replies to the page are javascript: URLs loaded through JsBridgeUtils.loadUrl.
 */
package cn.com.chinatelecom.account.lib.base.h5api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import cn.com.chinatelecom.account.core.auth.helper.DeviceDataCollector;
import cn.com.chinatelecom.account.core.auth.helper.ResultDecryptor;
import cn.com.chinatelecom.account.sdk.auth.model.AccessCodeData;
import cn.com.chinatelecom.account.core.auth.model.AuthResult;
import cn.com.chinatelecom.account.sdk.auth.view.AuthWebView;
import cn.com.chinatelecom.account.core.sdk.config.SdkConfig;
import cn.com.chinatelecom.account.core.sdk.config.callback.AuthCallbackDispatcher;
import cn.com.chinatelecom.account.core.base.util.BytesDecoder;
import cn.com.chinatelecom.account.sdk.common.crypto.CipherUtil;
import cn.com.chinatelecom.account.core.log.LogReporter;
import cn.com.chinatelecom.account.core.verify.NumberVerifier;
import cn.com.chinatelecom.account.lib.app.utils.AccountStorage;
import cn.com.chinatelecom.account.lib.app.utils.ClientInfoUtil;
import cn.com.chinatelecom.account.lib.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.ErrorMessageUtil;
import cn.com.chinatelecom.account.lib.app.utils.JsBridgeUtils;
import cn.com.chinatelecom.account.lib.utils.NetworkUtil;
import cn.com.chinatelecom.account.lib.app.utils.ToastUtil;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.com.chinatelecom.account.lib.base.entities.UBInfo;
import cn.com.chinatelecom.account.lib.base.manager.AccessCodeManager;
import cn.com.chinatelecom.account.lib.base.manager.AppInfoProvider;
import cn.com.chinatelecom.account.lib.base.manager.LoginCallback;
import cn.com.chinatelecom.account.lib.base.manager.SessionManager;
import cn.com.chinatelecom.account.lib.base.utils.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class JSKitOnClient extends BaseJsBridge {
    private LoginCallback loginCallback;
    Context context;
    AuthWebView webView;


    /**
     * Only decryptResult sets this, on a fully successful result; autoLoginSuccess consumes it and
     * resets it, so null means no usable result is pending.
     */
    private AuthResultModel authResult = null;
    /**
     * Holds the token from the last successful decryptResult; autoLoginSuccess saves it on both of
     * its paths, so an empty or older token can be saved.
     */
    private String token = "";
    /**
     * Starts as a key derived from the app secret, then is overwritten by every encryptParams call
     * that gets a response with a "p" object.
     */
    private String key;
    /**
     * Static, so it is shared by all bridge instances; loginWay() sets it and nothing in this
     * class reads it.
     */
    private static String loginWay = "";

    public JSKitOnClient(Context context, LoginCallback loginCallback, AuthWebView webView) {
        super(context);
        this.context = context;
        this.loginCallback = loginCallback;
        this.webView = webView;
        // Deriving the key here lets decryptResult work even if the page never called
        // encryptParams.
        this.key = CipherUtil.deriveKey(SdkConfig.getAppSecret());
    }


    @JavascriptInterface
    public void autoLoginSuccess() {
        // The access code data is cleared before either branch runs, so it is dropped on success
        // and on failure alike.
        AccessCodeManager.setAccessCodeData((AccessCodeData) null);
        // A result exists only if decryptResult succeeded since the last call here; otherwise the
        // page gets -8102 through preGetMobileUtil.callBackGetMobile instead of the callback
        // firing.
        if (this.authResult != null) {
            // 保存openId
            AccountStorage.saveOpenId(this.context, this.authResult.openId, SdkConfig.getAppId());
            loginCallback.onLoginSuccess(this.authResult);
        } else {
            JSONObject response = new JSONObject();
            try {
                response.put("result", -8102);
                response.put("msg", ErrorMessageUtil.getMessage(-8102));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The response JSON is placed inside single quotes in the script URL, then handed to
            // loadUrl together with the view and the value 200.
            JsBridgeUtils.loadUrl(context, "javascript:preGetMobileUtil.callBackGetMobile('" + response.toString() + "')", this.webView, 200);
        }
        // Clearing the result means a second call without a new decryptResult takes the -8102
        // branch.
        this.authResult = null;
        JsBridgeUtils.onLoginFinished(context);
        JsBridgeUtils.saveToken(context, token);
    }


    /**
     * 基础登录自动登录触发 回调
     */
    @JavascriptInterface
    public void basicLoginCallBack(String triggerBy) {
        // triggerByClick maps to -8994014 and triggerByAuto maps to -899405; an empty or unknown
        // value dispatches the model with its default fields.
        AuthResultModel authResultModel = new AuthResultModel();
        if (!TextUtils.isEmpty(triggerBy)) {
            if (triggerBy.equals("triggerByClick")) {
                authResultModel.result = -8994014;
                authResultModel.msg = ErrorMessageUtil.getMessage(-8994014);
            } else if (triggerBy.equals("triggerByAuto")) {
                authResultModel.result = -899405;
                authResultModel.msg = ErrorMessageUtil.getMessage(-899405);
            }
        }
        ((Activity) context).finish();
        // The hosting context is cast to Activity and finished before the result is dispatched, so
        // this bridge must be created with an Activity.
        AuthCallbackDispatcher.dispatch(authResultModel, true);
    }

    @JavascriptInterface
    public void callClientKeyBoard(String content) {
        // Focus moves to the WebView first so that the keyboard toggled below attaches to it; any
        // failure getting the input service is only printed.
        webView.requestFocus(View.FOCUS_DOWN);

        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            boolean isOpen = imm.isActive();//如果打开则true，关闭则false
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String decryptResult(String encrypt) {
        // Null or empty input becomes an empty string, so the decryptor always receives a non-null
        // value.
        String resultStr = encrypt;
        if (TextUtils.isEmpty(resultStr)) {
            resultStr = "";
        }
        JSONObject authResultJsonObject = null;
        // Uses the current key field, which a prior encryptParams call may have replaced.
        AuthResult result = ResultDecryptor.decrypt(resultStr, this.key);
        // Failure covers a result that could not be decrypted, a nonzero code, or a missing mobile
        // or openId; a failure also records the raw input with SessionManager.
        if (result == null || result.result != 0 || TextUtils.isEmpty(result.mobile) || TextUtils.isEmpty(result.openId)) {
            SessionManager.recordFailure(this.context, resultStr);
            this.authResult = null;
            // Example traces: null result gives -710001 with an empty msg; code 0 but no mobile
            // gives -710001 with its standard message; code -3 keeps -3 and the decryptor's msg.
            int resultCode = -710001;
            String msg = "";
            if (result != null) {
                resultCode = result.result;
                if (resultCode == 0) {
                    resultCode = -710001;
                }
                msg = result.result == 0 ? ErrorMessageUtil.getMessage(-710001) : result.msg;
            }
            authResultJsonObject = JsBridgeUtils.buildAuthResult(resultCode, "", "", msg, ClientInfoUtil.getClientInfo(this.context), false,
                    NetworkUtil.getNetworkInfo(this.context), "");
        } else {
            String tokenOpenId = SdkConfig.getTokenOpenId();
            // Applies only when a token and its openId are configured; for example, tokenOpenId
            // "A" with a decrypted openId "B" is rejected as -710002 and nothing is stored.
            if (!TextUtils.isEmpty(SdkConfig.getToken()) && !TextUtils.isEmpty(tokenOpenId) && !tokenOpenId.equals(result.openId)) {
                // token失效的账号的openid与免密认证的不一致
                this.authResult = null;
                resultStr = "token失效的账号的openid与免密认证的不一致";
                authResultJsonObject = JsBridgeUtils.buildAuthResult(-710002, "", "",
                        resultStr, ClientInfoUtil.getClientInfo(this.context), false, NetworkUtil.getNetworkInfo(this.context), "false");
            } else {
                // On success the model and token are kept for autoLoginSuccess, and the page
                // receives the access code, the formatted token and whether this openId is already
                // saved.
                this.authResult = AuthResult.toModel(result);
                this.token = result.token;
                authResultJsonObject = JsBridgeUtils.buildAuthResult(0, result.accessCode,
                        JsBridgeUtils.formatToken(this.token), ErrorMessageUtil.getMessage(0), ClientInfoUtil.getClientInfo(this.context),
                        JsBridgeUtils.containsOpenId(SdkConfig.getSavedOpenIds(), result.openId),
                        NetworkUtil.getNetworkInfo(this.context), "");
                AccessCodeManager.cacheAuthResult(this.context, SdkConfig.getAppId(), SdkConfig.getAppSecret(), result);
            }
        }
        return authResultJsonObject.toString();
    }

    @JavascriptInterface
    public String encryptParams(String params) {
        String result = "";
        // Each byte array is decoded by BytesDecoder into the separator written before the
        // matching value in the payload below.
        byte[] topClassPrefix = new byte[]{44, 126, 101, 122, 73, 102, 107, 121, 121, 55};
        byte[] reqIdPrefix = new byte[]{44, 120, 111, 123, 67, 110, 55};
        byte[] deviceIdPrefix = new byte[]{44, 110, 111, 124, 99, 105, 111, 67, 110, 55};
        byte[] guidPrefix = new byte[]{44, 109, 127, 99, 110, 55};
        try {
            // Empty or null params become "", which the JSONObject constructor rejects, so the
            // catch below returns "".
            String waitParams = TextUtils.isEmpty(params) ? "" : params;
            JSONObject object = new JSONObject(waitParams);
            String reqId = object.optString("reqId");
            String deviceId = object.optString("deviceId");
            String guid = object.optString("guid");
            String accessCode = object.optString("accessCode");
            String networkAuthParams = object.optString("networkAuthParams");
            StringBuffer sb = new StringBuffer();
            // Builds the payload from the collected device data followed by top class, reqId,
            // deviceId and guid, each after its decoded separator; absent fields append as ""
            // because optString defaults to that.
            sb.append(DeviceDataCollector.collectAuthData(context, networkAuthParams))
                    .append(BytesDecoder.decode(topClassPrefix)).append(UBInfo.getTopClass(this.context))
                    .append(BytesDecoder.decode(reqIdPrefix)).append(reqId)
                    .append(BytesDecoder.decode(deviceIdPrefix)).append(deviceId)
                    .append(BytesDecoder.decode(guidPrefix)).append(guid);
            String sign = AccessCodeManager.buildSign(accessCode);
            // The mode argument 1 and the current session id are passed along with the payload;
            // the call must return a JSON string or parsing throws and "" is returned.
            String encryptString = Helper.cinetw(this.context, SdkConfig.getAppId(), SdkConfig.getAppSecret(),
                    accessCode, sign, 1, SessionManager.getSessionId(this.context), sb.toString());
            JSONObject encryptObject = new JSONObject(encryptString);
            // If "p" is absent, optJSONObject yields null and toString throws before the key
            // assignment, so the key stays unchanged and "" is returned.
            result = encryptObject.optJSONObject("p").toString();
            // The new key is what later decryptResult calls use, so encryptParams must precede the
            // decryption of its matching response.
            this.key = encryptObject.optString("k").toString();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return result;
    }

    /**
     * 获取AccessCode与对应的脱敏手机号
     */
    @JavascriptInterface
    public String getAccessCodeData() {
        AccessCodeData accessCodeData = AccessCodeManager.getAccessCodeData();
        JSONObject json = new JSONObject();
        // With no stored data the page receives "{}".
        if (null != accessCodeData) {
            try {
                json.put("accessCode", accessCodeData.accessCode);
                json.put("accessCodeVaildTime", accessCodeData.accessCodeVaildTime);
                json.put("encryptMobile", accessCodeData.encryptMobile);
                json.put("accessOperator", accessCodeData.accessOperator);
                json.put("accessCodeCreateTime", accessCodeData.accessCodeCreateTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    @JavascriptInterface
    public String getClientInitData() {
        String deviceStr = DeviceDataCollector.collectClientData(context, SdkConfig.getAppSecret());
        AccessCodeData accessCodeData = AccessCodeManager.getAccessCodeData();
        String loginUrl = loginCallback.getCurrentUrl();
        String loginType;
        // The login type comes from the current page URL: a URL containing /sms_login.html gives
        // smsLogin, one containing /login.html gives accountLogin, and anything else, including
        // /auto_login.html, gives autoLogin.
        if (!loginUrl.contains("/auto_login.html")) {
            if (loginUrl.contains("/sms_login.html")) {
                loginType = "smsLogin";
            } else if (loginUrl.contains("/login.html")) {
                loginType = "accountLogin";
            } else {
                loginType = "autoLogin";
            }
        } else {
            loginType = "autoLogin";
        }
        String result = JsBridgeUtils.buildClientInitData(context, SdkConfig.getAppId(),
                SdkConfig.getAuthMode(), deviceStr, SdkConfig.getInitParam(), Boolean.toString(SdkConfig.isInitFlag()),
                SdkConfig.getToken(), accessCodeData, loginType, AppInfoProvider.getAppInfo());
        return result;
    }

    /**
     * 获取手机号是否首次登录,true为首次登录,false非首次登录
     */
    @JavascriptInterface
    public boolean getFirstLoginByMobile(String mobile) {
        // An empty mobile or a missing context defaults to true, meaning a first login.
        if (!TextUtils.isEmpty(mobile) && this.context != null) {
            return JsBridgeUtils.isFirstLogin(this.context, mobile);
        }
        return true;
    }

    /**
     * 获取网络
     */
    @JavascriptInterface
    public String getNetState() {
        if (this.context == null) {
            // The page receives the literal text "null", not a null value.
            return "null";
        }
        return NetworkUtil.getNetState(this.context);
    }


    @JavascriptInterface
    public void loginSuccess(String params) {
        JSONObject resultJsonObject = null;
        if (!TextUtils.isEmpty(params)) {
            // The page's params are decrypted with the app secret; empty params or a failed
            // decryption end the login with -7005.
            resultJsonObject = JsBridgeUtils.decryptResultJson(params, SdkConfig.getAppSecret());
        }
        if (resultJsonObject == null) {
            loginCallback.onLoginFailed(-7005);
            return;
        }
        AuthResult result = JsBridgeUtils.parseAuthResult(resultJsonObject);
        boolean isConflict = false;
        // A conflict means a successful result whose openId is already among the saved openIds;
        // the page then runs checkUserLogin('true') and the callback is not invoked.
        if (result == null || result.result != 0 || !JsBridgeUtils.containsOpenId(SdkConfig.getSavedOpenIds(), result.openId)) {
            isConflict = false;
        } else {
            isConflict = true;
        }
        if (isConflict) {
            String runUrl = "javascript:checkUserLogin('true')";
            JsBridgeUtils.loadUrl(this.context, runUrl, this.webView, 200);
        } else {
            // If an app secret is configured, a successful result without a mobile is treated as a
            // failure with -7005.
            if (result != null && !TextUtils.isEmpty(SdkConfig.getAppSecret()) && result.result == 0 && TextUtils.isEmpty(result.mobile)) {
                loginCallback.onLoginFailed(-7005);
                return;
            }
            if (result != null) {
                // 保存openId
                AccountStorage.saveOpenId(this.context, result.openId, SdkConfig.getAppId());
            }
            loginCallback.onLoginSuccess(AuthResult.toModel(result));
        }

    }

    @JavascriptInterface
    public void loginWay(String loginWay) {
        try {
            // Invalid JSON keeps the previous value, while valid JSON without loginWay sets it to
            // "".
            JSONObject jsonObject = new JSONObject(loginWay);
            JSKitOnClient.loginWay = jsonObject.optString("loginWay");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void methodWithJsonPara(String parametersJson) {
        try {
            JSONObject jsonObject = new JSONObject(parametersJson);
            // -5000 only shows the page's message as a toast
            if (-5000 == jsonObject.optInt("result")) {
                String jtoastmsg = jsonObject.optString("msg");
                if (!TextUtils.isEmpty(jtoastmsg)) {
                    ToastUtil.show(context, jtoastmsg);
                }
                return;
            }
            // All codes other than -5000 go to the callback; a missing result field arrives as 0
            // because optInt defaults to it.
            loginCallback.onResult(jsonObject.optInt("result"), jsonObject.optString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void preGetMobile(String callBackName) {
        // Parameters are verified before any work starts; on failure the page gets -730001, and
        // the log for this reqId records the rejected parameters and is reported.
        String waitParams = this.loginCallback.getRequestParams();
        String reqId = DeviceInfoUtil.getRequestId();
        LogReporter.record(reqId).setAction("js_preGetMobile");
        if (!NumberVerifier.verify(waitParams)) {
            // 请求参数错误
            JSONObject response = new JSONObject();
            try {
                response.put("result", -730001);
                response.put("msg", ErrorMessageUtil.getMessage(-730001));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsBridgeUtils.loadUrl(context, "javascript:preGetMobileUtil.callBackGetMobile('" + response.toString() + "')", this.webView, 200);
            LogReporter.record(reqId).setResultCode(-730001)
                    .setErrorInfo("verify error " + waitParams)
                    .setMessage(ErrorMessageUtil.getMessage(-730001));
            LogReporter.report(context, reqId);
            return;
        }
        // The lookup runs on a new thread with this bridge, the page callback name and the reqId,
        // so the JavaScript call returns at once.
        new Thread(new PreGetMobileTask(this, callBackName, reqId)).start();

    }

    @JavascriptInterface
    public void redirectJs(String url) {
        try {
            JSONObject jsonObject = new JSONObject(url);
            // getString throws when toUrl is missing; the exception is caught below and nothing
            // loads.
            String toUrl = jsonObject.getString("toUrl");
            String fromUrl = this.loginCallback.getCurrentUrl();
            if (toUrl != null && !toUrl.startsWith("http") && !TextUtils.isEmpty(fromUrl)) {
                // A relative target is resolved against the current page's directory; for example,
                // .../a/login.html plus sms_login.html gives .../a/sms_login.html.
                toUrl = fromUrl.substring(0, fromUrl.lastIndexOf('/') + 1) + toUrl;
            }
            // Only http or https targets on the same host as the current page are loaded; anything
            // else is dropped without a reply.
            if (!isWebUrl(toUrl) || !isSameHost(toUrl, fromUrl)) {
                return;
            }
            JsBridgeUtils.loadUrl(this.context, toUrl, this.webView, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The scheme is compared case-insensitively after trimming, so a value like HTTPS is also
        // accepted.
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private static boolean isSameHost(String url, String baseUrl) {
        // A backslash anywhere in the target, or an empty base URL, rejects the target before any
        // host is parsed.
        if (TextUtils.isEmpty(baseUrl) || url.indexOf('\\') >= 0) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        // A URL with no host, such as a bare path, yields null and counts as a different host.
        return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl.trim()).getHost());
    }

    /**
     * 认证H5SDK js接口, 参数为JSON: ri, rt(int), tt(int), p, msg, api, ep
     */
    @JavascriptInterface
    public void reportLog(String params) {
        String ri = "";
        String api = "";
        String p = "";
        String ep = "";
        // rt and tt stay -1 when missing; since rt is read first, a missing rt also leaves tt at
        // -1.
        int rt = -1;
        int tt = -1;
        String msg = "";
        try {
            // Invalid JSON aborts before anything is recorded, so no log is reported.
            JSONObject jsonObject = new JSONObject(params);
            ri = jsonObject.optString("ri");
            api = jsonObject.optString("api");
            p = jsonObject.optString("p");
            ep = jsonObject.optString("ep");
            msg = jsonObject.optString("msg");
            try {
                rt = jsonObject.getInt("rt");
                tt = jsonObject.getInt("tt");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The entry is keyed by ri, so the report call must use the same ri to send what was
            // just recorded.
            LogReporter.record(ri).setResultCode(rt).setMessage(msg).setApi(api)
                    .setTotalTime(tt).setParams(p).setErrorInfo(ep).setDeviceId(DeviceInfoUtil.getLogDeviceId(context))
                    .setNetState(NetworkUtil.getNetState(context));

            LogReporter.report(context, ri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
