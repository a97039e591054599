/*
 * Mutable record of one account's upload and download traffic and file counts, with network mode
 * and operator labels. The report DAO returns these records, and the internal report manager sums
 * their traffic per account to decide whether to send them. Traffic totals can grow through the
 * synchronized commit methods, and copy takes a consistent snapshot under the same lock.
 */
package com.cn21.sdk.ecloud.netapi.report.bean;

/**
 * 数据流量对象
 *
 */
public class FlowBean {
    public int id; // 自增长主键
    public String userAccount;
    public String appKey;

    /**
     * Kilobyte units matter because the internal manager compares the sum against 3 * 1024.
     */
    public long uploadDataFlow;// 上传总流量(kb)
    public int uploadFileCount; // 上传文件数量
    public long downloadDataFlow;// 下载总流量(kb)
    public int downloadFileCount; // 下载文件数量

    public String networkAccessMode; // 联网方式 apn:2g类型网络接入、cmwap:彩信接入、cmnet:负载均衡、wifi wifi网络接入、net 流量拦截
    public String telecomsOperator; // 运营商 中电信，中联通，中移动，其他

    public int retryTimes;
    public String insertTime;

    /**
     * Synchronized so that concurrent additions are not lost; direct writes to the public fields
     * bypass this lock.
     */
    public synchronized void commitUpFlow(long upFlow) {
        uploadDataFlow += upFlow;
    }

    public synchronized void commitDownFlow(long downFlow) {
        downloadDataFlow += downFlow;
    }

    /**
     * Holds the same lock as the commit methods, so both traffic totals in the copy come from the
     * same moment; the id is copied too.
     */
    public synchronized FlowBean copy() {
        FlowBean copy = new FlowBean();
        copy.id = id;
        copy.userAccount = userAccount;
        copy.appKey = appKey;
        copy.networkAccessMode = networkAccessMode;
        copy.telecomsOperator = telecomsOperator;
        copy.uploadDataFlow = uploadDataFlow;
        copy.uploadFileCount = uploadFileCount;
        copy.downloadDataFlow = downloadDataFlow;
        copy.downloadFileCount = downloadFileCount;
        copy.retryTimes = retryTimes;
        copy.insertTime = insertTime;
        return copy;
    }
    
    /**
     * Logs only the network mode and the two traffic totals.
     */
    @Override
    public String toString() {
    	StringBuilder log = new StringBuilder();
    	log.append("networkAccessMode:" + networkAccessMode).append(" ");
    	log.append("uploadDataFlow:" + uploadDataFlow).append(" ");
    	log.append("downloadDataFlow:" + downloadDataFlow);
    	return log.toString();
    }
}
