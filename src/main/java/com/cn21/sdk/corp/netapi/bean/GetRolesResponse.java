/*
 * Serializable reply listing roles as top-level RoleList beans, starting empty, with a result and
 * error fields.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetRolesResponse implements Serializable {

    public long ret;
    public String errorCode;
    public String errorMsg;

    public List<RoleList> roleList = new ArrayList<>();
}
