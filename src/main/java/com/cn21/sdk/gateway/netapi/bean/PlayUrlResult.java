/*
 * Plain bean for a play-URL response; PlayUrlResultAnalysis fills each field from the element of
 * the same name.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class PlayUrlResult {
    /** 视频格式化路径 */
    public String url;

    /** 是否有最高清资源 */
    public long onLineFlags;

    /** 播放页面 */
    public String playerUrl;

    /** 超清转码视频 */
    public String playUrl_Super;

    /** 超清原始地址 */
    public String playerUrl_Super;

    /** 高清转码视频 */
    public String playUrl_High;

    /** 高清原始地址 */
    public String playerUrl_High;
}
