/*
 * Plain holder for one completionTable row, filled by CompletionDao from cursor columns.
 */
package com.cn21.ecloud.transfer.db;

public class CompletionRecord {
	public long recordId;
	public String taskName;
	public int transferType;
	public long completeTime;
	public String localFilePath;
	public String contextString;
	// 文件大小
	public long contentLength;
	// 服务器端的文件ID
	public long serverFileId;
}
