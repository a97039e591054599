/*
 * Turns HTTP responses from the account service into model objects, with one static method per
 * kind of response and no state shared between calls. Most methods follow one path. A null
 * HttpResult returns the freshly built model, and a status code other than 200 sets result to
 * -8000 with the text StateCodeDescription gives for that code. A 200 body is parsed as JSON, and
 * its "result" and "msg" keys, plus any keys specific to the type, are copied onto the model.
 * Encrypted payloads in parseAuthResult and parsePreGetMobile are opened through ApiClient with
 * the caller's key, and because every method catches Exception, callers get a model back rather
 * than a thrown exception.
 */
package cn.com.chinatelecom.account.lib.response.parser;

import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.crypto.ApiClient;
import cn.com.chinatelecom.account.lib.net.http.HttpResult;
import cn.com.chinatelecom.account.lib.model.AuthResultBean;
import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;
import cn.com.chinatelecom.account.lib.model.DomailListModel;
import cn.com.chinatelecom.account.lib.model.PreGetMobileResModel;
import cn.com.chinatelecom.account.lib.model.QQVerifyResult;
import cn.com.chinatelecom.account.lib.model.SwitchStatusResModel;
import cn.com.chinatelecom.account.lib.model.UpdateResourceResModel;
import cn.com.chinatelecom.account.lib.model.UserDeviceInfo;
import cn.com.chinatelecom.account.lib.model.UserDeviceInfoResModel;
import cn.com.chinatelecom.account.lib.model.WeChatVerifyResult;
import cn.com.chinatelecom.account.lib.model.WeiboVerifyResult;
import cn.com.chinatelecom.account.lib.utils.StateCodeDescription;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求响应解析器
 */
public class ResponseParser {

    private static final String TAG = ResponseParser.class.getSimpleName();

    /**
     * Takes the raw response text instead of an HttpResult, so there is no status-code check here.
     * result and msg come from the top level in plain form. Every other field comes from the JSON
     * object that ApiClient.decryptDataJson derives from the response with encrypt_key. When that
     * returns null, only result and msg are set, and a null params skips parsing entirely.
     */
    public static AuthResultBean parseAuthResult(String params, String encrypt_key) {
        AuthResultBean authResultBean = new AuthResultBean();
        try {
            if (params != null) {
                JSONObject responseJson = new JSONObject(params);
                if (responseJson != null) {
                    authResultBean.result = responseJson.optInt("result");
                    authResultBean.msg = responseJson.optString("msg");

                    // Decryption happens after result and msg are stored, so those two survive
                    // even when decryption fails or throws.
                    JSONObject dataJson = ApiClient.decryptDataJson(responseJson, encrypt_key);
                    if (dataJson != null) {
                        authResultBean.confirmCode = dataJson.optString("confirmCode");
                        authResultBean.accessToken = dataJson.optString("accessToken");
                        authResultBean.atExpiresIn = dataJson.optLong("atExpiresIn");
                        authResultBean.refreshToken = dataJson.optString("refreshToken");
                        authResultBean.rfExpiresIn = dataJson.optLong("rfExpiresIn");
                        authResultBean.desenPhone = dataJson.optString("desenPhone");
                        authResultBean.status = dataJson.optString("status");
                        authResultBean.openId = dataJson.optString("openId");
                        authResultBean.loginMode = dataJson.optString("loginMode");
                        authResultBean.timeStamp = dataJson.optLong("timeStamp");
                        authResultBean.userRiskRating = dataJson.optString("userRiskRating");
                        authResultBean.ipRiskRating = dataJson.optString("ipRiskRating");

                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a decryption error lands here and is only printed. Fields assigned
            // before the failure keep their values, and the bean is still returned.
            e.printStackTrace();
        }
        return authResultBean;
    }

    /**
     * Builds the domain list model and stamps the JSON with an expiry time before storing the
     * whole object as a string in params. A null result returns the model as constructed. A
     * non-200 code or an empty body sets -8000.
     */
    public static DomailListModel parseDomainList(HttpResult result) {
        DomailListModel domailListModel = new DomailListModel();
        if (result != null) {
            try {
                if (result.code == 200) {
                    if (TextUtils.isEmpty(result.body)) {
                        domailListModel.result = -8000;
                        domailListModel.msg = StateCodeDescription.getCodeDescription(-8000);
                    } else {
                        JSONObject resultObj = new JSONObject(result.body);
                        // 如果能从服务端获取到缓存时间，那就用服务器的，否则默认7天
                        int callingFrequency = 7;
                        // A missing, zero or negative callingFrequency keeps the 7-day default,
                        // since optInt returns 0 when the key is absent.
                        if (resultObj.optInt("callingFrequency") > 0) {
                            callingFrequency = resultObj.optInt("callingFrequency");
                        }
                        // The expiry is the current time plus callingFrequency days in
                        // milliseconds. The 1000L makes the product a long, so 7 days adds
                        // 604,800,000 ms and 30 days adds 2,592,000,000 ms, which would overflow
                        // int arithmetic. The key is put before toString below, so params carries
                        // it.
                        resultObj.put("timestamp", System.currentTimeMillis() + callingFrequency * 1000L * 60 * 60 * 24);
                        // getInt throws when "result" is missing or not numeric, and the catch
                        // then turns that into an empty model. The other keys here use the lenient
                        // opt lookups.
                        domailListModel.result = resultObj.getInt("result");
                        domailListModel.msg = resultObj.optString("msg");
                        domailListModel.params = resultObj.toString();

                    }
                } else {
                    domailListModel.result = -8000;
                    domailListModel.msg = StateCodeDescription.getCodeDescription(-8000);
                }
            } catch (Exception e) {
                // Unlike the other methods, a failure swaps in a brand-new model. Fields set
                // before the exception are therefore dropped rather than returned half-filled.
                domailListModel = new DomailListModel();
            }
        }
        return domailListModel;
    }

    /**
     * Parses the pre-fetch mobile response. The encrypted "data" field is decrypted only when
     * result is 0 or 30002, and which fields get filled depends on which of the two it is. Any
     * other result leaves only result and msg set.
     */
    public static PreGetMobileResModel parsePreGetMobile(HttpResult result, String encrypt_key) {
        PreGetMobileResModel preGetMobileResModel = new PreGetMobileResModel();
        try {
            if (result != null) {
                // A non-200 code returns before the body is read, so the body may be anything in
                // that case.
                if (result.code != 200) {
                    preGetMobileResModel.result = -8000;
                    preGetMobileResModel.msg = StateCodeDescription.getCodeDescription(-8000);
                } else {
                    // A body that isn't valid JSON throws here and is caught, leaving the model
                    // with its defaults.
                    JSONObject resultObj = new JSONObject(result.body);
                    if (resultObj != null) {
                        preGetMobileResModel.result = resultObj.optInt("result");
                        preGetMobileResModel.msg = resultObj.optString("msg");

                        // optString returns an empty string when "data" is absent, and the isEmpty
                        // check below then skips decryption.
                        String data = resultObj.optString("data");
                        String decodeStr = "";
                        if ((preGetMobileResModel.result == 0 || preGetMobileResModel.result == 30002) && !TextUtils.isEmpty(data)) {
                            decodeStr = ApiClient.decrypt(data, encrypt_key);
                        }
                        JSONObject dataJsonObject = null;
                        // An empty decryption result leaves dataJsonObject null, so neither branch
                        // below runs and only result and msg are filled.
                        if (!TextUtils.isEmpty(decodeStr)) {
                            dataJsonObject = new JSONObject(decodeStr);
                        }
                        if (dataJsonObject != null) {
                            // Example: with result 0 and data decrypting to an object, accessCode,
                            // operatorType, number and the long expiredTime are copied.
                            // expiredTime defaults to 0 when the key is missing.
                            if (preGetMobileResModel.result == 0) {
                                preGetMobileResModel.accessCode = dataJsonObject.optString("accessCode");
                                preGetMobileResModel.operatorType = dataJsonObject.optString("operatorType");
                                preGetMobileResModel.expiredTime = dataJsonObject.optLong("expiredTime");
                                preGetMobileResModel.number = dataJsonObject.optString("number");
                            } else if (preGetMobileResModel.result == 30002) {
                                // For 30002, urls is always assigned, even when the "urls" array
                                // is missing; it is then an empty list. Entries keep the order of
                                // the array.
                                List<String> urls = new ArrayList<>();
                                JSONArray addressObj = dataJsonObject.optJSONArray("urls");

                                if (addressObj != null) {
                                    for (int i = 0; i < addressObj.length(); i++) {
                                        urls.add(addressObj.getString(i));
                                    }
                                }
                                preGetMobileResModel.urls = urls;

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return preGetMobileResModel;
    }

    /**
     * Builds the result through parseWeChatResult, then overwrites weChatToken and weChatOpenId
     * with the caller's arguments, replacing whatever the response carried. This happens even when
     * the response was a -8000 failure.
     */
    public static WeChatVerifyResult parseWeChatVerify(HttpResult response, String weChatToken, String weChatOpenId) {
        WeChatVerifyResult weChatVerifyResult = parseWeChatResult(response);
        if (weChatVerifyResult != null) {
            weChatVerifyResult.weChatToken = weChatToken;
            weChatVerifyResult.weChatOpenId = weChatOpenId;
        }
        return weChatVerifyResult;
    }

    /**
     * Handles a non-200 code and an empty body the same way, with -8000. Otherwise it copies md5,
     * resourceUrl, logoUrl and versionCode, with versionCode read as a string.
     */
    public static UpdateResourceResModel parseUpdateResource(HttpResult result) {
        UpdateResourceResModel updateResourceResModel = new UpdateResourceResModel();
        try {
            if (result != null) {
                if (result.code != 200) {
                    updateResourceResModel.result = -8000;
                    updateResourceResModel.msg = StateCodeDescription.getCodeDescription(-8000);
                } else {
                    if (TextUtils.isEmpty(result.body)) {
                        updateResourceResModel.result = -8000;
                        updateResourceResModel.msg = StateCodeDescription.getCodeDescription(-8000);
                    } else {
                        JSONObject resObj = new JSONObject(result.body);
                        if (resObj != null) {
                            updateResourceResModel.result = resObj.optInt("result");
                            updateResourceResModel.msg = resObj.optString("msg");
                            updateResourceResModel.md5 = resObj.optString("md5");
                            updateResourceResModel.resourceUrl = resObj.optString("resourceUrl");
                            updateResourceResModel.logoUrl = resObj.optString("logoUrl");
                            updateResourceResModel.versionCode = resObj.optString("versionCode");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A body that isn't valid JSON ends here, and the model is returned with the fields it
            // had before parsing.
            e.printStackTrace();
        }

        return updateResourceResModel;
    }

    /**
     * Reads only result and msg; any other keys in the body are ignored.
     */
    public static BaseResModel parseBaseResult(HttpResult result) {
        BaseResModel resBaseResModelModel = new BaseResModel();
        try {
            if (result != null) {
                if (result.code != 200) {
                    resBaseResModelModel.result = -8000;
                    resBaseResModelModel.msg = StateCodeDescription.getCodeDescription(-8000);
                } else {
                    JSONObject resultObj = new JSONObject(result.body);
                    if (resultObj != null) {
                        resBaseResModelModel.result = resultObj.optInt("result");
                        resBaseResModelModel.msg = resultObj.optString("msg");

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resBaseResModelModel;
    }

    /**
     * Follows the same steps and fills the same two fields as parseBaseResult.
     */
    public static BaseResModel parseBaseResponse(HttpResult result) {
        BaseResModel resBaseResModelModel = new BaseResModel();
        try {
            if (result != null) {
                if (result.code != 200) {
                    resBaseResModelModel.result = -8000;
                    resBaseResModelModel.msg = StateCodeDescription.getCodeDescription(-8000);
                } else {
                    JSONObject resultObj = new JSONObject(result.body);
                    if (resultObj != null) {
                        resBaseResModelModel.result = resultObj.optInt("result");
                        resBaseResModelModel.msg = resultObj.optString("msg");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resBaseResModelModel;
    }

    /**
     * Copies userId, mobile and status as strings alongside result and msg. Each is an empty
     * string when its key is absent.
     */
    public static SwitchStatusResModel parseSwitchStatus(HttpResult result) {

        SwitchStatusResModel model = new SwitchStatusResModel();
        try {
            if (result != null) {
                if (result.code != 200) {
                    model.result = -8000;
                    model.msg = StateCodeDescription.getCodeDescription(-8000);
                } else {
                    JSONObject responObj = new JSONObject(result.body);
                    if (responObj != null) {
                        model.result = responObj.optInt("result");
                        model.msg = responObj.optString("msg");
                        model.userId = responObj.optString("userId");
                        model.mobile = responObj.optString("mobile");
                        model.status = responObj.optString("status");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Same steps and fields as parseSwitchStatus.
     */
    public static SwitchStatusResModel parseSwitchStatusResult(HttpResult result) {

        SwitchStatusResModel model = new SwitchStatusResModel();
        try {
            if (result != null) {
                if (result.code != 200) {
                    model.result = -8000;
                    model.msg = StateCodeDescription.getCodeDescription(-8000);
                } else {
                    JSONObject responObj = new JSONObject(result.body);
                    if (responObj != null) {
                        model.result = responObj.optInt("result");
                        model.msg = responObj.optString("msg");
                        model.userId = responObj.optString("userId");
                        model.mobile = responObj.optString("mobile");
                        model.status = responObj.optString("status");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Appends one UserDeviceInfo to model.detail for each element of the "detail" array, in array
     * order. Other fields come from the top level of the body.
     */
    public static UserDeviceInfoResModel parseUserDeviceInfo(HttpResult result) {
        UserDeviceInfoResModel model = new UserDeviceInfoResModel();
        try {
            if (result != null) {
                if (result.code != 200) {
                    model.result = -8000;
                    model.msg = StateCodeDescription.getCodeDescription(-8000);
                } else {
                    JSONObject userDeviceInfoObj = new JSONObject(result.body);
                    if (userDeviceInfoObj != null) {
                        model.result = userDeviceInfoObj.optInt("result");
                        model.msg = userDeviceInfoObj.optString("msg");
                        JSONArray detailArr = userDeviceInfoObj.optJSONArray("detail");
                        // The null test sits in the loop condition, so a missing "detail" array
                        // runs zero iterations instead of throwing.
                        for (int i = 0; detailArr != null && i < detailArr.length(); i++) {
                            UserDeviceInfo userDeviceInfo = new UserDeviceInfo();
                            // getJSONObject throws when an element isn't a JSON object. The catch
                            // then ends the loop, so devices added before that element stay in
                            // detail and later ones are dropped.
                            JSONObject detailObj = detailArr.getJSONObject(i);
                            if (detailObj != null) {
                                userDeviceInfo.brower = detailObj.optString("brower");
                                userDeviceInfo.createTime = detailObj.optString("createTime");
                                userDeviceInfo.deviceId = detailObj.optString("deviceId");
                                userDeviceInfo.imei = detailObj.optString("imei");
                                userDeviceInfo.mobileBrand = detailObj.optString("mobileBrand");
                                userDeviceInfo.mobileModel = detailObj.optString("mobileModel");
                                userDeviceInfo.operateSystem = detailObj.optString("operateSystem");
                                // userId is read as a long here and defaults to 0 when absent,
                                // whereas the login parsers below read userId as a string.
                                userDeviceInfo.userId = detailObj.optLong("userId");
                                userDeviceInfo.deviceSrc = detailObj.optString("deviceSrc");
                            }
                            model.detail.add(userDeviceInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Copies the tokens, their expiry values, mobile, userId, weChatToken and weChatOpenId from
     * the top level of the body. The expiry values are read as longs and are 0 when absent.
     */
    public static WeChatVerifyResult parseWeChatResult(HttpResult result) {
        WeChatVerifyResult model = new WeChatVerifyResult();
        try {
            if (result != null) {
                if (result.code != 200) {
                    model.result = -8000;
                    model.msg = StateCodeDescription.getCodeDescription(-8000);
                } else {
                    JSONObject loginRequestobj = new JSONObject(result.body);
                    if (loginRequestobj != null) {
                        model.result = loginRequestobj.optInt("result");
                        model.msg = loginRequestobj.optString("msg");
                        model.weChatToken = loginRequestobj.optString("weChatToken");
                        model.weChatOpenId = loginRequestobj.optString("weChatOpenId");
                        model.accessToken = loginRequestobj.optString("accessToken");
                        model.atExpiresIn = loginRequestobj.optLong("atExpiresIn");
                        model.refreshToken = loginRequestobj.optString("refreshToken");
                        model.rfExpiresIn = loginRequestobj.optLong("rfExpiresIn");
                        model.mobile = loginRequestobj.optString("mobile");
                        model.userId = loginRequestobj.optString("userId");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Reads the same token, expiry, mobile and userId keys as parseWeChatResult, without the two
     * weChat-specific fields.
     */
    public static QQVerifyResult parseQQResult(HttpResult result) {
        QQVerifyResult model = new QQVerifyResult();
        try {
            if (result != null) {
                if (result.code != 200) {
                    model.result = -8000;
                    model.msg = StateCodeDescription.getCodeDescription(-8000);
                } else {
                    JSONObject loginRequestObj = new JSONObject(result.body);
                    if (loginRequestObj != null) {
                        model.result = loginRequestObj.optInt("result");
                        model.msg = loginRequestObj.optString("msg");
                        model.accessToken = loginRequestObj.optString("accessToken");
                        model.atExpiresIn = loginRequestObj.optLong("atExpiresIn");
                        model.refreshToken = loginRequestObj.optString("refreshToken");
                        model.rfExpiresIn = loginRequestObj.optLong("rfExpiresIn");
                        model.mobile = loginRequestObj.optString("mobile");
                        model.userId = loginRequestObj.optString("userId");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Reads the same key set as parseQQResult, written into a WeiboVerifyResult.
     */
    public static WeiboVerifyResult parseWeiboResult(HttpResult result) {
        WeiboVerifyResult model = new WeiboVerifyResult();
        try {
            if (result != null) {
                if (result.code != 200) {
                    model.result = -8000;
                    model.msg = StateCodeDescription.getCodeDescription(-8000);
                } else {
                    JSONObject loginRequestObj = new JSONObject(result.body);
                    if (loginRequestObj != null) {
                        model.result = loginRequestObj.optInt("result");
                        model.msg = loginRequestObj.optString("msg");
                        model.accessToken = loginRequestObj.optString("accessToken");
                        model.atExpiresIn = loginRequestObj.optLong("atExpiresIn");
                        model.refreshToken = loginRequestObj.optString("refreshToken");
                        model.rfExpiresIn = loginRequestObj.optLong("rfExpiresIn");
                        model.mobile = loginRequestObj.optString("mobile");
                        model.userId = loginRequestObj.optString("userId");
                    }
                }
            }
        } catch (Exception e) {
            // A body that isn't valid JSON lands here, and the model is returned as constructed.
            e.printStackTrace();
        }
        return model;
    }
}
