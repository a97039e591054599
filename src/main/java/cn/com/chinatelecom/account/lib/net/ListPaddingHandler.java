package cn.com.chinatelecom.account.lib.net;

import android.content.Context;
import android.os.Build;

import cn.com.chinatelecom.account.lib.crypto.ApiClient;
import cn.com.chinatelecom.account.lib.manage.ServerTimeSync;
import cn.com.chinatelecom.account.lib.utils.DeviceInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the bodies of AccountApi's calls. Each is a signed request (ApiClient.buildRequest, with
 * the app id and its secret) whose business parameters are the call's arguments under the
 * service's names, plus the service time ("timeStamp"). The domain list request is not signed:
 * its key and signature come from the caller.
 */
public class ListPaddingHandler {

    static final String CLIENT_TYPE = "30020";
    static final String FORMAT = "json";
    static final String VERSION = "v3.2.2";

    private static Map<String, String> params(Context context, String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        map.put("timeStamp", Long.toString(ServerTimeSync.getServerTime(context)));
        return map;
    }

    private static String signed(String appId, String secret, Map<String, String> params) {
        return ApiClient.buildRequest(CLIENT_TYPE, FORMAT, VERSION, appId, secret == null ? "" : secret, params);
    }

    public static String buildBindUserDeviceParams(Context context, String appId, String userSign, String grayConfig) {
        return signed(appId, userSign, params(context, "deviceId", DeviceInfoUtil.getDeviceId(context),
                "mobileBrand", Build.BRAND, "mobileModel", Build.MODEL, "grayConfig", grayConfig));
    }

    public static String buildUploadLogParams(Context context, String appId, String imsi, String imei, String mobile,
            String version, String sdkType, String uploadType, String logType, String businessType, String logSwId,
            String msisdn, String userId, String cSource, String extInfo) {
        return signed(appId, "", params(context, "imsi", imsi, "imei", imei, "mobile", mobile, "version", version,
                "sdkType", sdkType, "uploadType", uploadType, "logType", logType, "businessType", businessType,
                "logSwId", logSwId, "msisdn", msisdn, "userId", userId, "cSource", cSource, "extInfo", extInfo));
    }

    public static String buildUploadResponseLogParams(Context context, String reqParam, String grayConfig,
            String versionCode, String sdkType, String deviceId, JSONObject extInfo) {
        return NetAccess.getStringParams(params(context, "reqParam", reqParam, "grayConfig", grayConfig,
                "versionCode", versionCode, "sdkType", sdkType, "deviceId", deviceId,
                "extInfo", extInfo == null ? "" : extInfo.toString()));
    }

    public static String buildDomailListParams(String key, String signature) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", key == null ? "" : key);
        map.put("signature", signature == null ? "" : signature);
        return NetAccess.getStringParams(map);
    }

    public static String buildPreGetMobileParams(Context context, String appId, String accessToken, String appSecret,
            String appPackage, String operator) {
        return signed(appId, appSecret, params(context, "accessToken", accessToken, "appPackage", appPackage,
                "operatorType", operator, "imsi", DeviceInfoUtil.getIMSI(context)));
    }

    public static String buildUpdateResourceParams(Context context, String appId, String appSecret, String version, String tokenSign) {
        return signed(appId, appSecret, params(context, "versionCode", version, "tokenSign", tokenSign));
    }

    public static String buildWeChatTokenVerifyParams(Context context, String appId, String appSecret,
            String weChatToken, String verifyString, String weChatOpenId) {
        return signed(appId, appSecret, params(context, "weChatToken", weChatToken, "weChatOpenId", weChatOpenId,
                "verifyString", verifyString));
    }

    public static String buildUnifyLessLoginParams(Context context, String appId, String appSecret, String accessToken) {
        return signed(appId, appSecret, params(context, "accessToken", accessToken,
                "deviceId", DeviceInfoUtil.getDeviceId(context)));
    }

    public static String buildQuerySwitchStatusParams(Context context, String appId, String appSecret, String accessToken) {
        return signed(appId, appSecret, params(context, "accessToken", accessToken));
    }

    public static String buildSetSwitchStatusParams(Context context, String appId, String appSecret,
            String accessToken, String switchStatus) {
        return signed(appId, appSecret, params(context, "accessToken", accessToken, "switchStatus", switchStatus));
    }

    public static String buildGetAllUserDeviceInfoParams(Context context, String appId, String appSecret, String accessToken) {
        return signed(appId, appSecret, params(context, "accessToken", accessToken));
    }

    public static String buildDelUserDeviceInfoParams(Context context, String appId, String appSecret,
            String accessToken, String deviceHash) {
        return signed(appId, appSecret, params(context, "accessToken", accessToken, "hash", deviceHash));
    }

    public static String buildDelAllUserDeviceInfoParams(Context context, String appId, String appSecret, String accessToken) {
        return signed(appId, appSecret, params(context, "accessToken", accessToken));
    }

    public static String buildQrCodeLoginParams(Context context, String appId, String appSecret, String accessToken, String skin) {
        return signed(appId, appSecret, params(context, "accessToken", accessToken, "skin", skin));
    }

    public static String buildQqTokenVerifyParams(Context context, String appId, String appSecret, String qqToken) {
        return signed(appId, appSecret, params(context, "qqToken", qqToken));
    }

    public static String buildWeChatCodeVerifyParams(Context context, String appId, String appSecret,
            String verifyString, String weChatCode) {
        return signed(appId, appSecret, params(context, "weChatCode", weChatCode, "verifyString", verifyString));
    }

    public static String buildWeiboTokenVerifyParams(Context context, String appId, String appSecret, String weiboToken) {
        return signed(appId, appSecret, params(context, "weiboToken", weiboToken));
    }

    public static String buildTokenCookieParams(Context context, String appId, String appSecret, String accessToken) {
        return signed(appId, appSecret, params(context, "accessToken", accessToken));
    }
}
