package com.cn21.yj.cloud.model;

/**
 * A hint of the transfer list: where a finished transfer of type id can be found (msg).
 */
public class UploadAlarmType {
    public int id;
    public String msg;
}
