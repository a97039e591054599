/*
 * Marketing entry with a title, image, content, button text and target URL. The type field matches
 * TYPE_URL or TYPE_H5, status matches STATUS_VALID or STATUS_INVALID, and ID_CLOUD names one
 * particular entry id.
 */
package com.cn21.yj.device.model;

public class MarketingInfo {//营销信息

    public static int TYPE_URL = 0x01; //url跳转
    public static int TYPE_H5 = 0x02;  //H5页面跳转

    public static int STATUS_INVALID = 0x00; //失效
    public static int STATUS_VALID = 0x01;   //有效

    public static int ID_CLOUD = 0x01;//云存储


    /**
     * Compare this with ID_CLOUD to pick out the cloud storage entry.
     */
    public int id ;
    public String remark ;
    public String title ;
    public String image ;
    public String url ;
    public String button;
    public String content;
    public int type  ;
    public int status ;
    public String creator ;
    public long createTime;
    public long updateTime;
}
