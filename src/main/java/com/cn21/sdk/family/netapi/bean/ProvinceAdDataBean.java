/*
 * A province advertisement: cover image, link target, channel and action string.
 */
package com.cn21.sdk.family.netapi.bean;

public class ProvinceAdDataBean {
    public String coverUrl;
    public String linkUrl;//H5页面地址
    public String channelId;
    public String action;  //推送用
}
