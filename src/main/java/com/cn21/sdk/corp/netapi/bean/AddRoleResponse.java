/*
 * Serializable holder for a created role's corp id, role id and name, with a numeric result and
 * error code and message.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;

public class AddRoleResponse implements Serializable {

  public long corpId;
  public long roleId;
  public String roleName;

  public long ret;
  public String errorCode;
  public String errorMsg;
}
