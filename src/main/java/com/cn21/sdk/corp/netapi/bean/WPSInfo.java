/*
 * Holds the current file id, a write flag, a token, a URL and a file name, all private behind
 * plain getters and setters. The numbers are boxed Long values, so all five fields start null.
 */
package com.cn21.sdk.corp.netapi.bean;

public class WPSInfo {

    /**
     * Boxed, so assigning getCurrFileId() or getIsWrite() to a primitive long while unset throws
     * NullPointerException.
     */
    private Long currFileId;
    private Long isWrite;
    private String wpsToken;
    private String wpsURL;
    private String fileName;

    public Long getCurrFileId() {
        return currFileId;
    }

    public void setCurrFileId(Long currFileId) {
        this.currFileId = currFileId;
    }

    public Long getIsWrite() {
        return isWrite;
    }

    public void setIsWrite(Long isWrite) {
        this.isWrite = isWrite;
    }

    public String getWpsToken() {
        return wpsToken;
    }

    public void setWpsToken(String wpsToken) {
        this.wpsToken = wpsToken;
    }

    public String getWpsURL() {
        return wpsURL;
    }

    public void setWpsURL(String wpsURL) {
        this.wpsURL = wpsURL;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
