package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

/**
 * 打开wap混合系统页面接口的响应实体类
 *
 */
public class OpenWapMailPage implements Serializable {

    /**
     * 要打开的url
     */
    public String url;
}
