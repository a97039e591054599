package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.auth.CodeListener;
import cn.com.chinatelecom.account.lib.model.CodeResultModel;
import cn.com.chinatelecom.account.lib.model.PreGetMobileResModel;
import cn.com.chinatelecom.account.lib.model.QQVerifyResult;
import cn.com.chinatelecom.account.lib.model.WeChatVerifyResult;
import cn.com.chinatelecom.account.lib.model.WeiboVerifyResult;
import cn.com.chinatelecom.account.lib.net.AccountApi;
import cn.com.chinatelecom.account.lib.net.ListPaddingHandler;
import cn.com.chinatelecom.account.lib.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.utils.StateCodeDescription;

import org.json.JSONObject;

/**
 * The account calls CtAuth offers, on top of AccountApi: the number prefetch (its access code is
 * kept by AccessCodeManager), the QR-code login page address, the third-party token checks and
 * the password-free login.
 */
public class AuthApi extends BackgroundTaskRunner {

    public static CodeResultModel getCachedCodeResult() {
        return AccessCodeManager.getCodeResult();
    }

    /**
     * Fetches an access code for the SIM's number and keeps it; returns the service's reply (result
     * -8000 when there was none).
     */
    public PreGetMobileResModel prefetchMobile(Context context, String appId, String appSecret) {
        return fetch(context, appId, appSecret, "");
    }

    private PreGetMobileResModel fetch(Context context, String appId, String appSecret, String accessToken) {
        String url = AccountApi.preGetMobileUrl + "?" + ListPaddingHandler.buildPreGetMobileParams(context, appId,
                accessToken, appSecret, context.getPackageName(), DeviceInfoUtil.getOperatorType(context));
        PreGetMobileResModel res = AccountApi.preGetMobile(context, appId, accessToken, url, appSecret, null);
        if (res == null) {
            res = new PreGetMobileResModel();
            res.result = -8000;
            res.msg = StateCodeDescription.getCodeDescription(-8000);
        }
        if (res.result == 0 && !TextUtils.isEmpty(res.accessCode)) {
            CodeResultModel code = new CodeResultModel();
            long now = System.currentTimeMillis();
            code.acode = res.accessCode;
            code.number = res.number;
            code.operatorType = res.operatorType;
            code.mSaveTime = now;
            // expiredTime is the code's lifetime in seconds
            code.mExpiredTime = res.expiredTime > 0 ? now + res.expiredTime * 1000L : 0L;
            AccessCodeManager.setCodeResult(code);
        }
        return res;
    }

    /** Fetches in the background and answers the listener on the main thread. */
    public void getPreCode(final Context context, final String appId, final String appSecret,
            final String accessToken, final CodeListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                final PreGetMobileResModel res = fetch(context, appId, appSecret, accessToken == null ? "" : accessToken);
                if (listener == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (res.result == 0) {
                            listener.onSuccess(res.result, res.msg, res.number);
                        } else {
                            listener.onFail(res.result, res.msg);
                        }
                    }
                });
            }
        });
    }

    public static String getQrCodeLoginUrl(Context context, String appId, String appSecret, String accessToken, String skin) {
        return AccountApi.buildQrCodeLoginUrl(context, appId, appSecret, accessToken, skin);
    }

    public static WeChatVerifyResult weChatTokenVerify(Context context, String appId, String appSecret,
            String token, String openId, String verifyString) {
        return AccountApi.weChatTokenVerify(context, appId, appSecret, token, verifyString, openId);
    }

    public static WeChatVerifyResult weChatCodeVerify(Context context, String appId, String appSecret,
            String weChatCode, String verifyString) {
        return AccountApi.weChatCodeVerify(context, appId, appSecret, verifyString, weChatCode);
    }

    public static QQVerifyResult qqTokenVerify(Context context, String appId, String appSecret, String qqToken) {
        return AccountApi.qqTokenVerify(context, appId, appSecret, qqToken);
    }

    public static WeiboVerifyResult weiboVerify(Context context, String appId, String appSecret, String weiboToken) {
        return AccountApi.weiBoTokenVerify(context, appId, appSecret, weiboToken);
    }

    /** The service's answer as JSON, or null when there was none or it is not JSON. */
    public static JSONObject unifyLessLoginSafe(Context context, String appId, String appSecret, String accessToken) {
        String body = AccountApi.unifyLessLoginSafe(context, appId, appSecret, AccountApi.commonParams(context), accessToken);
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }
}
