/*
 * Outcome of one picture preview, written under short JSON keys and Java-serializable: where the
 * image lives, how it was previewed, whether it worked, its size, the time taken and two separate
 * error codes. Only accessPoint has an explicit initial value.
 */
package com.cn21.ecloud.transfer.report;

import com.cn21.ecloud.common.keep.IKeepAll;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PicturePreviewReportBean implements Serializable, IKeepAll {

    @SerializedName("cls")
    public int cloudSpace;//云空间类型

    @SerializedName("pil")
    public String pictureUrl;//图片地址

    @SerializedName("prt")
    public int previewType;//图片预览类型

    @SerializedName("erc")
    public int errorCode;//接口的错误码

    @SerializedName("ret")
    public int result;//预览结果

    @SerializedName("fie")
    public long fileSize;//文件大小

    @SerializedName("ccc")
    public long cost;//展示耗时

    @SerializedName("stc")
    public int statusCode;//图片获取失败对应的状态码

    @SerializedName("acp")
    public int accessPoint = 0;//图片预览点位 0:默认图片预览

}
