/*
 * Exposes a JavaScript bridge to the mini authorization web page. Its scripts can read device and
 * access-code data, report logs, open pages on the same host and hand login results back to the
 * native page host. The main flow runs through per-instance state. encryptParams encrypts the
 * request parameters natively and replaces encryptKey. decryptResult uses that key to decrypt the
 * server reply and stores authResult and tokenId. autoLoginSuccess later delivers authResult to
 * pageHost and clears it. Replies to the page are JSON strings, either returned directly or pushed
 * through javascript: URLs loaded into webView.
 */
package cn.com.chinatelecom.account.lib.mini.h5api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import cn.com.chinatelecom.account.sdk.auth.model.AccessCodeData;
import cn.com.chinatelecom.account.sdk.auth.model.TokenResult;
import cn.com.chinatelecom.account.sdk.auth.util.DeviceDataUtil;
import cn.com.chinatelecom.account.sdk.auth.util.ResultDecryptor;
import cn.com.chinatelecom.account.core.sdk.config.SdkConfig;
import cn.com.chinatelecom.account.sdk.base.config.callback.ResultNotifier;
import cn.com.chinatelecom.account.sdk.base.util.ByteDecoder;
import cn.com.chinatelecom.account.sdk.common.crypto.CipherUtil;
import cn.com.chinatelecom.account.core.log.LogReporter;
import cn.com.chinatelecom.account.sdk.ui.page.AuthPageCallback;
import cn.com.chinatelecom.account.sdk.auth.view.AuthWebView;
import cn.com.chinatelecom.account.sdk.verify.MsisdnVerifier;
import cn.com.chinatelecom.account.lib.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.JsBridgeUtils;
import cn.com.chinatelecom.account.lib.utils.NetworkUtil;
import cn.com.chinatelecom.account.lib.app.utils.ClientInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.ToastUtil;
import cn.com.chinatelecom.account.lib.app.utils.ErrorMessageUtil;
import cn.com.chinatelecom.account.lib.app.utils.AccountStorage;
import cn.com.chinatelecom.account.lib.app.utils.UiUtil;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.com.chinatelecom.account.lib.base.entities.UBInfo;
import cn.com.chinatelecom.account.lib.base.h5api.BaseJsBridge;
import cn.com.chinatelecom.account.lib.base.manager.AccessCodeManager;
import cn.com.chinatelecom.account.lib.base.manager.AppInfoProvider;
import cn.com.chinatelecom.account.lib.base.manager.SessionManager;
import cn.com.chinatelecom.account.lib.base.utils.Helper;
import cn.com.chinatelecom.account.lib.mini.ui.MiniAuthActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class JSKitOnClientMini extends BaseJsBridge {
    /**
     * Used both for system services and as the Activity finished in basicLoginCallBack, so it must
     * be an Activity when that method runs.
     */
    Context context;

    AuthWebView webView;

    /**
     * Set only by a successful decryptResult and read by autoLoginSuccess. Null means there is no
     * usable token, and autoLoginSuccess then reports -8102 to the page instead.
     */
    private AuthResultModel authResult = null;
    /**
     * Starts as a hash of the app key and is replaced by the "k" value each time encryptParams
     * succeeds, so decryptResult must follow the encryptParams call that produced the matching
     * key.
     */
    private String encryptKey;
    /**
     * Holds the token id of the last successful decryptResult. It is not reset on failure, so
     * autoLoginSuccess saves whichever id was stored last.
     */
    private String tokenId = "";


    private AuthPageCallback pageHost;

    public JSKitOnClientMini(Context context, AuthPageCallback pageHost,AuthWebView webView) {
        super(context);
        this.context = context;
        this.pageHost = pageHost;
        this.webView = webView;
        this.encryptKey = CipherUtil.hash(SdkConfig.getAppKey());
    }

    /**
     * Static, so one value is shared by every bridge instance.
     */
    private static String loginWay="";

    /**
     * Byte-encoded labels decoded by ByteDecoder in encryptParams. They are placed, in order,
     * before the top class, reqId, deviceId and guid values.
     */
    private static final byte[][] encodedLabels = {
            {44, 126, 101, 122, 73, 102, 107, 121, 121, 55},
            {44, 120, 111, 123, 67, 110, 55},
            {44, 110, 111, 124, 99, 105, 111, 67, 110, 55},
            {44, 109, 127, 99, 110, 55}};

    @Override
    @JavascriptInterface
    public String getClassName() {
        // Returns a fixed name that differs from this class's own simple name.
        return "JSKitOnClient";
    }

    @Override
    @JavascriptInterface
    public String getDeviceData() {
        return DeviceDataUtil.getDeviceData(context);
    }

    @Override
    @JavascriptInterface
    public String getUserGUID() {
        return DeviceInfoUtil.getUserGUID(context);
    }

    @Override
    @JavascriptInterface
    public String getCurrTimeStamp() {
        return Long.toString(System.currentTimeMillis());
    }

    @JavascriptInterface
    public void basicLoginCallBack(String str) {
        // Any other value, including null or empty, leaves the model at its defaults before it is
        // passed to the notifier.
        AuthResultModel loginResult = new AuthResultModel();
        if (!TextUtils.isEmpty(str) && str.equals("triggerByClick")) {
            loginResult.result = -8994014;
            loginResult.msg = ErrorMessageUtil.getMessage(-8994014);
        } else if (!TextUtils.isEmpty(str) && str.equals("triggerByAuto")) {
            loginResult.result = -899405;
            loginResult.msg = ErrorMessageUtil.getMessage(-899405);
        }
        ((Activity) context).finish();

        // finish() is called before the notification, so the result is sent while the activity is
        // already closing.
        ResultNotifier.notifyResult(loginResult, true);
    }

    @JavascriptInterface
    public void callClientKeyBoard(String str) {
        // Focus moves into the web view first so the toggled soft keyboard targets it. Failures
        // from the input service are only printed.
        webView.requestFocus(View.FOCUS_DOWN);
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            inputManager.isActive();
        }catch (Exception e) { e.printStackTrace(); }

    }

    @JavascriptInterface
    public boolean getFirstLoginByMobile(String str) {
        // 根据手机号是否是第一次登陆，返回true 表示第一次登陆false表示非第一次登陆
        if (!TextUtils.isEmpty(str)) {
            // Returns true when the number is empty or no context exists, treating the caller as a
            // first-time login.
            if (context != null) {
                return JsBridgeUtils.isFirstLogin(context, str);
            }
        }
        return true;
    }

    @JavascriptInterface
    public void reportLog(String logInfo) {
        try {
            JSONObject jsonObject = new JSONObject(logInfo);
            String reqId = jsonObject.optString("ri");
            String api = jsonObject.optString("api");
            String params = jsonObject.optString("p");
            String errorPage = jsonObject.optString("ep");
            String msg = jsonObject.optString("msg");
            // rt and tt default to -1. If rt is missing, both stay -1; if only tt is missing, rt
            // keeps its parsed value.
            int rt = -1;
            int tt = -1;
            try{
                rt = jsonObject.getInt("rt");
                tt = jsonObject.getInt("tt");
            }catch (Exception e) { e.printStackTrace(); }

            // Fills the log entry keyed by ri and then reports it. Malformed logInfo JSON aborts
            // before anything is reported.
            LogReporter.getEntry(reqId)
                    .setResultCode(rt)
                    .setMessage(msg)
                    .setApi(api)
                    .setTotalTime(tt)
                    .setParams(params)
                    .setErrorDetail(errorPage)
                    .setDeviceId(DeviceInfoUtil.getLogDeviceId(context))
                    .setNetworkType(NetworkUtil.getNetworkType(context));
            LogReporter.report(context, reqId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String decryptResult(String str) {
        // Null becomes empty so the decryptor always receives a string.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        TokenResult aesResult = ResultDecryptor.decrypt(str, encryptKey);
        // Success needs result 0 plus a non-empty access token and openId. Anything else falls
        // through to the failure path below.
        if (aesResult != null && aesResult.result == 0 && !TextUtils.isEmpty(aesResult.accessToken)
                && !TextUtils.isEmpty(aesResult.openId)) {
            String accessCode = SdkConfig.getAccessCode();
            String openId = SdkConfig.getOpenId();
            // When an access code and openId are already configured and differ from the decrypted
            // openId, the token is rejected with -710002 and authResult is cleared, so a later
            // autoLoginSuccess reports failure.
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessCode) && !openId.equals(aesResult.openId)) {
                authResult = null;
                return JsBridgeUtils.buildResult(-710002,
                        "",
                        "",
                        "token失效的账号的openid与免密认证的不一致",
                        ClientInfoUtil.getClientInfo(context),
                        false,
                        NetworkUtil.getNetworkName(context),
                        "false").toString();
            }
            authResult = TokenResult.toAuthResult(aesResult);
            // tokenId is kept for autoLoginSuccess, which saves it after delivering the result.
            tokenId = aesResult.tokenId;
            JSONObject resultObj = JsBridgeUtils.buildResult(0, aesResult.account,
                    JsBridgeUtils.formatTokenId(tokenId),
                    ErrorMessageUtil.getMessage(0),
                    ClientInfoUtil.getClientInfo(context),
                    JsBridgeUtils.isSameAccount(SdkConfig.getLoginOpenId(), aesResult.openId),
                    NetworkUtil.getNetworkName(context),
                    "");
            // The token result is persisted with the current app id and key before the JSON is
            // returned to the page.
            AccessCodeManager.saveTokenResult(context, SdkConfig.getAppId(), SdkConfig.getAppKey(), aesResult);
            return resultObj.toString();
        }

        // Failure path: the raw input is recorded and any earlier authResult is dropped.
        SessionManager.recordDecryptFailure(context, str);
        authResult = null;
        int result = -710001;
        String msg = "";
        if (aesResult != null) {
            // A null decrypt yields -710001 with an empty message. A result of 0 that failed the
            // token checks also maps to -710001, with the looked-up message. Any other code passes
            // through with its own msg, so result 5 returns code 5 and aesResult.msg.
            result = aesResult.result == 0 ? -710001 : aesResult.result;
            msg = aesResult.result == 0 ? ErrorMessageUtil.getMessage(-710001) : aesResult.msg;
        }

        JSONObject resultObj = JsBridgeUtils.buildResult(result,
                "",
                "",
                msg,
                ClientInfoUtil.getClientInfo(context),
                false,
                NetworkUtil.getNetworkName(context),
                "");
        // 返回给前端使用
        return resultObj.toString();
    }

    // Appends app and request info to the device params, encrypts them natively
    // and keeps the returned key for decryptResult.
    @JavascriptInterface
    public String encryptParams(String str) {
        try {
            // Null or empty input becomes "", which makes the JSONObject constructor throw, so the
            // method returns "" in that case.
            String paramStr = TextUtils.isEmpty(str) ? "" : str;
            JSONObject json = new JSONObject(paramStr);
            String reqId = json.optString("reqId");
            String deviceId = json.optString("deviceId");
            String guid = json.optString("guid");
            String accessCode = json.optString("accessCode");
            String networkAuthParams = json.optString("networkAuthParams");
            // The buffer holds the device params followed by four label/value pairs: top class,
            // reqId, deviceId, guid. Missing JSON fields contribute empty strings.
            StringBuffer buffer = new StringBuffer().append(DeviceDataUtil.buildDeviceParams(context, networkAuthParams))
                    .append(ByteDecoder.decode(encodedLabels[0])).append(UBInfo.getTopClass(context))
                    .append(ByteDecoder.decode(encodedLabels[1])).append(reqId)
                    .append(ByteDecoder.decode(encodedLabels[2])).append(deviceId)
                    .append(ByteDecoder.decode(encodedLabels[3])).append(guid);
            String phoneNumber = AccessCodeManager.getPhoneNumber(accessCode);
            // The constant 2 fills the operator parameter, and the timestamp comes from
            // SessionManager rather than the system clock.
            String encrypted = Helper.cinetw(context, SdkConfig.getAppId(),
                    SdkConfig.getAppKey(), accessCode, phoneNumber, 2, SessionManager.getTimestamp(context), buffer.toString());
            JSONObject encryptedObj = new JSONObject(encrypted);
            // A reply without a "p" object throws here and ends in the catch, which returns "" and
            // leaves encryptKey unchanged.
            String params = encryptedObj.optJSONObject("p").toString();
            encryptKey = encryptedObj.optString("k").toString();
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @JavascriptInterface
    public void autoLoginSuccess() {
        // Stored access-code data is cleared before either branch runs, so it is gone even when
        // the login failed.
        AccessCodeManager.setAccessCodeData(null);
        if (authResult != null) {
            AccountStorage.saveOpenId(context, authResult.openId, SdkConfig.getAppId());
            pageHost.onAuthResult(authResult);
        } else {
            JSONObject resultObj = new JSONObject();
            try {
                resultObj.put("result", -8102);
                resultObj.put("msg", ErrorMessageUtil.getMessage(-8102));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The result JSON is embedded between single quotes as the argument of
            // preGetMobileUtil.callBackGetMobile in a javascript: URL.
            String js = "javascript:preGetMobileUtil.callBackGetMobile('" + resultObj.toString() + "')";
            JsBridgeUtils.loadUrl(context, js, webView, 200L);
        }
        // authResult is cleared and login state reset after every call, so a second call without a
        // new decryptResult takes the -8102 branch.
        authResult = null;
        JsBridgeUtils.clearLoginState(context);
        JsBridgeUtils.saveTokenId(context, tokenId);
    }

    @JavascriptInterface
    public void loginSuccess(String loginInfo) {
        JSONObject aesPara = null;
        if (!TextUtils.isEmpty(loginInfo)) {
            // Decrypts with the raw app key, unlike decryptResult, which uses encryptKey.
            aesPara = JsBridgeUtils.decryptLoginInfo(loginInfo, SdkConfig.getAppKey());
        }
        if (aesPara != null) {
            TokenResult aesResult = JsBridgeUtils.parseTokenResult(aesPara);
            boolean isLoginNow = true;
            // When the decrypted account matches the logged-in openId, the page is told through
            // checkUserLogin('true') and no result reaches pageHost.
            if (aesResult != null && aesResult.result == 0
                    && JsBridgeUtils.isSameAccount(SdkConfig.getLoginOpenId(), aesResult.openId)) {
                String js = "javascript:checkUserLogin('true')";
                JsBridgeUtils.loadUrl(context, js, webView, 200L);
                isLoginNow = false;
            }

            if (isLoginNow) {
                // With an app key set, a result of 0 without an access token is reported as -7005
                // and nothing is saved.
                if (aesResult != null && !TextUtils.isEmpty(SdkConfig.getAppKey()) && aesResult.result == 0 && TextUtils.isEmpty(
                        aesResult.accessToken)) {
                    pageHost.onAuthError(-7005);
                    return;
                }

                if (aesResult != null) {
                    AccountStorage.saveOpenId(context, aesResult.openId, SdkConfig.getAppId());
                }
                // Also reached when aesResult is null or carries a non-zero result, so pageHost
                // receives whatever toAuthResult builds from it.
                pageHost.onAuthResult(TokenResult.toAuthResult(aesResult));
            }
            return;
        }

        // Empty input and a failed decrypt both end here.
        pageHost.onAuthError(-7005);
    }



    @JavascriptInterface
    public void loginWay(String jsonStr) {
        try{
            JSONObject mjson =new JSONObject(jsonStr);
            // Writes the static field, so every bridge instance sees the new value. Invalid JSON
            // leaves the old value unchanged.
            this.loginWay=mjson.optString("loginWay");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void methodWithJsonPara(String jsonStr) {
        JSONObject mjson;
        try {
            mjson = new JSONObject(jsonStr);
            // -5000 only shows a non-empty msg as a toast and never reaches pageHost. Every other
            // code is forwarded, including a missing result, which optInt reads as 0.
            if (-5000 == mjson.optInt("result")) {
                if (!TextUtils.isEmpty(mjson.optString("msg"))) {
                    ToastUtil.show(context, mjson.optString("msg"));
                }
            } else {
                pageHost.onResult(mjson.optInt("result"), mjson.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void preGetMobile(String str) {
        // The verify parameter must pass MsisdnVerifier before any background work. On failure,
        // -730001 is sent to the page callback and logged under the same request id.
        String verifyMsisdn = pageHost.getVerifyParam();
        // This request id keys the log entry that PreGetMobileTask continues.
        String curTime = DeviceInfoUtil.getRequestId();
        LogReporter.getEntry(curTime).setAction("js_mini_preGetMobile").setNetworkType(NetworkUtil.getNetworkType(context))
                .setDeviceId(DeviceInfoUtil.getLogDeviceId(context));
        if (!MsisdnVerifier.verify(verifyMsisdn)) {
            JSONObject resultObj = new JSONObject();
            try {
                resultObj.put("result", -730001);
                resultObj.put("msg", ErrorMessageUtil.getMessage(-730001));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String js = "javascript:preGetMobileUtil.callBackGetMobile('" + resultObj.toString() + "')";
            JsBridgeUtils.loadUrl(context, js, webView, 200L);
            LogReporter.getEntry(curTime).setResultCode(-730001).setErrorDetail("verify error " + verifyMsisdn)
                    .setMessage(ErrorMessageUtil.getMessage(-730001));
            LogReporter.report(context, curTime);
            return;
        }

        // The lookup runs on a new thread that receives this bridge, the raw argument and the
        // request id.
        new Thread(new PreGetMobileTask(this, str, curTime)).start();
    }

    @JavascriptInterface
    public void redirectJs(String prarmStr) {
        try {
            JSONObject json = new JSONObject(prarmStr);
            String toURl = json.getString("toUrl");
            String nowUrl = pageHost.getCurrentUrl();
            if (toURl != null && !toURl.startsWith("http") && !TextUtils.isEmpty(nowUrl)) {
                nowUrl = nowUrl.substring(0, nowUrl.lastIndexOf('/') + 1);
                toURl = nowUrl + toURl;
            }
            // The URL is loaded only when the resolved target stays on the current host. A missing
            // toUrl throws and is caught.
            if (!isSameSiteTarget(toURl, pageHost.getCurrentUrl())) {
                return;
            }
            JsBridgeUtils.loadUrl(context, toURl, webView, 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isWebScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private static String normalizedHost(Uri uri) {
        String host = uri.getHost();
        return host == null ? "" : host.toLowerCase(Locale.US);
    }

    private static boolean isSameSiteTarget(String target, String currentUrl) {
        if (target == null) {
            return false;
        }
        Uri targetUri = Uri.parse(target);
        String scheme = targetUri.getScheme();
        if (scheme == null) {
            return false;
        }
        if (TextUtils.isEmpty(currentUrl)) {
            return isWebScheme(scheme);
        }
        Uri currentUri = Uri.parse(currentUrl);
        String currentScheme = currentUri.getScheme();
        boolean schemeMatches = scheme.equalsIgnoreCase(currentScheme)
                || (isWebScheme(scheme) && isWebScheme(currentScheme));
        return schemeMatches && normalizedHost(targetUri).equals(normalizedHost(currentUri));
    }

    @Override
    @JavascriptInterface
    public void delAccessCodeData() {
        AccessCodeManager.setAccessCodeData(null);
    }

    @JavascriptInterface
    public String getAccessCodeData() {
        // With no stored data, the method returns an empty JSON object, "{}".
        AccessCodeData authData = AccessCodeManager.getAccessCodeData();
        JSONObject resultObj = new JSONObject();
        if (authData != null) {
            try {
                resultObj.put("accessCode", authData.accessCode);
                resultObj.put("accessCodeVaildTime", authData.validTime);
                resultObj.put("encryptMobile", authData.encryptMobile);
                resultObj.put("accessOperator", authData.accessOperator);
                resultObj.put("accessCodeCreateTime", authData.createTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return resultObj.toString();
    }

    @JavascriptInterface
    public String getClientInitData() {
        // Device data is encrypted with the app key before it is sent to the page.
        String deviceData = DeviceDataUtil.getEncryptedDeviceData(context, SdkConfig.getAppKey());
        AccessCodeData authData = AccessCodeManager.getAccessCodeData();

        String theCurrentUrl = pageHost.getCurrentUrl();
        final String whichPage;
        // The page type is chosen from the current URL path, and any unmatched URL falls back to
        // autoLogin.
        if(theCurrentUrl.contains("/mini_auto_login.html")){
            whichPage="autoLogin";
        }else if(theCurrentUrl.contains("/mini_sms_login.html")){
            whichPage="smsLogin";
        }else if(theCurrentUrl.contains("/mini_login.html")){
            whichPage="accountLogin";
        }else{
            whichPage="autoLogin";
        }
        return JsBridgeUtils.buildClientInitData(context, SdkConfig.getAppId(), SdkConfig.getClientType(), deviceData,
                SdkConfig.getPageConfig(), Boolean.toString(SdkConfig.isOptionEnabled()), SdkConfig.getOpenId(), authData, whichPage,AppInfoProvider.getAppInfo(),SdkConfig.getThemeConfig(),SdkConfig.getExtraConfig(),MiniAuthActivity.class.getName());
    }

    @JavascriptInterface
    public int getMiniScreenHeight() {

        // A null screen size falls back to 400. The y value is treated as dp, converted to pixels,
        // then truncated to an int.
        Point screenPoint = pageHost.getScreenSize();
        float viewHeight;
        if (null != screenPoint) {
            viewHeight = UiUtil.dipToPx(context, screenPoint.y);
        } else {
            viewHeight = UiUtil.dipToPx(context, 400.0F);
        }

        return (int) viewHeight;
    }

    @Override
    @JavascriptInterface
    public void hideClientKeyBoard() {
        UiUtil.hideKeyboard(context);
    }

    @Override
    @JavascriptInterface
    public String isNetworkAvailable(String str) {
        // Returns the strings "true" or "false" rather than a boolean, and ignores its argument.
        return ClientInfoUtil.isNetworkAvailable(context) ? "true" : "false";
    }
}
