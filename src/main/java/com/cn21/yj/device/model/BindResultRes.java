/*
 * Standalone result holding a numeric code and a message, without extending BaseEntity.
 */
package com.cn21.yj.device.model;

public class BindResultRes {
    public int code;
    public String msg;
}
