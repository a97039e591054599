/*
 * Collects timestamped, tab-separated log lines in a StringBuffer up to a byte cap and can dump
 * them to an OutputStream. write and close share the object's lock, so once close sets the flag no
 * later write appends; print and clean do not take that lock. The collector also holds one
 * TransferReportBean, created lazily on first get.
 */
package com.cn21.sdk.corp.netlog;

import com.cn21.sdk.android.util.TimeUtils;

import java.io.OutputStream;

public class MemoryLogCollector implements LogCollector {
    private final StringBuffer sb = new StringBuffer();
    private long mCapacity;
    private int mType;
    private boolean mClosed;
    private TransferReportBean mTransferReportBean;

    public MemoryLogCollector(long capacity, int type){
        mCapacity = capacity;
        mType = type;
    }

    @Override
    public void write(String tag, String msg) {
        synchronized (this){
            if (mClosed){
                return;
            }

            String content = sb.toString();
            byte[] bytes = (content == null) ? null : content.getBytes();
            // The size is measured before appending, so the buffer can pass the cap by one entry:
            // at 30700 of 30720 bytes a 500-byte line is still added, and every later write is
            // dropped.
            if (bytes != null && bytes.length >= mCapacity){
                return;
            }

            sb.append(TimeUtils.getNowDateLongest());
            sb.append("\t");
            sb.append(tag);
            sb.append("\t");
            sb.append(msg);
            sb.append("\n\r");
        }
    }

    @Override
    public void print(OutputStream os) {
        if (os == null){
            return;
        }
        try {
            if (sb.length() > 0){
                os.write(sb.toString().getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        synchronized (this){
            mClosed = true;
        }
    }

    @Override
    public void clean() {
        // clean empties the buffer and drops the report but leaves mClosed set, so a closed
        // collector stays closed.
        sb.setLength(0);
        mTransferReportBean = null;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void setTransferReportBean(TransferReportBean transferReportBean) {
        if (transferReportBean == null) {
            return;
        }
        mTransferReportBean = transferReportBean;
    }

    @Override
    public TransferReportBean getTransferReportBean(){
        if (mTransferReportBean == null){
            mTransferReportBean = new TransferReportBean();
        }
        return mTransferReportBean;
    }

}
