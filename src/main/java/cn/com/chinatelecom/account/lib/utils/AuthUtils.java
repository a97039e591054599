/*
 * Static helpers for an account-authorization flow. Most of them move data between app manifest
 * metadata, JSON objects and URL query strings. buildAuthParams reads the AuthActivity metadata
 * and packs it, with device and access-code data, into the request JSON. parseReturnParas chains
 * into decryptReturnParas and parseQueryToJson to turn an encrypted server reply into flat JSON.
 * The static loginWay field is shared by getLoginWay and buildAuthParams, and the last call
 * decides its value. loadUrlOnMainThread keeps one lazily created main-looper Handler for all
 * calls.
 */
package cn.com.chinatelecom.account.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.chinatelecom.account.lib.crypto.ApiClient;
import cn.com.chinatelecom.account.lib.manage.AuthApi;
import cn.com.chinatelecom.account.lib.model.AuthResultBean;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.com.chinatelecom.account.lib.model.PreGetMobileResModel;
import cn.com.chinatelecom.account.lib.model.CodeResultModel;
import cn.com.chinatelecom.account.lib.ui.AuthActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权相关类
 *
 */
public class AuthUtils {

    private static final String TAG = AuthUtils.class.getSimpleName();

    /**
     * Created on the first loadUrlOnMainThread call with a non-null context, then reused.
     */
    private static Handler mainHandler = null;

    /**
     * Holds raw metadata after getLoginWay but mapped codes such as "2|1" after buildAuthParams,
     * so readers see whichever call ran last.
     */
    private static String loginWay = "";

    /**
     * 将授权结果JSON解析为AuthResultBean
     *
     * @param jsonObject
     */
    public static AuthResultBean parseAuthResult(JSONObject jsonObject) {
        // A null input still yields a bean; missing keys fall back to opt defaults, so numbers
        // become 0 and strings become "".
        AuthResultBean result = new AuthResultBean();
        if (jsonObject != null) {
            //parse result json
            try {
                result.result = jsonObject.optInt("result");
                result.msg = jsonObject.optString("msg");
                result.accessToken = jsonObject.optString("accessToken");
                result.atExpiresIn = jsonObject.optLong("atExpiresIn");
                result.refreshToken = jsonObject.optString("refreshToken");
                result.rfExpiresIn = jsonObject.optLong("rfExpiresIn");
                result.timeStamp = jsonObject.optLong("timeStamp");
                result.desenPhone = jsonObject.optString("desenPhone");
                result.status = jsonObject.optString("status");
                result.openId = jsonObject.optString("openId");
                result.loginMode = jsonObject.optString("loginMode");
                result.confirmCode = jsonObject.optString("confirmCode");
                result.ipRiskRating = jsonObject.optString("ipRiskRating");
                result.userRiskRating = jsonObject.optString("userRiskRating");


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getLoginWay(Context context){
        try{
            // On any exception the field keeps its previous value, so the method returns whatever
            // the last call stored, starting with "".
            loginWay = (String) AppMetaUtil.getMetaData(context, AuthActivity.class.getName(), "CTA_AUTH_LOGIN_WAY");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return loginWay;
    }

    /**
     * 构建授权关键字json
     *
     * @param context
     * @param appkey
     * @param hasAt
     * @return
     */
    public static String buildAuthParams(Context context, String appkey, String hasAt
            , String deviceId, String loginMode, String modifyAccount, String tokenAccount, CodeResultModel codeResultModel, String firstLoginMode, boolean isAuthorize) {
        String appName = AppMetaUtil.getAppName(context, context.getPackageName());
        String hideTop = "";
        String type = "";
        String showThirdLogin = "";
        String isBasicApp = "";
        String basicLoginTxt = "";
        // The online type depends on isAuthorize, so the same device can report different values
        // for authorize and non-authorize requests.
        String onlineType = NetworkUtil.getOnlineType(context, isAuthorize);
        try {
            String clazName = AuthActivity.class.getName();
            // All metadata reads share one try, so an exception in any read skips the ones after
            // it and leaves their "" defaults in place.
            loginWay = (String) AppMetaUtil.getMetaData(context, clazName, "CTA_AUTH_LOGIN_WAY");
            boolean isHide = (Boolean) AppMetaUtil.getMetaData(context, clazName, "CTA_AUTH_HIDE_TOP");
            hideTop = isHide ? "true" : "false";
            type = (String) AppMetaUtil.getMetaData(context, clazName, "CTA_AUTH_ACCOUNT_TYPE");

            showThirdLogin = (String) AppMetaUtil.getMetaData(context, clazName, "CTA_AUTH_SHOW_THIRD_LOGIN");
            boolean isBConfig = (Boolean) AppMetaUtil.getMetaData(context, clazName, "CTA_AUTH_BASIC_APP");
            isBasicApp = isBConfig ? "true" : "false";
            basicLoginTxt= (String) AppMetaUtil.getMetaData(context, clazName, "CTA_AUTH_BASIC_LOGIN_TXT");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Maps the manifest tokens to numeric codes while keeping their order, e.g. "zm|dm"
        // becomes "1|2"; null or any unrecognised value becomes "2".
        switch (loginWay == null ? "" : loginWay){
            case "dm|zm":
                loginWay = "2|1";
                break;
            case "zm|dm":
                loginWay = "1|2";
                break;
            case "dm":
                loginWay = "2";
                break;
            case "zm":
                loginWay = "1";
                break;
            default:
                loginWay = "2";
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put("loginway", TextUtils.isEmpty(loginWay)?"2": loginWay);
            jo.put("accounttype", TextUtils.isEmpty(type) ? "mobile" : type);
            jo.put("networktype", NetworkChecker.getNetworkType(context));
            jo.put("logincache", false);
            jo.put("deviceid", TextUtils.isEmpty(deviceId) ? "" : deviceId);
            jo.put("appkey", appkey);
            jo.put("appname", appName);
            jo.put("showthirdlogin", TextUtils.isEmpty(showThirdLogin) ? "" : showThirdLogin);
            jo.put("hidetop", TextUtils.isEmpty(hideTop) ? "false" : hideTop);
            jo.put("hasat", hasAt);
            jo.put("onlinetype", onlineType);
            jo.put("basicapp", TextUtils.isEmpty(isBasicApp)?"false":isBasicApp);
            // Uses a built-in default label when CTA_AUTH_BASIC_LOGIN_TXT is missing or empty.
            jo.put("basiclogintxt", TextUtils.isEmpty(basicLoginTxt)? "\u5176\u4ed6\u767b\u5f55\u65b9\u5f0f":basicLoginTxt);
            jo.put("jointway", "Android SDK");
            jo.put("jointversion", "v3.2.2");
            jo.put("operator", DeviceInfoUtil.getOperatorType(context));
            jo.put("modifyAccount", modifyAccount);
            jo.put("tokenAccount", tokenAccount);
            jo.put("loginMode", loginMode);

            // Without a cached access code the same five keys are still sent as empty strings, so
            // the payload always has the same shape.
            if(codeResultModel != null) {
                // An exception while copying the code fields leaves only the keys put so far, and
                // firstLoginMode is still added afterwards.
                try {
                    jo.put("accessCode", codeResultModel.acode);
                    jo.put("accessCodeCreateTime", codeResultModel.mSaveTime);
                    jo.put("accessCodeVaildTime", codeResultModel.mExpiredTime);
                    jo.put("encryptMobile", codeResultModel.number);
                    jo.put("accessOperator", codeResultModel.operatorType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                jo.put("accessCode", "");
                jo.put("accessCodeCreateTime", "");
                jo.put("accessCodeVaildTime", "");
                jo.put("encryptMobile", "");
                jo.put("accessOperator", "");
            }
            jo.put("firstLoginMode", firstLoginMode);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * 合并参数
     *
     * @param params
     * @return
     */
    public static String joinParams(Map<String, String> params) {
        // Uses "/" as the key/value separator.
        return joinParams(params, "/");
    }

    /**
     * 合并参数
     * @param params
     * @param separator
     * @return
     */
    public static String joinParams(Map<String, String> params, String separator) {
        StringBuilder sb = new StringBuilder();
        if (null != params && !params.isEmpty()) {
            // An empty or null separator also falls back to "/".
            if (TextUtils.isEmpty(separator)) {
                separator = "/";
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Every entry, the first included, is preceded by a space, e.g. {k=v} gives "
                // k/v"; entries follow the map's iteration order.
                sb.append(" ").
                        append(entry.getKey()).
                        append(separator).
                        append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * 封装结果信息
     *
     * @param result
     * @param status
     * @param mobile
     * @param msg
     * @param netType
     * @param isUseAuth
     * @return
     */
    public static JSONObject buildResultJson(int result, String status, String mobile, String msg, String netType, boolean isUseAuth, String onlineType, String tokenAccount) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", result);
            jo.put("status", status);
            jo.put("mobile", mobile);
            jo.put("msg", msg);
            jo.put("networktype", netType);
            jo.put("onlinetype", onlineType);
            // Stored as the string "true" or "false", not as a JSON boolean.
            jo.put("islogin", Boolean.toString(isUseAuth));
            jo.put("isTokenAccount", tokenAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jo;
    }


    /**
     * uri query参数转json
     *
     * @param uri url或者query部分
     * @return
     */
    public static JSONObject parseQueryToJson(String uri) {
        JSONObject jo = null;
        if (!TextUtils.isEmpty(uri)) {
            jo = new JSONObject();
            // Full URLs are reduced to their still-encoded query part; if the URL has no query the
            // split below throws, and the method returns null.
            if (uri.startsWith("http")) {
                try {
                    uri = Uri.parse(uri).getEncodedQuery();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                String[] arrys = uri.split("&");
                for (String pair : arrys) {
                    // Values are kept URL-encoded. A pair with no "=" or an empty value, e.g.
                    // "a=", splits to one element and is dropped.
                    String[] keyValue = pair.split("=");
                    if (2 == keyValue.length) {
                        jo.put(keyValue[0], keyValue[1]);
                    }
                    // Only the first "=" separates key from value, e.g. "b=x=y" stores b as "x=y".
                    if (2 < keyValue.length) {
                        jo.put(keyValue[0], pair.substring(keyValue[0].length() + 1));
                    }
                }
                return jo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 解析服务端返回的returnParas并解密
     *
     * @param msg
     * @param sTime
     * @return
     */
    public static JSONObject parseReturnParas(String msg, String sTime) {
        JSONObject jo = null;
        try {
            // The reply is a JSON object whose returnParas field holds a query string; an empty
            // returnParas gives null.
            JSONObject resultJO = new JSONObject(msg);

            String returnParas = resultJO.optString("returnParas");
            if (!TextUtils.isEmpty(returnParas)) {
                jo = decryptReturnParas(returnParas, sTime);
                if (null != jo) {
                    // If the outer "result" key is missing, getInt throws after jo has been set,
                    // so the decrypted fields are returned without result and msg.
                    jo.put("result", resultJO.getInt("result"));
                    jo.put("msg", resultJO.optString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jo;
    }

    /**
     * returnParas参数解密
     * @param returnParas
     * @param sTime
     * @return
     */
    public static JSONObject decryptReturnParas(String returnParas, String sTime) {
        // Two query layers: the outer one carries the encrypted "paras" value, which is decrypted
        // with sTime and parsed again.
        JSONObject jo = parseQueryToJson(returnParas);

        if (null != jo) {
            String parasStr = jo.optString("paras");
            String decrypted = ApiClient.decryptParas(parasStr, sTime);
            // When decryption yields nothing, the outer query JSON is returned instead of the
            // inner one.
            if (!TextUtils.isEmpty(decrypted)) {
                jo = parseQueryToJson(decrypted);
            }
            if (null != jo) {
                // "mailp" is stripped from whichever JSON is returned.
                jo.remove("mailp");
            }
        }
        return jo;
    }

    /**
     * 主线程load web url
     *
     * @param context
     * @param url
     * @param web
     * @param duration
     */
    public static void loadUrlOnMainThread(final Context context, final String url, final WebView web, long duration) {
        if (null != context) {
            if (null == mainHandler) {
                // Bound to the main looper, so the posted load runs on the UI thread whatever
                // thread calls this.
                mainHandler = new Handler(Looper.getMainLooper());
            }
            if (null != mainHandler) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Re-checked when the posted task runs, not when it is posted; a null
                            // WebView makes the task do nothing.
                            if (null != context && null != web) {
                                web.loadUrl(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * string list中是否包含 整个关键字符串<br/>
     *
     * @param list
     * @param str
     * @return
     */
    public static boolean containsString(ArrayList<String> list, String str) {
        boolean isCon = false;
        if (!TextUtils.isEmpty(str) && null != list) {
            // Needs an exact match of the whole string, not a substring; an empty or null str
            // always gives false.
            for (int i = 0, size = list.size(); i < size; i++) {
                if (TextUtils.equals(list.get(i), str)) {
                    isCon = true;
                    break;
                }
            }
        }
        return isCon;
    }

    public static String maskPhone(String phoneStr){
        String mobilePhone = "";
        if (TextUtils.isEmpty(phoneStr)){
            return mobilePhone;
        }
        StringBuffer sb = new StringBuffer(phoneStr);
        // Only 11-character input is masked: characters 3 to 6 become "****", e.g. "12345678901"
        // becomes "123****8901". Any other length comes back unchanged.
        if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() == 11) {
            sb.replace(3, 7, "****");
        }
        return sb.toString();
    }
    /**
     * Fetches an access code for the SIM's number for the login page (the page's own parameters
     * are not needed for it) and gives the result as a login result: 0 when a code was fetched.
     */
    public static AuthResultModel preGetNumber(Context context, String appId, String appSecret, String pageParams) {
        PreGetMobileResModel res = new AuthApi().prefetchMobile(context, appId, appSecret);
        AuthResultModel model = new AuthResultModel();
        // Only result and msg are copied from the prefetch response; the other model fields keep
        // their defaults.
        model.result = res.result;
        model.msg = res.msg;
        return model;
    }
}
