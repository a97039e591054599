/*
 * A video-play reply with a normal and a transcoded play URL. hasUrl checks whether either one is
 * usable, and toString prints both together with every inherited status field.
 */
package com.cn21.ecloud.netapi.request.rxjava.impl;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.VlcVideoPlayUrl;

public class VlcVideoPlayUrlResponse extends BaseResponse
{
  private VlcVideoPlayUrl normal;
  private VlcVideoPlayUrl transcode;

  public VlcVideoPlayUrl getNormal()
  {
    return this.normal;
  }

  public VlcVideoPlayUrl getTranscode()
  {
    return this.transcode;
  }

  /**
   * True when at least one of normal and transcode exists with a non-empty URL. For example,
   * normal null and a transcode URL present give hasNormal 0 and hasTranscode 1, so the result is
   * true; both null or both empty give false.
   */
  public boolean hasUrl()
  {
    boolean result = true;
    int hasNormal = ((this.normal != null) && (!TextUtils.isEmpty(this.normal.getUrl()))) ? 1 : 0;
    int hasTranscode = 0;
    if (this.transcode != null)
    {
      boolean transcodeEmpty = TextUtils.isEmpty(this.transcode.getUrl());
      hasTranscode = 0;
      if (!transcodeEmpty)
        hasTranscode = 1;
    }
    if ((hasNormal == 0) && (hasTranscode == 0))
      result = false;
    return result;
  }

  public void setNormal(VlcVideoPlayUrl normal)
  {
    this.normal = normal;
  }

  public void setTranscode(VlcVideoPlayUrl transcode)
  {
    this.transcode = transcode;
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("VlcVideoPlayUrlResponse{");
    builder.append("normal=").append(this.normal);
    builder.append(", transcode=").append(this.transcode);
    builder.append(", code='").append(this.code).append('\'');
    builder.append(", message='").append(this.message).append('\'');
    builder.append(", res_code='").append(this.res_code).append('\'');
    builder.append(", res_message='").append(this.res_message).append('\'');
    builder.append(", errorCode='").append(this.errorCode).append('\'');
    builder.append('}');
    return builder.toString();
  }
}
