/*
 * Holds one user action record; every field except id is a string.
 */
package com.cn21.ecloud.bean;

public class UserActionBean {

    public int id;
    public String fileId;

    public String code;

    public String amount;

    public String flow;

    public String stayTime;

    public String operTime;
    
    public String moduleCode;
}
