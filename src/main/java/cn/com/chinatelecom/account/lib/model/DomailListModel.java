package cn.com.chinatelecom.account.lib.model;

import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;

/**
 * Reply of the domain list request; params keeps the whole reply JSON (with the expiry
 * timestamp added) as it is cached.
 */
public class DomailListModel extends BaseResModel {
    public String params;
}
