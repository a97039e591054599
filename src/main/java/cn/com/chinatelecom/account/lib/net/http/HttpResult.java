package cn.com.chinatelecom.account.lib.net.http;

/**
 * An HTTP reply of the account service: the status code and the body text.
 */
public class HttpResult {
    public int code;
    public String body;

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
