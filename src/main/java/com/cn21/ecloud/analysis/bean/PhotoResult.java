/*
 * Boxed success and failure counts, so either may be null when absent.
 */
package com.cn21.ecloud.analysis.bean;

public class PhotoResult {

    /**
     * 失败 任务
     */
    public Long failcount;

    /**
     * 成功的数量
     */
    public Long successcount;
}
