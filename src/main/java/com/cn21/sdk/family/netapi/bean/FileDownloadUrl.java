package com.cn21.sdk.family.netapi.bean;

/**
 * Pairs one file ID with its download link, both held as strings.
 */
public class FileDownloadUrl {
    /**
     * 文件ID
     */
    public String fileId;
    /**
     * 文件下载链接
     */
    public String fileDownloadUrl;
}
