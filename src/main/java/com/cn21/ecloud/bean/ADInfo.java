/*
 * Serializable holder for one ad slot: its image and link URLs, position name, how it opens and
 * closes, SSO mode, click action and whether it is shown.
 */
package com.cn21.ecloud.bean;

import java.io.Serializable;

/**
 * 描述: 广告位类
 */
public class ADInfo implements Serializable{

    public int id;
    public String pictureurl;
    public String url;
    public int action;// 69-功能详情 71-话题详情
    public int drawableRes;
    public String appId;
    public int openType;// 打开方式 使用H5页面打开或者openType为2

    public int closeMethed;//关闭方式
    public int ssoMode;//ssoMode
    public int actionType;//actionType
    public String positionName;//广告位名称
    public int isOpen;//广告是否显示 1-开启 0-关闭
    /**
     * Builds an entry that carries only a local drawable resource; every other field keeps its
     * default of 0 or null.
     */
    public ADInfo(int drawableRes){
        this.drawableRes=drawableRes;
    }

    /**
     * Fills every field except drawableRes, which stays 0; the parameter order differs from the
     * field order, with positionName second.
     */
    public ADInfo(int id, String positionName, String pictureurl,
                  String url,int openType,int closeMethed,int ssoMode,int actionType,int action,String appId,int isOpen) {
        this.id = id;
        this.positionName=positionName;
        this.pictureurl = pictureurl;
        this.url = url;
        this.openType=openType;
        this.closeMethed=closeMethed;
        this.ssoMode=ssoMode;
        this.actionType=actionType;
        this.action=action;
        this.appId=appId;
        this.isOpen = isOpen;
    }

    public ADInfo() {
        super();
    }

}
