/*
 * Response holding a video encryption key and vector, plus camera and dormancy status codes.
 */
package com.cn21.yj.monitor.model;

import com.cn21.yj.app.base.BaseEntity;

public class GetVideoSecurityCodeRes extends BaseEntity {

    /**
     * 请求响应正常，但摄像头不支持
     */
    public static final int STATUS_UNSUPPORT = 0;
    /**
     * 请求响应正常，摄像头支持
     */
    public static final int STATUS_SUPPORT = 1;
    /**
     * 请求响应正常，摄像头不在线
     */
    public static final int STATUS_OFFLINE = 2;

    public String videoSecretVector;
    public String videoSecretKey;
    /**
     * Meant to hold one of the STATUS_ constants above (0, 1 or 2); nothing here checks the value.
     */
    public int cameraStatus;
    public int dormancyStatus;
}
