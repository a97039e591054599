/*
 * Builds the request strings that the account SDK sends to its server, mostly by filling a string
 * map with caller arguments, device and app facts and a server-synced timestamp, then passing it
 * to ApiClient together with the same fixed codes. Some builders take a "|"-separated key list and
 * resolve each key through getDeviceParamValue, so the caller controls which device fields are
 * sent. Others hard-code their keys. buildEncryptedParamRequest additionally encrypts its map with
 * a caller key that is itself wrapped with an RSA public key. No state is kept between calls; each
 * builder reads device data fresh.
 */
package cn.com.chinatelecom.account.lib.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.crypto.ApiClient;
import cn.com.chinatelecom.account.lib.core.CryptoUtil;
import cn.com.chinatelecom.account.lib.crypto.KeyCipher;
import cn.com.chinatelecom.account.lib.manage.ServerTimeSync;
import cn.com.chinatelecom.account.lib.utils.DefaultShared;
import cn.com.chinatelecom.account.lib.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.utils.NetworkUtil;
import cn.com.chinatelecom.account.lib.utils.RsaKeys;
import cn.com.chinatelecom.account.lib.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static request builders; each method returns a finished string and can be
 * called in any order.
 */
public class RequestParamBuilder {
    /**
     * Resolves a fixed list of 18 keys through getDeviceParamValue and returns them as a JSON
     * object string; for example, both "deviceType" and "phoneModels" resolve to "mobile".
     */
    public static String buildDeviceInfoJson(final Context context) {
        JSONObject resultJSON = null;
        try {
            resultJSON = new JSONObject();
            final String param = "imsi|imei|macAddress|deviceType|phoneModels|sysVersion|networkType|mobileModel|timeStamp|system|sdkVersion|onlineType|mobileBrand|deviceId|operatorType|appSign|appName|appVersion";
            if (!TextUtils.isEmpty(param)) {
                final String[] list = param.split("\\|");
                for (int i = 0; i < list.length; i++) {
                    if (!TextUtils.isEmpty (list[i])) {
                        // With org.json, putting a null value removes the key rather than storing
                        // null, so a lookup that returns null leaves that key out.
                        resultJSON.put (list[i], getDeviceParamValue (context, list[i]));
                    }
                }
            }
        } catch (final Exception ex) {
        }
        // resultJSON is set before any call that can throw, so a failure yields a partial object
        // rather than an empty one.
        return (resultJSON == null ? new JSONObject () : resultJSON).toString();
    }

    /**
     * Collects identifiers and build facts into JSON and hands the text to ApiClient.encryptJson
     * keyed by deviceRandom; a failure while filling the object still encrypts whatever was put so
     * far.
     */
    public static String buildEncryptedDeviceInfo(final Context context, final String deviceRandom) {
        JSONObject deviceInfo = new JSONObject ();
        try {
            deviceInfo.put("imei", DeviceInfoUtil.getIMEI(context));
            deviceInfo.put("imsi", DeviceInfoUtil.getIMSI(context));
            deviceInfo.put("deviceId", DeviceInfoUtil.getDeviceId(context));
            deviceInfo.put("terminalInfo", Build.MODEL);
            deviceInfo.put("osInfo", "Android:" + Build.VERSION.RELEASE);
            deviceInfo.put("mobileBrand", Build.BRAND);
            deviceInfo.put("mobileModel", Build.MODEL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ApiClient.encryptJson (deviceInfo.toString (), deviceRandom);
    }

    /**
     * Sends the confirm code with device data; the clientId is both a map entry ("thirdAppId") and
     * an ApiClient argument.
     */
    public static String buildConfirmCodeRequest(Context context, String clientId, String deviceRandom, String confirmCode) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("confirmCode", confirmCode);
        params.put("deviceId", DeviceInfoUtil.getDeviceId(context));
        params.put("userAgent", DeviceInfoUtil.getUserAgentInstance(context));
        params.put("deviceType", "mobile");
        // Integer.toString(4) yields "4", the same value buildVersionInfoRequest writes as a
        // literal.
        params.put("deviceSrc", Integer.toString(4));
        params.put("thirdAppId", clientId);
        params.put("imei", DeviceInfoUtil.getIMEI(context));
        params.put("imsi", DeviceInfoUtil.getIMSI(context));
        params.put("terminalInfo", Build.MODEL);
        // Uses the server-synced clock rather than the device clock, as almost every builder here
        // does.
        params.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        params.put("osInfo", "Android:" + Build.VERSION.RELEASE);
        params.put("mobileBrand", Build.BRAND);
        params.put("mobileModel", Build.MODEL);
        return ApiClient.buildRequest("30020", "json", "v1.46", clientId, deviceRandom, params);
    }

    /**
     * The package name is sent under "versionCode", and a null or empty appVersion falls back to
     * "2"; this builder ends in buildRequestBody rather than buildRequest.
     */
    public static String buildVersionInfoRequest(Context context, String clientId, String deviceRandom, String packageName, String appVersion) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", packageName);
        params.put("sdkVersionCode", "v3.2.2");
        params.put("functionVersionCode", TextUtils.isEmpty(appVersion) ? "2" : appVersion);
        params.put("clientType", "1");
        params.put("deviceId", DeviceInfoUtil.getDeviceId(context));
        params.put("deviceSrc", "4");
        params.put("thirdAppId", clientId);
        // Location keys are always sent empty.
        params.put("locationX", "");
        params.put("locationY", "");
        params.put("imei", DeviceInfoUtil.getIMEI(context));
        params.put("imsi", DeviceInfoUtil.getIMSI(context));
        params.put("terminalInfo", Build.MODEL);
        params.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        params.put("osInfo", "Android:" + Build.VERSION.RELEASE);
        params.put("mobileBrand", Build.BRAND);
        params.put("mobileModel", Build.MODEL);
        return ApiClient.buildRequestBody("30020", "json", "v1.46", clientId, deviceRandom, params);
    }

    /**
     * When param is non-empty, only the listed keys are sent, each resolved by
     * getDeviceParamValue. When it is empty, a fixed set of seven keys is used instead. The map is
     * then encrypted twice over: encryptKey is wrapped with the RSA public key and also used to
     * encrypt the map text.
     */
    public static String buildEncryptedParamRequest(final Context context, final String clientId, final String deviceRandom, final String param, String bussinessType, final String encryptKey) {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(param)) {
            // split drops trailing empty pieces, and empty pieces in the middle (from "a||b") are
            // skipped by the check below.
            final String[] list = param.split("\\|");
            for (int i = 0; i < list.length; ++i) {
                if (!TextUtils.isEmpty (list[i])) {
                    map.put (list[i], getDeviceParamValue (context, list[i]));
                }
                // Runs after the generic lookup, so "bussinessType", which getDeviceParamValue
                // maps to "", is overwritten with the caller's value; swapping the two steps would
                // send "".
                switch (list[i]) {
                    case "bussinessType":
                        map.put ("bussinessType", bussinessType);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Fallback fields used when no key list is given; "system" gets the "A:" prefix while
            // osInfo elsewhere uses "Android:".
            map.put("model", Build.MODEL);
            map.put("system", "A:" + Build.VERSION.RELEASE);
            // "v3.2.2" holds no "SDK_", so replace leaves it unchanged and the value is
            // "SDK-v3.2.2".
            map.put("version", "SDK" + "-" + "v3.2.2".replace ("SDK_", ""));
            map.put("networkType", NetworkUtil.getNetworkType(context));
            map.put("onlineType", NetworkUtil.getOnlineType(context));
            map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
            map.put("bussinessType", bussinessType);
        }
        // Both start as "" so a failed encryption still produces a request, carrying empty
        // paramKey and paramStr.
        String encryptedKey = "";
        String encryptedValue = "";
        try {
            // If the RSA step throws, the symmetric step below is skipped, so both fields stay "".
            encryptedKey = KeyCipher.encrypt(encryptKey, RsaKeys.getPublicKey ());
            // The map is flattened by ApiClient.toParamString before encryption, and encryptKey
            // serves as the cipher key here.
            encryptedValue = CryptoUtil.encrypt(ApiClient.toParamString (map), encryptKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only the two encrypted fields reach ApiClient; the plain map is not sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("paramKey", encryptedKey);
        params.put("paramStr", encryptedValue);
        return ApiClient.buildRequestBody("30020", "json", "v1.46", clientId, deviceRandom, params);
    }

    /**
     * Reports the outcome of an authorization attempt. Several arguments land under different key
     * names: scope goes to "fun", cellShow to "wifiSwitch", flow to "switchTime", accessCode to
     * "type", cacheToken to "accessCode" and transactionId to "bussinessType".
     */
    public static String buildAuthResultRequest(final Context context, final String clientId, final String deviceRandom, final String scope, final String accessCode, final String result, final String desc, final String phone, final String cellShow, final String flow, final String failDesc, final String netResult, final String netDesc, final String cacheToken, final String transactionId) {
        Map<String, String> map = new HashMap<>();
        // The four optional fields are added only when non-empty. Any exception in this block
        // drops all of them that had not yet been added, for example every one of them if getMac
        // throws.
        try {
            final String macaddress = DeviceInfoUtil.getMac ();
            if (!TextUtils.isEmpty (macaddress)) {
                map.put ("macAddress", macaddress);
            }
            // Here appName comes from DeviceInfoUtil.getAppName, whereas getDeviceParamValue
            // answers "appName" with the package name.
            final String appname = DeviceInfoUtil.getAppName(context);
            final String appversion = DeviceInfoUtil.getAppSelfVersion (context);
            final String signResult = SignUtil.getSignature(context, context.getPackageName ());
            if (!TextUtils.isEmpty (appname)) {
                map.put ("appName", appname);
            }
            if (!TextUtils.isEmpty (appversion)) {
                map.put ("appVersion", appversion);
            }
            if (!TextUtils.isEmpty (signResult)) {
                map.put ("appSign", signResult);
            }
        }
        catch (final Exception ex) {
        }
        map.put("fun", scope);
        // Location, station and wifi identifiers are always sent as empty strings.
        map.put("locationType", "");
        map.put("stationId", "");
        map.put("wifiId", "");
        map.put("imsi", DeviceInfoUtil.getIMSI(context));
        map.put("wifiSwitch", cellShow);
        map.put("switchTime", flow);
        map.put("type", accessCode);
        map.put("deviceId", DeviceInfoUtil.getDeviceId(context));
        map.put("networkType", NetworkUtil.getNetworkType(context));
        map.put("onlineType", NetworkUtil.getOnlineType(context));
        map.put("userAgent", DeviceInfoUtil.getUserAgentInstance(context));
        map.put("isAuthResult", result);
        map.put("successMsg", desc);
        map.put("failMsg", failDesc);
        map.put("mobilePhone", phone);
        map.put("operatorType", DeviceInfoUtil.getOperatorType(context));
        map.put("osInfo", "Android:" + Build.VERSION.RELEASE);
        map.put("imei", DeviceInfoUtil.getIMEI(context));
        map.put("mobileBrand", Build.BRAND);
        map.put("terminalInfo", Build.MODEL);
        map.put("mobileModel", Build.MODEL);
        map.put("preGetMobileResult", netResult);
        map.put("preFailMsg", netDesc);
        map.put("accessCode", cacheToken);
        map.put("clientType", "1");
        map.put("versionSdk", "v3.2.2");
        map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        map.put("bussinessType", transactionId);
        return ApiClient.buildRequest ("30020", "json", "v1.46", clientId, deviceRandom, map);
    }

    /**
     * Builds a one-item activity report: an args object of user, device and app fields is wrapped
     * in a JSON array, and the array is sent as text under "items".
     */
    public static String buildReportActionRequest(Context context, String clientId, String deviceRandom, String dateAppId, String type, String desc, JSONObject body) {
        Map<String, String> params = new HashMap<String, String>();
        JSONArray jsonArray = new JSONArray();
        JSONObject args = new JSONObject();
        try {
            // A null body skips the user fields, and optString gives "" for keys the body lacks.
            if (body != null) {
                args.put ("userId", body.optString ("userId"));
                args.put ("username", body.optString ("userName"));
                args.put ("openId", body.optString ("openId"));
                args.put ("bindedMobile", body.optString ("mobileName"));
                args.put ("bindedEmail", body.optString ("emailName"));
            }
            final String userId = DefaultShared.getString(context, "key_ooid", "");
            // Replaces the openId copied from body: the stored "key_ooid" value is encrypted with
            // deviceRandom, or the field becomes "" when nothing is stored.
            args.put ("openId", !TextUtils.isEmpty (userId) ? ApiClient.encryptValue (userId, deviceRandom) : "");
            args.put ("longitude", "");
            args.put ("latitude", "");
            args.put ("city", "");
            args.put ("suiteType", 2);
            args.put ("imei", DeviceInfoUtil.getIMEI (context));
            args.put ("imsi", DeviceInfoUtil.getIMSI (context));
            args.put ("phoneModels", Build.MODEL);
            args.put ("sysVersion", DeviceInfoUtil.getSysVersion ());
            args.put ("currentVersion", "SDK_CTv3.2.2");
            args.put ("channelId", "");
            args.put ("thirdId", clientId);
            args.put ("appName", DeviceInfoUtil.getAppName (context));
            args.put ("appVersion", DeviceInfoUtil.getAppSelfVersion (context));
            args.put ("networkType", DeviceInfoUtil.getNetworkType (context));
            args.put ("ipAddress", DeviceInfoUtil.getLocalIpAddr ());
            args.put ("responseCode", type);
            args.put ("responseDesc", desc);
            args.put ("deviceBrand", Build.BRAND);
            args.put ("apps", "");
            // The item carries the device clock, while the outer "timeStamp" below uses the
            // server-synced time.
            args.put ("timeStamp", System.currentTimeMillis ());
            jsonArray.put (args);
            // The outer params are filled only after the array is built, so an exception above
            // leaves params empty and the request is built from an empty map.
            params.put ("optionAction", dateAppId);
            // Always "1", since exactly one args object is put in the array.
            params.put ("itemSize", Integer.toString (jsonArray.length ()));
            params.put ("items", jsonArray.toString ());
            params.put ("isCompress", Boolean.toString (false));
            params.put ("timeStamp", Long.toString (ServerTimeSync.getServerTime (context)));
        }
        catch (Exception ex) {
            ex.printStackTrace ();
        }
        return ApiClient.buildRequest ("30020", "json", "v1.46", clientId, deviceRandom, params);
    }

    /**
     * Resolves the "|"-separated keys like buildEncryptedParamRequest, then returns the map
     * produced by ApiClient.buildRequestMap as a JSON object string instead of a request string.
     */
    public static String buildSignedRequestJson(Context context, String clientId, String deviceRandom, String phone, boolean confirmCode, String encryptKey, String param) {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(param)) {
            final String[] paramArrays = param.split("\\|");
            for (int i = 0; i < paramArrays.length; ++i) {
                if (!TextUtils.isEmpty (paramArrays[i])) {
                    map.put (paramArrays[i], getDeviceParamValue (context, paramArrays[i]));
                }
                // Runs after the generic lookup, so "needConfirmCode" and "encryptKey", which
                // resolve to "", take the caller's values; the boolean becomes "true" or "false".
                switch (paramArrays[i]) {
                    case "needConfirmCode":
                        map.put ("needConfirmCode", confirmCode + "");
                        break;
                    case "encryptKey":
                        map.put ("encryptKey", encryptKey);
                        break;
                    default:
                        break;
                }
            }
            // The phone value is added under "accessCode" only when a key list was given; an empty
            // param sends an empty map.
            map.put("accessCode", phone);
        }
        HashMap<String, String> signRes = ApiClient.buildRequestMap("30020", "json", "v1.46", clientId, deviceRandom, map);
        JSONObject jsonObject = new JSONObject();
        // A null result from buildRequestMap yields "{}".
        if (signRes != null) {
            for (Map.Entry<String, String> entry : signRes.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    jsonObject.put(key, value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return (jsonObject == null ? new JSONObject() : jsonObject).toString();
    }

    /**
     * Needs no Context and sends no timestamp; returns "" if building the body throws.
     */
    public static String buildSdkInfoRequest(String clientId, String deviceRandom) {
        String result = "";
        Map<String, String> param = new HashMap<String, String>();
        try {
            param.put("sdkVersion", "v3.2.2");
            param.put("os", "android");
            result = ApiClient.buildRequestBody("30020", "json", "v1.46", clientId, deviceRandom, param);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // Resolves the value of a device or SDK parameter by its key; unknown keys give "".
    private static String getDeviceParamValue(final Context context, final String param) {
        // A null context returns "" for every key, as do keys with no case below.
        String value = "";
        if (context != null) {
            switch (param) {
                case "system":
                    value = "A:" + Build.VERSION.RELEASE;
                    break;
                case "terminalInfo":
                case "model":
                case "mobileModel":
                case "devicemodel":
                    value = Build.MODEL;
                    break;
                case "version":
                case "versionSdk":
                case "sdkVersion":
                    // Gives "SDK-v3.2.2", the same value as the "version" fallback in
                    // buildEncryptedParamRequest.
                    value = "SDK" + "-" + "v3.2.2".replace ("SDK_", "");
                    break;
                case "networkType":
                    value = NetworkUtil.getNetworkType(context);
                    break;
                case "onlineType":
                    value = NetworkUtil.getOnlineType(context);
                    break;
                case "timeStamp":
                    value = Long.toString(ServerTimeSync.getServerTime(context));
                    break;
                case "imsi":
                    value = DeviceInfoUtil.getIMSI(context);
                    break;
                case "imei":
                    value = DeviceInfoUtil.getIMEI(context);
                    break;
                case "macAddress":
                    value = DeviceInfoUtil.getMac();
                    break;
                case "deviceSystemType":
                case "sysVersion":
                    value = DeviceInfoUtil.getSysVersion();
                    break;
                case "mobileBrand":
                case "deviceBrand":
                case "brand":
                    value = Build.BRAND;
                    break;
                case "deviceId":
                    value = DeviceInfoUtil.getDeviceId(context);
                    break;
                case "appSign":
                    value = SignUtil.getSignature(context, context.getPackageName());
                    break;
                case "appName":
                    // Returns the package name, not a display label; the + "" turns it into a
                    // String without changing the text.
                    value = context.getPackageName() + "";
                    break;
                case "appVersion":
                    value = DeviceInfoUtil.getAppSelfVersion(context);
                    break;
                case "operator":
                case "operatorType":
                    value = DeviceInfoUtil.getOperatorType(context);
                    break;
                // Constant answer for both keys, with no device lookup.
                case "deviceType":
                case "phoneModels":
                    value = "mobile";
                    break;
                case "os":
                case "osInfo":
                    value = "Android:" + Build.VERSION.RELEASE;
                    break;
                case "guid":
                    value = DeviceInfoUtil.getUserGUID(context);
                    break;
                default:
                    break;
            }
        }
        return value;
    }

    /**
     * buildAccessTokenRequest, buildUserIpTokenRequest and buildTokenQueryRequest fill the same
     * three keys, with "userIp" always "", and differ only in method name.
     */
    public static String buildAccessTokenRequest(final Context context, final String clientId, final String deviceRandom, final String number) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", number);
        map.put("userIp", "");
        map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        return ApiClient.buildRequest("30020", "json", "v1.46", clientId, deviceRandom, map);
    }

    /**
     * Same as buildAccessTokenRequest plus the caller's status value.
     */
    public static String buildAccessTokenStatusRequest(final Context context, final String clientId, final String deviceRandom, final String number, final String status) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", number);
        map.put("status", status);
        map.put("userIp", "");
        map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        return ApiClient.buildRequest("30020", "json", "v1.46", clientId, deviceRandom, map);
    }

    /**
     * Sends a third-party token, app id and open id with the server-synced timestamp.
     */
    public static String buildWeChatTokenRequest(final Context context, final String clientId, final String deviceRandom, String wechatNumber, String wechatAppId, String wechatId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("weChatToken", wechatNumber);
        map.put("weChatAppId", wechatAppId);
        map.put("weChatOpenId", wechatId);
        map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        return ApiClient.buildRequest("30020", "json", "v1.46", clientId, deviceRandom, map);
    }

    public static String buildUserIpTokenRequest(final Context context, final String clientId, final String deviceRandom, final String number) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", number);
        map.put("userIp", "");
        map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        return ApiClient.buildRequest("30020", "json", "v1.46", clientId, deviceRandom, map);
    }

    /**
     * Uses the deviceId argument, not a DeviceInfoUtil lookup.
     */
    public static String buildDeviceTokenRequest(final Context context, final String clientId, final String deviceRandom, final String number, final String deviceId) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", number);
        map.put("userIp", "");
        map.put("deviceId", deviceId);
        map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        return ApiClient.buildRequest("30020", "json", "v1.46", clientId, deviceRandom, map);
    }

    public static String buildTokenQueryRequest(final Context context, final String clientId, final String deviceRandom, final String number) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", number);
        map.put("userIp", "");
        map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        return ApiClient.buildRequest("30020", "json", "v1.46", clientId, deviceRandom, map);
    }

    /**
     * "clientIp" and "clientAgent" are always sent empty.
     */
    public static String buildUuidRequest(final Context context, final String clientId, final String deviceRandom, final String number, final String uuid) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", uuid);
        map.put("accessToken", number);
        map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        map.put("clientIp", "");
        map.put("clientAgent", "");
        return ApiClient.buildRequest("30020", "json", "v1.46", clientId, deviceRandom, map);
    }

    /**
     * The smallest token request: only the token and the timestamp.
     */
    public static String buildTokenOnlyRequest(final Context context, final String clientId, final String deviceRandom, final String number) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("accessToken", number);
        map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        return ApiClient.buildRequest("30020", "json", "v1.46", clientId, deviceRandom, map);
    }

    /**
     * Sends a third-party authorization code and its app id under "weChatCode" and "weChatAppId".
     */
    public static String buildWeChatCodeRequest(final Context context, final String clientId, final String deviceRandom, final String number, String wechatAppId) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("weChatCode", number);
        map.put("weChatAppId", wechatAppId);
        map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        return ApiClient.buildRequest("30020", "json", "v1.46", clientId, deviceRandom, map);
    }

    /**
     * Same shape as buildTokenOnlyRequest with the token under "qqToken".
     */
    public static String buildQqTokenRequest(final Context context, final String clientId, final String deviceRandom, final String number) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("qqToken", number);
        map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        return ApiClient.buildRequest("30020", "json", "v1.46", clientId, deviceRandom, map);
    }

    /**
     * Same shape again, with the token under "weiBoToken".
     */
    public static String buildWeiboTokenRequest(final Context context, final String clientId, final String deviceRandom, final String number) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("weiBoToken", number);
        map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        return ApiClient.buildRequest("30020", "json", "v1.46", clientId, deviceRandom, map);
    }
};
