package cn.com.chinatelecom.account.lib.model;

/**
 * Outcome of an account authorisation: result 0 is success, any other value is an error code
 * described by msg. On success it carries the access token, the open id and the login mode.
 */
public class AuthResultModel {
    public int result;
    public String msg;
    public String accessToken;
    public String openId;
    public String loginMode;
}
