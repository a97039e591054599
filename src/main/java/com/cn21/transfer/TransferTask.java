package com.cn21.transfer;

/**
 * Snapshot of a transfer task in the queue: its id, status, name, what it transfers (context),
 * the last failure with its tag, and why it waits. status holds the status passed to the
 * constructor.
 */
public class TransferTask {
    public TransferItem context;
    public long taskId;
    public int status;
    /**
     * The constructor always overwrites this -1.
     */
    public int tag = -1;
    public Throwable mLastException;
    public String taskName;
    /** Why a waiting task waits: 1 for the network, 2 for the server; 0 when it does not wait. */
    public int waitReason;
    /** The name of the transferred file, set by whoever follows the task. */
    public String fileName;

    public TransferTask(long taskId, int status, String taskName, TransferItem context, Throwable e, int tag) {
        this.taskId = taskId;
        this.taskName = taskName;
        this.context = context;
        this.status = status;
        this.mLastException = e;
        this.tag = tag;
    }
}
