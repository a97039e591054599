/*
 * Serializable, mutable record of one transfer's report: type, outcome using the three status
 * constants, file and server details, bytes moved, and per-stage timings. serverPort is an
 * Integer, so unlike the other numbers it can be null.
 */
package com.cn21.sdk.corp.netlog;

import java.io.Serializable;

public class TransferReportBean implements Serializable {
    public static final int TRANSFER_COMPLETE = 1;
    public static final int TRANSFER_PAUSE = 2;
    public static final int TRANSFER_ERROR = 3;

    public int transferType;
    public int transferStatus;
    public int serverErrorCode;
    public String fileName;
    public long fileSize;
    public String transferID;
    public long transferSize;
    public long transferCost;
    public long fileId;
    public String fileUrl;
    public String serverHost;
    public Integer serverPort;
    public long createUploadFileCost;  //创建任务时间
    public long getUploadStatusCost;   //获取上传状态时间
    public long commitFileCost;        //提交上传时间
    public long getDownloadFileUrlCost; //获取下载文件url耗时
}
