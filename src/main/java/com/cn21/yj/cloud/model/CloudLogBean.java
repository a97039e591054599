/*
 * Log record that adds numbered step timings, a total time and result-code fields to the common
 * log fields it inherits.
 */
package com.cn21.yj.cloud.model;

/**
 * 云空间相关日志bean
 *
 */
public class CloudLogBean extends CommonLogBean {

    /**
     * 步骤一耗时
     */
    public long t1;
    /**
     * 步骤二耗时
     */
    public long t2;
    /**
     * 步骤三耗时
     */
    public long t3;
    /**
     * 步骤四耗时
     */
    public long t4;

    public long t5;
    /**
     * 步骤六耗时
     */
    public long t6;
    /**
     * 总耗时
     */
    public long td;
    /**
     * 结果码
     */
    public int cr;

    public int sk;

}
