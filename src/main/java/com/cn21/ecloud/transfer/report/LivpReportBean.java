/*
 * Play URL and result of one playback under short JSON keys; playResult starts at 0 until set.
 */
package com.cn21.ecloud.transfer.report;

import com.cn21.ecloud.common.keep.IKeepAll;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LivpReportBean implements Serializable, IKeepAll {

    @SerializedName("pil")
    public String playUrl;//播放的url地址

    @SerializedName("pls")
    public int playResult = 0;//播放结果
}
