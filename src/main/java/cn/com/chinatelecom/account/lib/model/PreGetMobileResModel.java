package cn.com.chinatelecom.account.lib.model;

import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;
import java.util.List;

/**
 * Reply of the number prefetch: on result 0 the access code, operator type, expiry and masked
 * number; on result 30002 the addresses to ask instead.
 */
public class PreGetMobileResModel extends BaseResModel {
    public String accessCode;
    public String operatorType;
    public long expiredTime;
    public String number;
    public List<String> urls;
}
