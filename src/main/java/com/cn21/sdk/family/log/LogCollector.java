package com.cn21.sdk.family.log;

import com.cn21.sdk.family.transfer.report.TransferReportBean;

import java.io.OutputStream;

public interface LogCollector{
	public void write(String paramString1, String paramString2);

	/** Writes everything collected so far to the stream. */
	public void print(OutputStream outputStream);

	/** Drops what was collected; later writes are still taken. */
	public void clean();

	/** Stops taking writes. */
	public void close();

	public TransferReportBean getTransferReportBean();

	public void setTransferReportBean(TransferReportBean transferReportBean);

	/** The kind of transfer the log is for (LogCollectors.TYPE_UPLOAD, ...). */
	public int getType();
}
