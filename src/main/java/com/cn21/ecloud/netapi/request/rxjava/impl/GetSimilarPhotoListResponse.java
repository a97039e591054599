/*
 * A similar-photo reply that adds a count, held as a string, and a list of SimilarPhotoList groups
 * to the common status fields.
 */
package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.analysis.bean.SimilarPhotoList;

import java.util.List;

public class GetSimilarPhotoListResponse extends BaseResponse
{
  /**
   * Values the server may put in code. None is compared in this class, and succeeded() counts each
   * as a failure unless res_code is "success".
   */
  public static final String CodeBeginAnalyzing = "BeginAnalyzing";
  public static final String CodeFamilyInfoNotExist = "FamilyInfoNotExist";
  public static final String CodeFamilyOperationDenied = "FamilyOperationDenied";
  public static final String CodeMemberInfoNotExist = "MemberInfoNotExist";
  public static final String CodeNoData = "NoData";
  public static final String CodePhotoAnalyzing = "PhotoAnalyzing";
  public static final String CodeUserApplyNoneError = "UserApplyNoneError";
  private String count;
  private List<SimilarPhotoList> data;

  public String getCount()
  {
    return this.count;
  }

  public List<SimilarPhotoList> getData()
  {
    return this.data;
  }

  public void setCount(String count)
  {
    this.count = count;
  }

  public void setData(List<SimilarPhotoList> data)
  {
    this.data = data;
  }
}
