/*
 * Serializable list of RightDetailList entries, starting empty, plus a numeric result and error
 * code and message.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RolesByFolderId implements Serializable {
    public long ret;
    public String errorCode;
    public String errorMsg;

    public List<RightDetailList> rightDetailList = new ArrayList<>();

}
