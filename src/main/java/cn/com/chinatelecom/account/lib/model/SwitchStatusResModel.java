package cn.com.chinatelecom.account.lib.model;

import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;

/**
 * Reply of the user switch query or update: the user, the mobile and the switch status.
 */
public class SwitchStatusResModel extends BaseResModel {
    public String userId;
    public String mobile;
    public String status;
}
