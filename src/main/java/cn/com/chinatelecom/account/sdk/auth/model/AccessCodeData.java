package cn.com.chinatelecom.account.sdk.auth.model;

/**
 * An access code obtained for the current mobile number, with its validity and when it was made.
 */
public class AccessCodeData {
    public String accessCode;
    // 有效时长
    public long validTime;
    public String encryptMobile;
    // 运营商
    public String accessOperator;
    // 生成时间
    public long createTime;
}
