package com.cn21.ecloud.transfer.report;

import com.cn21.ecloud.common.keep.IKeepAll;

import d.f.b.x.c_2;

import java.io.Serializable;

public class VideoReportBean implements Serializable, IKeepAll {

    /**
     * Short keys such as vid and pil are what get serialized; pil is also used as the url key in
     * other report beans.
     */
    @c_2("vid")
    public long videoDuration;//视频时长

    @c_2("viw")
    public int videoWidth;//视频宽度像素

    @c_2("vih")
    public int videoHeight;//视频高度像素

    @c_2("ml")
    public long videoBitRate;//视频码率

    @c_2("vdt")
    public int videoPlayerType;//视频播放内核

    @c_2("pil")
    public String videoUrl;//播放视频的地址

    @c_2("vec")
    public long videoPlayerErrorCode;//视频播放错误码

    /**
     * Starts at 0 until a server code is recorded.
     */
    @c_2("gec")
    public int getVideoUrlServerErrorCode = 0;//播放逻辑涉及到的接口返回码
}
