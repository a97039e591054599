/*
 * Metadata and errors of one video playback (duration, size, bit rate, player kind, URL and two
 * error codes) sent under short JSON keys; the player's own error code and the interface return
 * code are kept apart.
 */
package com.cn21.ecloud.transfer.report;

import com.cn21.ecloud.common.keep.IKeepAll;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoReportBean implements Serializable, IKeepAll {

    @SerializedName("vid")
    public long videoDuration;//视频时长

    @SerializedName("viw")
    public int videoWidth;//视频宽度像素

    @SerializedName("vih")
    public int videoHeight;//视频高度像素

    @SerializedName("ml")
    public long videoBitRate;//视频码率

    @SerializedName("vdt")
    public int videoPlayerType;//视频播放内核

    @SerializedName("pil")
    public String videoUrl;//播放视频的地址

    @SerializedName("vec")
    public long videoPlayerErrorCode;//视频播放错误码

    @SerializedName("gec")
    public int getVideoUrlServerErrorCode = 0;//播放逻辑涉及到的接口返回码
}
