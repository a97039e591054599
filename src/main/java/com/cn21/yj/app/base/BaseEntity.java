/*
 * Result holder: code starts at -1, so only an explicit SUCCESS (0) counts as success.
 */
package com.cn21.yj.app.base;

public class BaseEntity {

    public static final int SUCCESS = 0;

    public int code = -1;
    public String msg;
}
