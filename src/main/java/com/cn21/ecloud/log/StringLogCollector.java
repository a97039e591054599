/*
 * Keeps log entries in memory as lines of time, type and content separated by tabs, up to a byte
 * limit, until closed. write and close synchronize on the instance, while clean and writeTo run
 * without that lock.
 */
package com.cn21.ecloud.log;

import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

import java.io.OutputStream;

/**
 * 字符日志收集器
 * 
 */
public class StringLogCollector implements ApiLogger {

    private int mType;

    private final StringBuffer buffer = new StringBuffer();

    private long maxLength;

    private boolean mClosed;

    public StringLogCollector(long capability, int logType) {
        this.maxLength = capability;
        mType = logType;
    }

    @Override
    public void clean() {
        buffer.setLength(0);
    }

    @Override
    public void close() {
        synchronized (this) {
            mClosed = true;
        }
    }

    @Override
    public void writeTo(OutputStream stream) {
        try {
            if(stream != null && buffer.length() > 0) {
                stream.write(buffer.toString().getBytes());
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void write(String type, String content) {
        synchronized (this) {
            if(!mClosed) {
                String info = buffer.toString();
                byte[] infoBytes = info == null ? null : info.getBytes();
                // The size is checked before appending, so the last accepted entry can push the
                // text past maxLength. With a limit of 30720 and 30700 bytes held, a 100-byte
                // entry is still added, and later entries are dropped.
                if (infoBytes == null || infoBytes.length < maxLength) {
                    buffer.append(DateUtils.getNowDateLongest());
                    buffer.append("\t");
                    buffer.append(type);
                    buffer.append("\t");
                    buffer.append(content);
                    buffer.append("\n").append("\r");
                }
            }
        }
    }
}
