package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;

/**
 * The log of each login attempt on the login page: the call, the login channel, its result and
 * status, the masked mobile, how the number fetch went, and the business type. Kept in the SDK's
 * event log (Log2).
 */
public class AuthLogger {

    public static void upload(Context context, String appId, String appSecret, String responseMethod,
            String authChannel, String requestResult, String statusCode, String mobileMask, String isSwitch,
            String time, String statusMsg, String codeResult, String codeMsg, String code, String bizType) {
        Log2.report(context, appId, appSecret, responseMethod, authChannel, requestResult, statusCode, mobileMask,
                isSwitch, time, statusMsg, codeResult, codeMsg, code, bizType);
    }
}
