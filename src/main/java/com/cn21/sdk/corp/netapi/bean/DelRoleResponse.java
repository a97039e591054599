/*
 * Serializable holder for a role deletion's numeric result and error code and message.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;

public class DelRoleResponse implements Serializable {
    public long ret;

    public String errorCode;
    public String errorMsg;
}
