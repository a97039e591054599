/*
 * Serializable cover summary: an item count and a shoot date.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;

/**
 * 亲情相册封面信息
 *
 */
public class CoverAbstract implements Serializable {
    public long count;
    public String shootDate;
}
