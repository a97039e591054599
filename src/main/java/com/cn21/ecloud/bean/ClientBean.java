/*
 * Public string fields for a client's version, OS family and version, model and IMEI.
 */
package com.cn21.ecloud.bean;

public class ClientBean {
    public String version;
    public String osFamily;
    public String osVersion;
    public String model;
    public String imei;
}
