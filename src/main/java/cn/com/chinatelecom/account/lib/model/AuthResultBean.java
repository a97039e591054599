package cn.com.chinatelecom.account.lib.model;

import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;

/**
 * A login reply as the server sends it: the account tokens with their lifetimes, the masked phone,
 * the account status, the open id and login mode, and the risk ratings.
 */
public class AuthResultBean extends BaseResModel {
    public String confirmCode;
    public String accessToken;
    public long atExpiresIn;
    public String refreshToken;
    public long rfExpiresIn;
    public String desenPhone;
    public String status;
    public String openId;
    public String loginMode;
    public long timeStamp;
    public String userRiskRating;
    public String ipRiskRating;

    /** The result the SDK hands to the app; null gives null. */
    public static AuthResultModel toAuthResultModel(AuthResultBean bean) {
        if (bean == null) {
            return null;
        }
        AuthResultModel model = new AuthResultModel();
        model.result = bean.result;
        model.msg = bean.msg;
        model.accessToken = bean.accessToken;
        model.openId = bean.openId;
        model.loginMode = bean.loginMode;
        return model;
    }
}
