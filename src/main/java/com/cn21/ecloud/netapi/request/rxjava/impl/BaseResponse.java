/*
 * Common status fields of a server reply. succeeded() is true when code is null, "0" or "success",
 * or when res_code is "success", whatever the other fields hold.
 */
package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.common.keep.IKeepAll;

import java.io.Serializable;

public class BaseResponse
  implements Serializable, IKeepAll
{
  public String code;
  public String errorCode;
  public String message;
  public String res_code;
  public String res_message;

  public boolean succeeded()
  {
    return (this.code == null) || ("0".equals(this.code)) || ("success".equals(this.code)) || ("success".equals(this.res_code));
  }
}
