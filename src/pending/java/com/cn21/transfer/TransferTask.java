package com.cn21.transfer;

/**
 * Snapshot of a transfer event. type holds the status passed to the constructor.
 */
public class TransferTask {
    public TransferItem task;
    public long timestamp;
    public int type;
    /**
     * The constructor always overwrites this -1.
     */
    public int errorCode = -1;
    public Throwable mLastException;
    public String message;

    public TransferTask(long ts, int status, String msg, TransferItem task, Throwable e, int errorCode) {
        this.timestamp = ts;
        this.message = msg;
        this.task = task;
        this.type = status;
        this.mLastException = e;
        this.errorCode = errorCode;
    }
}
