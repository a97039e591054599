package cn.com.chinatelecom.account.lib.model;

import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;

/**
 * Reply of the QQ token check: the account tokens and the user it signed in.
 */
public class QQVerifyResult extends BaseResModel {
    public String accessToken;
    public long atExpiresIn;
    public String refreshToken;
    public long rfExpiresIn;
    public String mobile;
    public String userId;
}
