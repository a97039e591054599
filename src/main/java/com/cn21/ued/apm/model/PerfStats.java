/*
 * Holds request performance figures: success and failure counts, minimum, maximum and average
 * latency, minimum and maximum delay, byte and packet totals, URL and method, and raw latency and
 * delay samples. The constructor sets every numeric field to 0 and creates both sample lists, so
 * callers never see the -1 and null field initializers. Setters store values as given, and nothing
 * here computes averages or extremes from the samples.
 */
package com.cn21.ued.apm.model;

import java.util.ArrayList;
import java.util.List;

public class PerfStats {
	
	private String host = null;
	
	private long totalCount = -1;
	private long successCount = -1;
	private long failCount = -1;
	private long minLatency = -1;
	private long maxLatency = -1;
	private long avgLatency = -1;
	private long minDelay = -1;	
	private long maxDelay = -1;		
	private String url = null;
	private String method = null;
	private long totalBytes = -1;
	private long packetCount = -1;
	private List<Double> delayValues = null;
	private List<Double> latencyValues;
	
	public PerfStats() {
		this.totalCount = 0;
		this.successCount = 0;
		this.failCount = 0;
		this.minLatency = 0;
		this.maxLatency = 0;
		this.avgLatency = 0;
		this.minDelay = 0;
		this.maxDelay = 0;
		this.totalBytes = 0;
		this.packetCount = 0;
		this.latencyValues = new ArrayList<Double>();
		this.delayValues = new ArrayList<Double>();
	}	

	public void setUrl(String url) {
		this.url = url;
	}	

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * Appends each element in order after the samples already held. A null list throws
	 * NullPointerException in the loop, and null elements are stored as they are.
	 */
	public void addLatencyValues(List<Double> values) {
		for (Double val : values) {
			this.latencyValues.add(val);
		}
	}

	public long getTotalCount() {
		return totalCount;
	}

	public long getSuccessCount() {
		return successCount;
	}

	public long getFailCount() {
		return failCount;
	}

	public long getMinLatency() {
		return minLatency;
	}

	public long getMaxLatency() {
		return maxLatency;
	}

	public long getAvgLatency() {
		return avgLatency;
	}
	
	public long getMinDelay() {
		return minDelay;
	}

	public long getMaxDelay() {
		return maxDelay;
	}	

	public String getUrl() {
		return url;
	}

	public String getMethod() {
		return method;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public long getPacketCount() {
		return packetCount;
	}

	/**
	 * Returns the internal list itself, so any change a caller makes to it changes this object's
	 * samples.
	 */
	public List<Double> getLatencyValues() {
		return latencyValues;
	}	

	public List<Double> getDelayValues() {
		return delayValues;
	}	

	/**
	 * Appends to the delay list in the same way that addLatencyValues appends to the latency list.
	 */
	public void addDelayValues(List<Double> values) {
		for (Double val : values) {
			this.delayValues.add(val);
		}
	}
	
	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public void setSuccessCount(long successCount) {
		this.successCount = successCount;
	}

	public void setFailCount(long failCount) {
		this.failCount = failCount;
	}

	public void setMinLatency(long minLatency) {
		this.minLatency = minLatency;
	}

	public void setMaxLatency(long maxLatency) {
		this.maxLatency = maxLatency;
	}

	/**
	 * Stored as given and not derived from latencyValues, so the caller must keep the two
	 * consistent.
	 */
	public void setAvgLatency(long avgLatency) {
		this.avgLatency = avgLatency;
	}

	public void setMinDelay(long minDelay) {
		this.minDelay = minDelay;
	}
	
	public void setMaxDelay(long maxDelay) {
		this.maxDelay = maxDelay;
	}	

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public void setPacketCount(long packetCount) {
		this.packetCount = packetCount;
	}

}
