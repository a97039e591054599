/*
 * Holds one transfer report: status, type, server host and port, ids, sizes and per-step timings
 * in seconds, filled in as a transfer proceeds. Only the constructor has logic, and it fixes
 * requestId when the object is created.
 */
package com.cn21.sdk.family.transfer.report;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.UUID;

public class TransferReportBean implements Serializable {
    /**
     * 上报转存结果，1：转存完成，2：转存中断，3：转存失败
     */
    public int transferStatus;
    public static final int TRANSFER_COMPLETE = 1;
    public static final int TRANSFER_PAUSE = 2;
    public static final int TRANSFER_ERROR = 3;

    /**
     * 上报转存类型，1：转存文件，2：转存文件夹
     */
    public int transferType;

    //本次上传的服务器域名
    public String serverHost;
    //本次上传的服务器端口号
    public Integer serverPort;

    /**
     * 针对每个文件，图片转存，都各自单独维护一个transferID，用于排查问题
     */
    public String transferID;
    //服务端返回错误码
    public String serverErrorCode;
    /**
     * 传入，用于排查问题，为空时自动生成GUID
     */
    public String requestId;
    public String fileUrl;
    public String fileName;//文件名(用于日志排查问题)

    /**
     * 已上传文件大小（字节）
     * 如果之前存在分片上传（断点续传），在断点续传时根据获取到的文件状态计算文件已上传的大小
     */
    public long transferSize;

    public long fileSize;//文件大小，文件大小0代表文件夹

    /**
     * 创建上传文件任务的网络请求耗时（秒）
     */
    public long createUploadFileCost;

    /**
     * 当判断出本次转存需要分片转存，且为接续上传时，查询上传状态的网络请求耗时(秒)
     */
    public long getUploadFileStatusCost;

    /**
     * 提交上传文件网络请求耗时(秒)
     */
    public long commitFileCost;
    //本次转存后云端的文件ID，用于转存错误时根据这个fileId删除云端的文件
    public long fileId;
    //当提交上传文件返回的fileId，fileID为空时，使用uploadFileId获取云端文件信息，这种情况下fileId的值和uploadFileId的值一样
    public long uploadFileId;

    //当本次转存走开平流程时，获取下载文件url的网络请求耗时（秒)
    public long getDownloadFileUrlCost;

    //当整个转存走完流程后，本次转存的耗时（秒）
    public long transferCost;

    public TransferReportBean(String requestId) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one gets a fresh random
        // UUID string. Any non-empty id, even one made only of spaces, is kept unchanged.
        this.requestId = TextUtils.isEmpty(requestId) ? UUID.randomUUID().toString() : requestId;
    }
}
