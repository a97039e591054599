/*
 * Serializable pair of role id and role name.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;

public class UpdateRoleResponse implements Serializable {

    public long roleId;
    public String roleName;
}
