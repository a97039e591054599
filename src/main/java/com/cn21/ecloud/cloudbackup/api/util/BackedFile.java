package com.cn21.ecloud.cloudbackup.api.util;

/**
 * 一条已备份文件的记录：文件名、类型（"1" 图片，"2" 音乐，"3" 微信文件）、路径、文件哈希和是否安全
 */
public class BackedFile {

    private String name;
    private String type;
    private String filePath;
    private String fileHash;
    private boolean secure = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }
}
