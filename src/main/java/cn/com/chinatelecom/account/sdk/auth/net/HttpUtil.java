package cn.com.chinatelecom.account.sdk.auth.net;

import android.content.Context;

import cn.com.chinatelecom.account.lib.net.AccountApi;
import cn.com.chinatelecom.account.lib.net.ListPaddingHandler;
import cn.com.chinatelecom.account.lib.net.http.HttpRequester;
import cn.com.chinatelecom.account.lib.net.http.HttpResult;

import java.util.Map;

/**
 * Exchanges an account access token for the account pages' sign-in cookies: a signed POST of the
 * token; the reply's "data" holds the cookie list encrypted with the app secret.
 */
public class HttpUtil {

    public static final String TOKEN_COOKIE_URL = "https://auth.example/sdk/wap/tokenCookies.do";

    /** The reply body, or null when there was no successful reply. */
    public static String request(Context context, String appId, String appSecret, Map<String, String> headers, String accessToken) {
        Map<String, String> h = headers != null ? headers : AccountApi.commonParams(context);
        String body = ListPaddingHandler.buildTokenCookieParams(context, appId, appSecret, accessToken);
        HttpResult result = HttpRequester.request(context, TOKEN_COOKIE_URL, h, body, null);
        return result != null && result.code == 200 ? result.body : null;
    }
}
