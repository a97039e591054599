/*
 * Keeps timestamped, tab-separated log lines in memory until a byte cap is reached, and can dump
 * them to a stream. write and close share one lock, so no line is appended once close has
 * returned. clean empties the buffer and drops the report bean, which getTransferReportBean then
 * recreates on demand with a fresh random task id.
 */
package com.cn21.sdk.family.log;

import com.cn21.sdk.family.transfer.report.TransferReportBean;
import com.cn21.sdk.family.utils.TimeUtils;

import java.io.OutputStream;
import java.util.UUID;

public class MemoryLogCollector implements LogCollector {
    private final StringBuffer sb = new StringBuffer();

    private long mCapacity = 0;
    private int mType = 0;
    private boolean mClosed = false;
    private TransferReportBean mTransferReportBean;

    public MemoryLogCollector(long aCapacity, int aType) {
        mCapacity = aCapacity;
        mType = aType;
    }

    @Override
    public void write(String aTag, String aMsg) {
        synchronized (this) {
            if (mClosed) {
                return;
            }
            // The cap is checked against the current encoded size before appending, so the last
            // line can push it over. With the 30,720-byte cap and 30,700 bytes buffered, one more
            // line of any length is still added.
            final String contentStr = sb.toString();
            byte[] content = contentStr == null ? null : contentStr.getBytes();
            if (content != null && content.length >= mCapacity) {
                return;
            }
            sb.append(TimeUtils.getNowDateLongest());
            sb.append("\t");
            sb.append(aTag);
            sb.append("\t");
            sb.append(aMsg);
            sb.append("\n\r");
        }
    }

    @Override
    public void print(OutputStream aOutputStream) {
        if (aOutputStream == null) {
            return;
        }
        try {
            if (sb.length() > 0) {
                aOutputStream.write(sb.toString().getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clean() {
        sb.setLength(0);
        mTransferReportBean = null;
    }

    @Override
    public void close() {
        synchronized (this) {
            mClosed = true;
        }
    }

    @Override
    public TransferReportBean getTransferReportBean() {
        // Created on first request, so after creation or clean the collector keeps one stable task
        // id until it is replaced.
        if (mTransferReportBean == null) {
            final String taskId = UUID.randomUUID().toString();
            mTransferReportBean = new TransferReportBean(taskId);
        }
        return mTransferReportBean;
    }

    @Override
    public void setTransferReportBean(TransferReportBean aTransferReportBean) {
        if (aTransferReportBean == null) {
            return;
        }
        mTransferReportBean = aTransferReportBean;
    }

    @Override
    public int getType() {
        return mType;
    }
}
