package com.cn21.ecloud.bean;

/**
 * Traffic counters of the app: bytes and files sent and received.
 */
public class DataFlowBean {
	private long upSize;
	private long downSize;
	private long upFileCount;
	private long downFileCount;

	public synchronized long getUpSize() {
		return upSize;
	}

	public synchronized void setUpSize(long upSize) {
		this.upSize = upSize;
	}

	public synchronized long getDownSize() {
		return downSize;
	}

	public synchronized void setDownSize(long downSize) {
		this.downSize = downSize;
	}

	public synchronized long getUpFileCount() {
		return upFileCount;
	}

	public synchronized long getDownFileCount() {
		return downFileCount;
	}

	/** Adds bytes an upload has just sent. */
	public synchronized void commitUploadBytes(long bytes) {
		upSize += bytes;
	}

	/** A copy of the counters as they are now. */
	public synchronized DataFlowBean copy() {
		DataFlowBean copy = new DataFlowBean();
		copy.upSize = upSize;
		copy.downSize = downSize;
		copy.upFileCount = upFileCount;
		copy.downFileCount = downFileCount;
		return copy;
	}
}
