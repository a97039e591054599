/*
 * Serializable list of roles, each with its own list of ObjectRight flag sets, plus a result and
 * error fields.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RolesAndRelRight implements Serializable {
    public long ret;
    public String errorCode;
    public String errorMsg;
    /**
     * Inside this class, this private RoleList hides the top-level RoleList, so the field below
     * uses this type.
     */
    private class RoleList implements Serializable {
        public String roleId;
        public String corpId;
        public String roleName;
        public List<ObjectRight> opRightBO = new ArrayList<>();
    }
    public List<RoleList> roleList = new ArrayList<>();

}
