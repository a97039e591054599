/*
 * Serializable record of a company member, carrying contact details, role and the departments the
 * member belongs to.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;
import java.util.List;

public class CorpUserInfo implements Serializable {
    public long corpId;
    public long userId;
    public String userName;
    public String mobile;
    public String email;
    public long userRole;
    public String position;

    public List<Department> departmentList;
}
