/*
 * Serializable pair of a date string and its count.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;

public class FileTimeInfo implements Serializable {
    private static final long serialVersionUID = 1;
    public long count;
    public String date;
}
