/*
 * Wraps each account-service endpoint in a static call that builds a request body with
 * ListPaddingHandler, sends it through HttpRequester, and turns the HttpResult into a typed model
 * with ResponseParser. Most calls pass the map from commonParams along with the body, then hand
 * the parsed model to reportResult, which forwards its result code and message to Log2. Login
 * checks also record the raw response through ApiLogger.recordLoginResponse before parsing, and a
 * few other calls use ApiLogger.recordResponse. The class holds no instance state, only static
 * endpoint strings, two of them public and reassignable. getTimeStamp and unifyLessLoginSafe
 * return the raw body text rather than a model.
 */
package cn.com.chinatelecom.account.lib.net;

import android.content.Context;
import android.net.Network;
import android.os.Build;

import cn.com.chinatelecom.account.lib.net.http.HttpRequester;
import cn.com.chinatelecom.account.lib.net.http.HttpResult;
import cn.com.chinatelecom.account.lib.response.parser.ResponseParser;
import cn.com.chinatelecom.account.lib.manage.ApiLogger;
import cn.com.chinatelecom.account.lib.manage.Log2;
import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;
import cn.com.chinatelecom.account.lib.model.DomailListModel;
import cn.com.chinatelecom.account.lib.model.PreGetMobileResModel;
import cn.com.chinatelecom.account.lib.model.QQVerifyResult;
import cn.com.chinatelecom.account.lib.model.SwitchStatusResModel;
import cn.com.chinatelecom.account.lib.model.UpdateResourceResModel;
import cn.com.chinatelecom.account.lib.model.UserDeviceInfoResModel;
import cn.com.chinatelecom.account.lib.model.WeChatVerifyResult;
import cn.com.chinatelecom.account.lib.model.WeiboVerifyResult;
import cn.com.chinatelecom.account.lib.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountApi {
    private static final String tag = AccountApi.class.getSimpleName();

    private static String updateResourceUrl = "https://open.e.189.cn/api/clientSuit/sourcePackage/updateResource.do";
    /**
     * Relative paths: uploadLog and uploadResponseLog prepend the service root to these when each
     * request is built.
     */
    private static String uploadLogPath = "openapi/tysuit/uploadLog.do";
    private static String uploadErrorLogPath = "openapi/tysuit/uploadErrorLog.do";
    private static String uploadResponseLogPath = "api/clientSuit/uploadResponseLog.do";
    /**
     * Public and non-final, so code outside this class can replace this value at runtime.
     */
    public static String preGetMobileUrl = "http://id6.me/openapi/networkauth/preGetMobile.do";
    private static String networkAuthUrl = "https://open.e.189.cn/api/oauth2/networkauth/networkAuth.do";
    private static String bindUserDeviceInfoUrl = "https://open.e.189.cn/api/clientSuit/bindUserDeviceInfo.do";
    /**
     * Public and non-final, and getDomailList reads it on every call, so a reassignment applies to
     * the next request.
     */
    public static String getDomailListUrl = "https://open.e.189.cn/api/tysuit/getDomailList.do";

    /**
     * Posts a body built from appid, userSign and grayConfig. The response is parsed and then
     * recorded through ApiLogger. userSign fills the appKey slot when the outcome is reported.
     */
    public static BaseResModel bindUserDevice(Context context, String appid, String userSign, String grayConfig) {
        String urlStr = bindUserDeviceInfoUrl;
        String params = ListPaddingHandler.buildBindUserDeviceParams(context, appid, userSign, grayConfig);
        HttpResult httpResult = HttpRequester.request(context, urlStr, commonParams(context), params, null);
        BaseResModel baseResModel = ResponseParser.parseBaseResult(httpResult);
        ApiLogger.recordResponse(context, httpResult);
        reportResult(context, appid, userSign, urlStr, baseResModel, null);
        return baseResModel;
    }




    /**
     * Sends one log upload and returns the parsed base response. Unlike most calls here, the
     * outcome is neither recorded through ApiLogger nor passed to reportResult.
     */
    public static BaseResModel uploadLog(Context context, String appid, String imsi, String imei, String mobile, String version, String sdkType, String uploadType, String logType, String businessType, String logSwId, String msisdn, String userId, String cSource, String extInfo) {
        String urlStr = "https://open.e.189.cn/" + uploadLogPath;
        String params = ListPaddingHandler.buildUploadLogParams(context, appid, imsi, imei, mobile, version, sdkType, uploadType, logType,businessType,logSwId,msisdn,userId,cSource,extInfo);
        HttpResult httpResult = HttpRequester.request(context, urlStr, commonParams(context), params, null);
        return ResponseParser.parseBaseResponse(httpResult);
    }

    /**
     * Builds the body from the request parameter text, gray config, version, SDK type, device id
     * and the extInfo JSON. The parsed base response is returned without recording or reporting.
     */
    public static BaseResModel uploadResponseLog(Context context, String req_pamam, String grayConfig,String versionCode,String sdkType,String deviceId,JSONObject extInfo)
    {
        String urlStr = "https://open.e.189.cn/" + uploadResponseLogPath;
        String params = ListPaddingHandler.buildUploadResponseLogParams(context, req_pamam, grayConfig,versionCode,sdkType,deviceId,extInfo);
        HttpResult httpResult = HttpRequester.request(context, urlStr, commonParams(context), params, null);
        return ResponseParser.parseBaseResponse(httpResult);
    }

    /**
     * The body depends only on grayConfig and req_param, not on the Context. The parsed domain
     * list is returned without recording or reporting.
     */
    public static DomailListModel getDomailList(Context context, String grayConfig, String req_param) {
        String url = getDomailListUrl;
        String postContent = ListPaddingHandler.buildDomailListParams(grayConfig,req_param);
        HttpResult  httpResult = HttpRequester.request(context, url, commonParams(context), postContent, null);
        return ResponseParser.parseDomainList(httpResult);
    }


    /**
     * The request target is the string passed as appPackage, sent with requestUrl over the
     * supplied Network, with no body built here. apptoken goes to the parser, and the same target
     * string is what reportResult logs as the URL.
     */
    public static PreGetMobileResModel preGetMobile(Context context, String appId, String accessToken, String appPackage, String apptoken, Network mStsSimNetwork) {
        String urlStr = appPackage;
        HttpResult httpResult = HttpRequester.requestUrl(context, urlStr, mStsSimNetwork);
        PreGetMobileResModel preGetMobileResModel = ResponseParser.parsePreGetMobile(httpResult, apptoken);
        reportResult(context, appId, accessToken, urlStr, preGetMobileResModel, null);
        return preGetMobileResModel;
    }

    /**
     * The request target comes from appCertificationMd5. operator goes both into the body builder
     * and into parsePreGetMobile.
     */
    public static PreGetMobileResModel preGetMobileWithFlag(Context context, String appId, String accessToken, String operator, String appPackage, String apptoken, String appCertificationMd5, boolean isBelongTo8894, Network mStsSimNetwork) {
        String urlStr = appCertificationMd5;
        String paramsContent = ListPaddingHandler.buildPreGetMobileParams(context,appId,accessToken,apptoken,appPackage,operator);
        HttpResult httpResult;
        // isBelongTo8894 picks the HttpRequester variant: true calls requestOverNetworkWithFlag,
        // which also receives the flag. Both branches pass a null map, the same body, the supplied
        // network and false.
        if (isBelongTo8894) {
            httpResult = HttpRequester.requestOverNetworkWithFlag(context, urlStr, null, paramsContent,isBelongTo8894,mStsSimNetwork,false);
        } else {
            httpResult = HttpRequester.requestOverNetwork(context, urlStr, null, paramsContent,mStsSimNetwork,false);
        }
        // Runs after either branch, so the response is recorded whichever variant sent it.
        ApiLogger.recordResponse(context, httpResult);
        PreGetMobileResModel preGetMobileResModel = ResponseParser.parsePreGetMobile(httpResult, operator);
        reportResult(context, appId, accessToken, urlStr, preGetMobileResModel, null);
        return preGetMobileResModel;
    }

    /**
     * Sends the resource version and tokenSign for the app. The response is recorded, parsed, and
     * reported with appKey in the key slot.
     */
    public static UpdateResourceResModel updateResource(Context context, String appid, String appKey, String version, String tokenSign) {
        String urlStr = updateResourceUrl;
        String postContent = ListPaddingHandler.buildUpdateResourceParams(context, appid, appKey, version, tokenSign);
        HttpResult httpResult = HttpRequester.request(context, urlStr, commonParams(context), postContent, null);
        ApiLogger.recordResponse(context, httpResult);
        UpdateResourceResModel updateResourceResModel = ResponseParser.parseUpdateResource(httpResult);
        reportResult(context, appid, appKey, urlStr, updateResourceResModel, null);
        return updateResourceResModel;
    }

    /**
     * Uses recordLoginResponse rather than recordResponse, like the other third-party login
     * checks. os and token go into the body and are also passed to parseWeChatVerify.
     */
    public static WeChatVerifyResult weChatTokenVerify(Context context, String appid, String accessToken, String os, String sdkType, String token) {
        String postContent = ListPaddingHandler.buildWeChatTokenVerifyParams(context, appid, accessToken, os, sdkType,token);
        HttpResult httpResult = HttpRequester.request(context, "https://open.e.189.cn/api/clientSuit/weChatTokenVerify.do", commonParams(context), postContent, null);
        ApiLogger.recordLoginResponse(context, httpResult);
        WeChatVerifyResult loginResp = ResponseParser.parseWeChatVerify(httpResult,os,token);
        reportResult(context, appid, accessToken, "https://open.e.189.cn/api/clientSuit/weChatTokenVerify.do", loginResp, null);

        return loginResp;
    }

    /**
     * Sends an empty body with no extra map. Returns the body text, or "" when request yields no
     * HttpResult. A result whose body field is null is returned as null.
     */
    public static String getTimeStamp(Context context) {
        HttpResult httpResult = HttpRequester.request(context, "https://open.e.189.cn/openapi/special/getTimeStamp.do", null, "", null);
        String result = "";
        if (httpResult != null) {
            result = httpResult.body;
        }
        return result;
    }

    /**
     * The map handed to request is the caller's encryptString rather than commonParams, and the
     * body is returned unparsed.
     */
    public static String unifyLessLoginSafe(Context context, String appid, String toke_param, Map<String, String> encryptString, String accessToken) {
        String result = "";
        HttpResult httpResult = HttpRequester.request(context, "https://open.e.189.cn/api/account/unifyLessLoginSafe.do", encryptString, ListPaddingHandler.buildUnifyLessLoginParams(context, appid, toke_param, accessToken), null);
        ApiLogger.recordLoginResponse(context, httpResult);
        if (httpResult != null) {
            result = httpResult.body;
        }

        // Logs the raw result string through Log2.logResponse, with toke_param in the key slot,
        // instead of going through reportResult. When no HttpResult came back, the string logged
        // is the empty string.
        Log2.logResponse(context,appid,toke_param,"https://open.e.189.cn/api/account/unifyLessLoginSafe.do",result,null);

        return result;
    }

    /**
     * Shared outcome logger for the typed calls. A non-null model logs its int result as a decimal
     * string plus msg: result 0 with msg "ok" logs "0" and "ok". A null model logs two empty
     * strings. Log2 always receives null as its last argument.
     */
    private static void reportResult(Context context, String appid, String appKey, String url, BaseResModel resModel, JSONObject jso) {
        try {
            if (resModel != null) {
                Log2.logResult(context, appid, appKey, url,
                        Integer.toString(resModel.result), resModel.msg, null);
            } else {
                Log2.logResult(context, appid, appKey, url, "", "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 查询开关状态
     */
    public static SwitchStatusResModel querySwitchStatus(Context context, String appid , String appKey, String userSwtichKey) {
        // The query body carries appid, appKey and userSwtichKey. The response goes to
        // parseSwitchStatus.
        String postContent = ListPaddingHandler.buildQuerySwitchStatusParams(context, appid , appKey, userSwtichKey);
        HttpResult httpResult = HttpRequester.request(context, "https://open.e.189.cn/api/clientSuit/querySwitchStatus.do", commonParams(context), postContent, null);
        SwitchStatusResModel switchStatusResModel= ResponseParser.parseSwitchStatus(httpResult);
        reportResult(context, appid , appKey, "https://open.e.189.cn/api/clientSuit/querySwitchStatus.do", switchStatusResModel, null);
        return switchStatusResModel;
    }

    /**
     * 设置用户开关状态
     */
    public static SwitchStatusResModel setUserSwitchStatus(Context context,String appid , String appKey, String userSwtichKey, String userSwitchStatu) {
        // Same endpoint family as querySwitchStatus, but the new status userSwitchStatu is added
        // to the body. The response goes to parseSwitchStatusResult instead.
        String postContent = ListPaddingHandler.buildSetSwitchStatusParams(context, appid , appKey, userSwtichKey ,userSwitchStatu);
        HttpResult httpResult = HttpRequester.request(context, "https://open.e.189.cn/api/clientSuit/setUserSwitchStatus.do", commonParams(context), postContent, null);
        SwitchStatusResModel switchStatusResModel= ResponseParser.parseSwitchStatusResult(httpResult);
        reportResult(context, appid , appKey, "https://open.e.189.cn/api/clientSuit/setUserSwitchStatus.do", switchStatusResModel, null);
        return switchStatusResModel;
    }


    /**
     * Returns a new HashMap on every call, so callers can change it without affecting one another.
     * With a null context the map comes back empty. Otherwise it holds five entries: OS type, OS
     * release, package name, that package's signature from SignUtil, and a fixed SDK version
     * string.
     */
    public static Map<String, String> commonParams(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        map.clear();
        if(map ==null || context == null){
            return map;
        }else {
            map.put("deviceSystemType", "Android");
            map.put("deviceSystemVersion", android.os.Build.VERSION.RELEASE);
            map.put("clientPackageName", context.getPackageName());
            map.put("clientPackageNameSign", SignUtil.getPackageSign(context, context.getPackageName()));
            map.put("clientCtaSdkVersion", "v3.2.2");
            return map;
        }
    }

    /**
     * 获取设备信息
     */
    public static UserDeviceInfoResModel getAllUserDeviceInfo(Context context,String appid , String appKey, String userSwtichKey){
        // Lists the user's device records for the given switch key. The response goes to
        // parseUserDeviceInfo, the same parser the two delete calls use.
        String postContent = ListPaddingHandler.buildGetAllUserDeviceInfoParams(context, appid , appKey, userSwtichKey);
        HttpResult httpResult = HttpRequester.request(context, "https://open.e.189.cn/api/clientSuit/getAllUserDeviceInfo.do", commonParams(context), postContent, null);
        UserDeviceInfoResModel userDeviceInfoResModel= ResponseParser.parseUserDeviceInfo(httpResult);
        reportResult(context, appid , appKey, "https://open.e.189.cn/api/clientSuit/getAllUserDeviceInfo.do", userDeviceInfoResModel, null);
        return userDeviceInfoResModel;
    }

    /**
     * Like getAllUserDeviceInfo, but uuid is added to the body to name a single device record to
     * delete.
     */
    public static UserDeviceInfoResModel delUserDeviceInfo(Context context,String appid , String appKey, String userSwtichKey,String uuid){
        String postContent = ListPaddingHandler.buildDelUserDeviceInfoParams(context, appid , appKey, userSwtichKey,uuid);
        HttpResult httpResult = HttpRequester.request(context, "https://open.e.189.cn/api/clientSuit/delUserDeviceInfo.do", commonParams(context), postContent, null);
        UserDeviceInfoResModel userDeviceInfoResModel= ResponseParser.parseUserDeviceInfo(httpResult);
        reportResult(context, appid , appKey, "https://open.e.189.cn/api/clientSuit/delUserDeviceInfo.do", userDeviceInfoResModel, null);
        return userDeviceInfoResModel;
    }

    /**
     * Delegates unchanged to delUserDeviceInfo, so both names reach the same request.
     */
    public static UserDeviceInfoResModel deleteUserDeviceInfo(Context context, String appid, String appKey, String userSwtichKey, String uuid) {
        return delUserDeviceInfo(context, appid, appKey, userSwtichKey, uuid);
    }

    /**
     * Delegates unchanged to delAllUserDeviceInfo.
     */
    public static UserDeviceInfoResModel deleteAllUserDeviceInfo(Context context, String appid, String appKey, String userSwtichKey) {
        return delAllUserDeviceInfo(context, appid, appKey, userSwtichKey);
    }

    /**
     * Same body as getAllUserDeviceInfo apart from the endpoint.
     */
    public static UserDeviceInfoResModel delAllUserDeviceInfo(Context context,String appid , String appKey, String userSwtichKey){
        String postContent = ListPaddingHandler.buildDelAllUserDeviceInfoParams(context, appid , appKey, userSwtichKey);
        HttpResult httpResult = HttpRequester.request(context, "https://open.e.189.cn/api/clientSuit/delAllUserDeviceInfo.do", commonParams(context), postContent, null);
        // The HttpResult is passed to parseUserDeviceInfo here for reporting, and again on the
        // next line for the return value.
        reportResult(context, appid , appKey, "https://open.e.189.cn/api/clientSuit/delAllUserDeviceInfo.do", ResponseParser.parseUserDeviceInfo(httpResult), null);
        return  ResponseParser.parseUserDeviceInfo(httpResult);
    }

    /**
     * Sends no request. The builder's output is appended verbatim as the query string of the QR
     * pre-login endpoint, and the full string is returned.
     */
    public static String buildQrCodeLoginUrl(Context context, String appid , String appKey,String bizOption,String bizFrom) {
        String postContent = ListPaddingHandler.buildQrCodeLoginParams(context, appid , appKey,bizOption,bizFrom);
        return "https://open.e.189.cn/api/logbox/oauth2/qrCodePreLogin.do?"+postContent;
    }

    /**
     * Verifies a QQ login token. The raw response is recorded as a login response before
     * parseQQResult runs, and accessToken fills the key slot in the report.
     */
    public static QQVerifyResult  qqTokenVerify(Context context, String appid, String accessToken, String sdkversion) {
        String postContent = ListPaddingHandler.buildQqTokenVerifyParams(context, appid, accessToken, sdkversion);
        HttpResult httpResult = HttpRequester.request(context, "https://open.e.189.cn/api/clientSuit/qqTokenVerify.do", commonParams(context), postContent, null);
        ApiLogger.recordLoginResponse(context, httpResult);
        QQVerifyResult loginResp = ResponseParser.parseQQResult(httpResult);
        reportResult(context, appid, accessToken, "https://open.e.189.cn/api/clientSuit/qqTokenVerify.do", loginResp, null);

        return loginResp;
    }
    /**
     * Same flow as weChatTokenVerify, but the body carries sdkversion in place of os. The response
     * goes to parseWeChatResult rather than parseWeChatVerify.
     */
    public static WeChatVerifyResult  weChatCodeVerify(Context context, String appid, String accessToken, String sdkversion, String token) {
        String postContent = ListPaddingHandler.buildWeChatCodeVerifyParams(context, appid, accessToken, sdkversion, token);
        HttpResult httpResult = HttpRequester.request(context, "https://open.e.189.cn/api/clientSuit/weChatCodeVerify.do", commonParams(context), postContent, null);
        ApiLogger.recordLoginResponse(context, httpResult);
        WeChatVerifyResult loginResp = ResponseParser.parseWeChatResult(httpResult);
        reportResult(context, appid, accessToken, "https://open.e.189.cn/api/clientSuit/weChatCodeVerify.do", loginResp, null);

        return loginResp;
    }
    /**
     * Verifies a Weibo token with the same record, parse and report order as the other login
     * checks, using parseWeiboResult.
     */
    public static WeiboVerifyResult  weiBoTokenVerify(Context context, String appid, String accessToken, String sdkversion) {
        String postContent = ListPaddingHandler.buildWeiboTokenVerifyParams(context, appid, accessToken, sdkversion);
        HttpResult httpResult = HttpRequester.request(context, "https://open.e.189.cn/api/clientSuit/weiBoTokenVerify.do", commonParams(context), postContent, null);
        ApiLogger.recordLoginResponse(context, httpResult);
        WeiboVerifyResult loginResp = ResponseParser.parseWeiboResult(httpResult);
        reportResult(context, appid, accessToken, "https://open.e.189.cn/api/clientSuit/weiBoTokenVerify.do", loginResp, null);

        return loginResp;
    }


}
