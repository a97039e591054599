/*
 * Keeps per-channel pending flow values and re-runs CloudQosManager.checkStrategy after each
 * update. Acceleration can therefore start once any channel reports flow and stop when every
 * channel is zero.
 */
package com.cn21.ecloud.service.cloudqos;

import android.util.SparseIntArray;

/**
 * 本地流量管理器
 * 
 */
public class QosTrafficStatus {
	private final static QosTrafficStatus instance = new QosTrafficStatus();
	// 初始容量为3，按通路保存流量值
	private SparseIntArray flowCounts = new SparseIntArray(3);

	private QosTrafficStatus() {
	}

	public static QosTrafficStatus getInstance() {
		return instance;
	}

	/**
	 * 按能力更新试用VIP的流量标记，并检查加速策略
	 * 
	 */
	public void updateTrialFlag(boolean flag) {
		boolean availble = QosAbilityListManager.getInstance().isQosAvailable(2L);

		// Key 5 holds 1 only when QoS is available and the flag is set; otherwise it holds 0.
		flowCounts.put(5, availble ? flag ? 1 : 0 : 0);
		CloudQosManager.getInstance().checkStrategy();
	}

	/**
	 * 按能力累计上下行流量，并检查加速策略
	 * 
	 */
	public void updateFlowCount(int keyCode, int upCount, int downCount) {
		int flow = 0;
		flow += QosAbilityListManager.getInstance().isQosAvailable(2L) ? downCount : 0;
		flow += QosAbilityListManager.getInstance().isQosAvailable(1L) ? upCount : 0;
		// Example: with up 3, down 2 and QoS available, the channel is set to 5. The new value
		// replaces the channel's previous one rather than adding to it.
		flowCounts.put(keyCode, flow);
		CloudQosManager.getInstance().checkStrategy();
	}

	public int getTotalFlow() {
		int result = 0;
		// An empty array sums to 0.
		if (flowCounts == null || flowCounts.size() <= 0) {
			return result;
		}
		for (int i = 0; i < flowCounts.size(); i++) {
			result += flowCounts.valueAt(i);
		}
		return result;
	}

	public boolean hasFlow() {
		return getTotalFlow() > 0;
	}
}
