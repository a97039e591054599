package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;

import cn.com.chinatelecom.account.lib.net.http.HttpResult;

/**
 * Records the raw replies of service calls in the SDK's event log (Log2); a missing reply is
 * recorded as such.
 */
public class ApiLogger {

    public static void recordResponse(Context context, HttpResult result) {
        Log2.logResponse(context, "", "", "api", describe(result), null);
    }

    /** Login replies are recorded without their body, which carries account tokens. */
    public static void recordLoginResponse(Context context, HttpResult result) {
        Log2.logResponse(context, "", "", "login", result == null ? "no reply" : "code " + result.code, null);
    }

    private static String describe(HttpResult result) {
        return result == null ? "no reply" : "code " + result.code + " " + result.body;
    }
}
