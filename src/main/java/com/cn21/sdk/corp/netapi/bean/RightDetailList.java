/*
 * Names a user, department and role, all as strings, plus a numeric type.
 */
package com.cn21.sdk.corp.netapi.bean;

public class RightDetailList {
    public String userId;
    public String userName;
    public String departmentId;
    public String departmentName;
    public String roleId;
    public long type;
}
