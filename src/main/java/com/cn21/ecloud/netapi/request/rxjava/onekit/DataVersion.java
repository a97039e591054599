/*
 * An update-version reply with the offered version, its type, change log, package MD5 and download
 * URL. Its toString joins these with dashed labels for logging.
 */
package com.cn21.ecloud.netapi.request.rxjava.onekit;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

public class DataVersion extends BaseResponse
{
  public String downloadUrl;
  public String packageMD5;
  public String updatableVersion;
  public String updateLog;
  public int versionType;

  @Override
  public String toString()
  {
    return "updatableVersion---" + this.updatableVersion + "----versionType---" + this.versionType + "----updateLog---" + this.updateLog + "----packageMD5---" + this.packageMD5 + "----downloadUrl---" + this.downloadUrl + "----";
  }
}
