/*
 * Holds the progress state of one transfer: type, content and transferred lengths, times, space
 * type and HTTP context, with most accessors synchronized on the item. Each setTransferredLength
 * call also records the total in a private speed calculator, which getSpeed reads.
 */
package com.cn21.transfer;

import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.transfer.SpeedCalculator;

public abstract class TransferItem {
    /**
     * This class has no setter for it, so only subclasses change it from its starting 0.
     */
    protected long contentLength = 0;
    protected long createTime;
    protected HttpContext2 mHttpContext;
    private long lastModifiedTime;
    protected int spaceType = 0;
    protected int type;
    protected long transferredLength = 0;
    private final SpeedCalculator speedCalculator = new SpeedCalculator();

    public TransferItem(int type) {
        this.type = type;
    }

    /**
     * Returns the value it stores.
     */
    public synchronized long setCreateTime(long l) {
        this.createTime = l;
        return l;
    }

    /**
     * Progress updates should go through this method, since it is the only place that feeds the
     * speed calculator.
     */
    public synchronized void setTransferredLength(long length) {
        this.transferredLength = length;
        speedCalculator.recordTotalBytes(length);
    }

    /**
     * Bytes per second over the last few seconds, measured from the updates of the transferred
     * length.
     */
    public long getSpeed() {
        return speedCalculator.getSpeed();
    }

    /**
     * Unlike most accessors here, the lastModifiedTime getter and setter are not synchronized.
     */
    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public synchronized void setHttpContext(HttpContext2 mHttpContext) {
        this.mHttpContext = mHttpContext;
    }

    public synchronized HttpContext2 getHttpContext() {
        return this.mHttpContext;
    }

    public synchronized int getType() {
        return this.type;
    }

    public synchronized long getTransferredLength() {
        return this.transferredLength;
    }

    public long getLastModifiedTime() {
        return this.lastModifiedTime;
    }

    public synchronized long getContentLength() {
        return this.contentLength;
    }

    public synchronized long getCreateTime() {
        return this.createTime;
    }

    public synchronized int getSpaceType() {
        return this.spaceType;
    }

    public synchronized void setSpaceType(int spaceType) {
        this.spaceType = spaceType;
    }
}
