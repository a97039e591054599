/*
 * Serializable log record holding the fields every logged request shares. It sets defaults for
 * client type, client version, product id, result message, device code and extension data.
 */
package com.cn21.yj.cloud.model;

import java.io.Serializable;

/**
 * 公共日志bean
 *
 */
public class CommonLogBean implements Serializable {

    /**
     * 流水号
     */
    public String ri;
    /**
     * 客户端类型
     */
    public int ct = 1;
    /**
     * 当前客户端版本
     */
    public String v = "1.0";

    public String pid = "YOUR_PRODUCT_ID";

    /**
     * 请求发生时间
     */
    public String t;
    /**
     * 服务端版本信息
     */
    public String sv;
    /**
     * 请求结果码
     */
    public int rt;
    /**
     * 请求结果描述
     */
    public String msg = "";
    /**
     * appType
     */
    public int at;

    /**
     * 渠道号
     */
    public String ch;

    /**
     * 移动手机号
     */
    public String ph;
    /**
     * 设备串吗信息
     */
    public String dc = "";

    /**
     * 扩展数据
     */
    public String ep = "";

}
