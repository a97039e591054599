package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

/**
 * 获取带签名的临时下载地址实体类
 *
 */
public class MailFileDownloadUrl implements Serializable {


    /**
     * 下载URL
     */
    public String downloadUrl;
}
