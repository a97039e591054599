/*
 * Success flag and numeric grant status, with error strings that start null.
 */
package com.cn21.sdk.corp.netapi.bean;

public class UserEmpowerWPS {
    public boolean success;
    /**
     * 授权状态
     */
    public  long isEmpower;
    public  String  errorCode;
    public  String  errorMsg;
}
