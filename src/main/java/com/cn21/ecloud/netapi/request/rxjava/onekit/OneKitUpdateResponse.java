/*
 * An update reply that carries a data string and a msg string beside the common status fields.
 */
package com.cn21.ecloud.netapi.request.rxjava.onekit;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

public class OneKitUpdateResponse extends BaseResponse
{
  public String data;
  public String msg;
}
