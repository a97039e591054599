package com.cn21.ecloud.transfer.report;

import com.cn21.ecloud.common.keep.IKeepAll;

import d.f.b.x.c_2;

import java.io.Serializable;

public class PicturePreviewReportBean implements Serializable, IKeepAll {

    @c_2("cls")
    public int cloudSpace;//云空间类型

    @c_2("pil")
    public String pictureUrl;//图片地址

    @c_2("prt")
    public int previewType;//图片预览类型

    @c_2("erc")
    public int errorCode;//接口的错误码

    @c_2("ret")
    public int result;//预览结果

    @c_2("fie")
    public long fileSize;//文件大小

    @c_2("ccc")
    public long cost;//展示耗时

    @c_2("stc")
    public int statusCode;//图片获取失败对应的状态码

    /**
     * Access point 0 is the default picture preview.
     */
    @c_2("acp")
    public int accessPoint = 0;//图片预览点位 0:默认图片预览

}
