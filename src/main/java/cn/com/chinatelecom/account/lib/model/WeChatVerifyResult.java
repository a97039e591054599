package cn.com.chinatelecom.account.lib.model;

import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;

/**
 * Reply of the WeChat token or code check: the WeChat token and open id, the account tokens and
 * the user it signed in.
 */
public class WeChatVerifyResult extends BaseResModel {
    public String weChatToken;
    public String weChatOpenId;
    public String accessToken;
    public long atExpiresIn;
    public String refreshToken;
    public long rfExpiresIn;
    public String mobile;
    public String userId;
}
