/*
 * Samples the cumulative upload and download byte counts from FlowCounter on a background thread
 * and turns each interval's increase into a queued action record. start() takes a baseline
 * snapshot and launches the polling thread. On each tick the thread subtracts the baseline from
 * the current counts, records any positive deltas, and then moves the baseline forward. Records go
 * into the static pendingActions list, which is capped at maxPendingActions; nothing in this class
 * removes them.
 */
package com.cn21.ecloud.service;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficFlowCollector {
	// 采集流量的时间间隔，默认为10s
	public static long reportIntervalMs = 10 * 1000;
	// 最多缓存的数据条数，默认100条
	public static long maxPendingActions = 100;
	private static TrafficFlowCollector instance;
	private static Object lock = new Object();
	/**
	 * Shared static queue filled only by recordTraffic. When it is full, new records are dropped
	 * and existing ones are kept.
	 */
	public static List<UserActionBeanV2> pendingActions = new ArrayList<UserActionBeanV2>();
	/**
	 * Baseline counts from the last snapshot or tick; each delta is measured against these.
	 */
	private long lastUploadBytes;
	private long lastDownloadBytes;
	private FlowCollectThread collectThread;

	/**
	 * Alternates between reporting and sleeping. An interrupt is only logged and the loop
	 * continues, so the stop flag is the only way out.
	 */
	class FlowCollectThread extends Thread {
		private boolean mStop = false;

		public FlowCollectThread() {
			super("FlowCollect_thread");
		}

		@Override
		public void run() {
			while(!mStop){
				try {
					reportTrafficDelta();
					sleep(reportIntervalMs);
				} catch (InterruptedException e) {
					CommonUtils.logException(e);
				}
			}
		}

		/**
		 * The thread is not interrupted: it finishes its current report and sleep, then sees the
		 * flag and exits.
		 */
		public void requestStop() {
			mStop = true;
		}
	}
	private TrafficFlowCollector() {
	}

	public static TrafficFlowCollector getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new TrafficFlowCollector();
			}
		}
		return instance;
	}

	/**
	 * Calling stop() first keeps two threads from polling at once. The snapshot makes the first
	 * delta cover only bytes counted after start. Because stop() nulls collectThread, a new thread
	 * is always created here.
	 */
	public void start() {
		stop();

		snapshotTrafficBytes();

		// 启动轮询采集线程
		if (collectThread == null) {
			collectThread = new FlowCollectThread();
			collectThread.start();
		}
	}

	public void stop() {
		if (collectThread != null) {
			collectThread.requestStop();
			collectThread = null;
		}
	};

	/** Stops collecting (on logout). */
	public void stopCollect() {
		stop();
	}

	/**
	 * Fills totalSize, totalTime, the network type and the SIM operator, then stores the map both
	 * as an object and as Gson JSON. If any step throws, the exception is logged and the partly
	 * filled bean is still queued.
	 */
	private void recordTraffic(String actionKey, long deltaTrafficBytes){
		UserActionBeanV2 actionBean = new UserActionBeanV2();
		try{
			Map<String, Object> actionInfoMap = new HashMap<String, Object>();
			actionBean.actionKey = actionKey;
			actionBean.actionTime = DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss");
			actionInfoMap.put("totalSize", deltaTrafficBytes);
			actionInfoMap.put("totalTime",reportIntervalMs / 1000);
			actionInfoMap.put("networkAccessMode", NetworkUtils.getConnNetworkType(ApplicationEx.app));
			actionInfoMap.put("telecomsOperator", DeviceInfo2.getSimOperatorName(ApplicationEx.app));
			actionBean.actionInfoMap = actionInfoMap;
			Gson gson = new Gson();
			String actionInfoJson = gson.toJson(actionInfoMap);
			actionBean.actionInfo = actionInfoJson;
			Logger2.i("TrasferFlowCollectionService","上传下载流量统计数量：actionInfoJson== "+actionInfoJson);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		if (pendingActions.size() < maxPendingActions) {
			pendingActions.add(actionBean);
		}
		Logger2.i("TrasferFlowCollectionService","上传下载流量统计数量："+pendingActions.size());
	}

	private void snapshotTrafficBytes() {
		lastUploadBytes = FlowCounter.getInstance().getUploadBytes();
		lastDownloadBytes = FlowCounter.getInstance().getDownloadBytes();
		Logger2.i("TrasferFlowCollectionService","lastUploadBytes is "+lastUploadBytes);
		Logger2.i("TrasferFlowCollectionService","lastDownloadBytes is "+lastDownloadBytes);
	}

	/**
	 * Example: with a baseline of 5000 upload bytes and a current count of 8000, 3000 is recorded
	 * as uploadFlow. A zero or negative download delta records nothing.
	 */
	private void reportTrafficDelta() {

		long currentUploadBytes = FlowCounter.getInstance().getUploadBytes();
		long currentDownloadBytes = FlowCounter.getInstance().getDownloadBytes();
		
		long totalUploadBytes = currentUploadBytes - lastUploadBytes;
		long totalDownloadBytes = currentDownloadBytes - lastDownloadBytes;
		Logger2.i("TrasferFlowCollectionService","totalUploadBytes is "+totalUploadBytes);
		Logger2.i("TrasferFlowCollectionService","totalDownloadBytes is "+totalDownloadBytes);
		if (totalUploadBytes > 0) {
			recordTraffic("uploadFlow", totalUploadBytes);
		}

		if (totalDownloadBytes > 0) {
			recordTraffic("downloadFlow", totalDownloadBytes);
		}

		// The baseline advances even when nothing was recorded. After a counter drop, the next
		// delta is therefore measured from the new lower value.
		lastUploadBytes = currentUploadBytes;
		lastDownloadBytes = currentDownloadBytes;
	}

}
