package com.cn21.yjdevice.data;

/**
 * Outcome of one camera command: code 0 is success, -1 failure; msg is the text for the user or
 * the value the command read (a timestamp, a JSON list).
 */
public class DeviceStatusResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
