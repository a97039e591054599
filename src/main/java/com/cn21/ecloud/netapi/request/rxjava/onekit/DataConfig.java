/*
 * A configuration reply with a fallback URL, raw JSON text, a JSON array of secure domains and an
 * integer service status.
 */
package com.cn21.ecloud.netapi.request.rxjava.onekit;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import org.json.JSONArray;

public class DataConfig extends BaseResponse
{
  public String fallbackUrl;
  public String json;
  public JSONArray secureDomains;
  public int serviceStatus;
}
