/*
 * Measures network quality and reports it as user actions. reportNetwork starts a
 * NetworkProbeTask, which pings two fixed hosts five times each in the background. Then, in
 * onPostExecute, it sends one clientNetworkStatus action per ping result, carrying host, packet
 * count, average time, loss rate, DNS resolve time and TCP connect time.
 */
package com.cn21.ecloud.api;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class NetworkReporter {

	/**
	 * Static and single-threaded, so probes started from any instance run one after another
	 * instead of at once.
	 */
	private static final Executor networkReportExecutor = ThreadPools.newExecutor(1,
			"networkReport");

	private void sendReport(NetworkStatus.PingResult record) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("host", record.host);
		params.put("packetCount", record.packetCount);
		params.put("averageTime", record.averageTime);
		params.put("lostRate", record.lostRate);
		params.put("dnsResolveTime", record.dnsResolveTime);
		params.put("tcpConnectTime", record.tcpConnectTime);

		CommonUtils.recordUserAction("clientNetworkStatus", params);

	}

	public void reportNetwork() {
		NetworkProbeTask task = new NetworkProbeTask();
		task.executeOnExecutor(networkReportExecutor);
	}

	class NetworkProbeTask extends AsyncJob<Void, Void, NetworkStatus.PingResult[]> {

		@Override
		protected NetworkStatus.PingResult[] doInBackground(Void... params) {
			return probeNetwork(params);
		}

		protected NetworkStatus.PingResult[] probeNetwork(Void... voids) {
			NetworkStatus status = NetworkStatus.getInstance();
			int pingCount = 5;
			NetworkStatus.PingResult r1 = status.ping("cloud.189.cn",
					pingCount);
			NetworkStatus.PingResult r2 = status.ping("www.163.com",
					pingCount);

			return new NetworkStatus.PingResult[] { r1, r2, };
		}

		@Override
		protected void onPostExecute(NetworkStatus.PingResult[] result) {
			onProbeResult(result);
		}

		/**
		 * The base onPostExecute is called before reporting; results are sent in ping order, first
		 * host then second.
		 */
		protected void onProbeResult(NetworkStatus.PingResult[] records) {
			super.onPostExecute(records);
			if (records != null) {
				for (int index = 0; index < records.length; index++) {
					sendReport(records[index]);
				}
			}
		}
	}
}
