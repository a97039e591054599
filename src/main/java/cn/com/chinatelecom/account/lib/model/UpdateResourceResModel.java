package cn.com.chinatelecom.account.lib.model;

import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;

/**
 * Reply of the resource-package check: the package URL, its MD5, the logo URL and the version.
 */
public class UpdateResourceResModel extends BaseResModel {
    public String md5;
    public String resourceUrl;
    public String logoUrl;
    public String versionCode;
}
