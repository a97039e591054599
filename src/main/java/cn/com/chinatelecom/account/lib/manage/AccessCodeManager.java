package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.crypto.ApiClient;
import cn.com.chinatelecom.account.lib.model.AuthResultBean;
import cn.com.chinatelecom.account.lib.model.CodeResultModel;
import cn.com.chinatelecom.account.lib.utils.DefaultShared;
import cn.com.chinatelecom.account.lib.utils.DeviceInfoUtil;

/**
 * Keeps the prefetched access code of the SIM's number until it expires, and stores what a login
 * returned: the open id (in the clear, "key_ooid", as requests send it) and the account tokens
 * (encrypted with the device's cipher key).
 */
public class AccessCodeManager {

    private static CodeResultModel codeResult;

    /** The prefetched code while it is valid; an expired one is dropped and null returned. */
    public static synchronized CodeResultModel getCodeResult() {
        if (codeResult != null && codeResult.mExpiredTime > 0 && System.currentTimeMillis() > codeResult.mExpiredTime) {
            codeResult = null;
        }
        return codeResult;
    }

    /** Replaces the prefetched code; null forgets it (a code is used once). */
    public static synchronized void setCodeResult(CodeResultModel model) {
        codeResult = model;
    }

    public static void saveAuthResult(Context context, String appId, String appSecret, AuthResultBean result) {
        if (result == null || result.result != 0) {
            return;
        }
        String key = DeviceInfoUtil.getCipherKey(context);
        DefaultShared.putString(context, "key_ooid", result.openId == null ? "" : result.openId);
        DefaultShared.putString(context, "key_login_app", appId == null ? "" : appId);
        if (!TextUtils.isEmpty(result.accessToken)) {
            DefaultShared.putString(context, "key_at", ApiClient.encrypt(result.accessToken, key));
            DefaultShared.putLong(context, "key_at_expires", System.currentTimeMillis() + result.atExpiresIn * 1000L);
        }
        if (!TextUtils.isEmpty(result.refreshToken)) {
            DefaultShared.putString(context, "key_rt", ApiClient.encrypt(result.refreshToken, key));
            DefaultShared.putLong(context, "key_rt_expires", System.currentTimeMillis() + result.rfExpiresIn * 1000L);
        }
    }
}
