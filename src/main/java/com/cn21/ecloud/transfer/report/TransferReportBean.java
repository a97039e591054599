/*
 * Facts about one file transfer (size, type, server, file, status and the cost of each server
 * call), tied together by a request id fixed at construction.
 */
package com.cn21.ecloud.transfer.report;

import android.text.TextUtils;

import com.cn21.ecloud.common.keep.IKeepAll;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

public class TransferReportBean implements Serializable, IKeepAll {

    public static final int TRANSFER_COMPLETE = 1;
    public static final int TRANSFER_PAUSE = 2;
    public static final int TRANSFER_ERROR = 3;

    public long transferSize;//用户传输的文件大小
    public int transferType;//传输类型
    public String serverHost;//传输用的服务器地址
    /**
     * Boxed, so it can stay null when no port is known, unlike the primitive fields, which default
     * to 0.
     */
    public Integer serverPort;//传输用的服务器端口号
    public long fileId;
    public long uploadFileId;
    public String fileName;//文件名称
    public long fileSize;//文件大小
    public String fileUrl;
    public int transferStatus;//1成功2暂停中断3失败
    public String serverErrorCode;
    public String transferID;
    public long transferCost;//传输的客户端时间
    public String requestId;

    public long getDownloadFileUrlCost;
    public long createUploadFileCost;
    @SerializedName("getUploadFileStatusCost")
    public long getUploadFileStatusCost;
    public long commitFileCost;

    public TransferReportBean(String traceId) {
        // TextUtils.isEmpty is true for null and for "", so either gives a fresh random UUID and
        // requestId is never empty.
        requestId = TextUtils.isEmpty(traceId) ? UUID.randomUUID().toString() : traceId;
    }
}
