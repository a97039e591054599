/*
 * Mutable holder for one device's connection details: address and DDNS name, several ports, login
 * name and password, type ids and a status code. Each private field has a plain getter and setter
 * with no checks, so any value, including a null string, passes through unchanged.
 * SaidaDeviceInfoRes carries one instance in its device field.
 */
package com.cn21.yj.monitor.model;

/**
 * The field names match the keys of the sample JSON in SaidaDeviceInfoRes, so keep them in step.
 */
public class SaidaDeviceInfo {
    /**
     * 额外的设备信息
     */
    private String ddnsname;
    private int deviceTypeId;
    private int factoryTypeId;
    private String ip;
    private int linkTypeId;
    /**
     * Kept as plain text and returned as-is by getPassword.
     */
    private String password;
    /**
     * In the sample response this is 8000, with rtmpPort 8003 and webPort 80, so the three are
     * separate ports.
     */
    private int port;
    private int rtmpPort;
    /**
     * Raw numeric code, 13 in the sample response; no constants for it are defined here.
     */
    private int status;
    private String username;
    private int webPort;

    public String getDdnsname() {
        return ddnsname;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public int getFactoryTypeId() {
        return factoryTypeId;
    }

    public String getIp() {
        return ip;
    }

    public int getLinkTypeId() {
        return linkTypeId;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public int getRtmpPort() {
        return rtmpPort;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public int getWebPort() {
        return webPort;
    }

    public void setDdnsname(String ddnsname) {
        this.ddnsname = ddnsname;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setFactoryTypeId(int factoryTypeId) {
        this.factoryTypeId = factoryTypeId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLinkTypeId(int linkTypeId) {
        this.linkTypeId = linkTypeId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRtmpPort(int rtmpPort) {
        this.rtmpPort = rtmpPort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWebPort(int webPort) {
        this.webPort = webPort;
    }
}
