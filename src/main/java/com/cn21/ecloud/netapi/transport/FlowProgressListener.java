/*
 * Callback for reporting processed traffic amounts; FlowSpeedLimiter uses it for throttling.
 */
package com.cn21.ecloud.netapi.transport;

public interface FlowProgressListener {
	/**
	 * 上报一段已处理的流量。
	 */
	public void processFlowProgress(int totalFlowSize);
}
