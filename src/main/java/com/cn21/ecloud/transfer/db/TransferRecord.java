/*
 * Plain holder for one transferTable row; TransferDao fills it by column name.
 */
package com.cn21.ecloud.transfer.db;

public final class TransferRecord {
	public long recordId;
	public String taskName;
	public int transferType;
	public int lastState;
	public long createTime;
	public long uploadFolderId;
	public String contextString;
	public String localFilePath;
	public String md5;
}
