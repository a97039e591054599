/*
 * Role id, corp id and role name, all kept as strings.
 */
package com.cn21.sdk.corp.netapi.bean;

public class RoleList {
    public String roleId;
    public String corpId;
    public String roleName;
}
