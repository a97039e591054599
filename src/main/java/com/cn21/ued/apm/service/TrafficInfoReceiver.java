/*
 * Counts this app's bytes sent and received, split by Wi-Fi and mobile, and times how long a
 * reconnect takes. Callers use the single instance from getInstance. updateNetworkSnapshot records
 * the current network type and the app's byte counts as a baseline. onReceive responds to
 * connectivity broadcasts: on a switch between Wi-Fi and mobile it charges the bytes since the
 * baseline to the old network and sets a new baseline. collectTrafficInfo adds the bytes since the
 * baseline, copies every counter and connectTime into a map, then zeros the counters. The static
 * flags are shared by every instance, including any the system creates to deliver broadcasts.
 */
package com.cn21.ued.apm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import java.util.HashMap;
import java.util.Map;

public class TrafficInfoReceiver extends BroadcastReceiver {
	/**
	 * When true, the next connectivity broadcast starts the reconnect timer. When false, the next
	 * broadcast that finds a connected network stops it.
	 */
	static boolean waitingConnect = true;
	static boolean sampleReady = true;
	/**
	 * When true, onReceive skips one broadcast entirely (no timing, no accounting) and clears the
	 * flag.
	 */
	public static boolean ignoreNextChange = false;

	public String currentTag = "";

	/**
	 * Start values are filled by recordStartTraffic from the UID counters and the device-wide
	 * counters.
	 */
	long startUidTx = 0;
	long startUidRx = 0;
	long endUidTx = 0;
	long endUidRx = 0;

	long startTotalTx = 0;
	long startTotalRx = 0;
	long endTotalTx = 0;
	long endTotalRx = 0;

	/**
	 * Holds either "WIFI" or "MOBILE". Bytes counted since lastUidTx/lastUidRx are charged to this
	 * network, and it starts as WIFI until a snapshot or a switch sets it.
	 */
	private String currentNetworkType = "WIFI";
	/**
	 * UID byte counts at the last snapshot or switch. Every delta is current minus these values.
	 */
	private long lastUidTx = 0L;
	private long lastUidRx = 0L;
	private long currentUidTx = 0L;
	private long currentUidRx = 0L;

	/**
	 * Running byte counts since the last reset. The totals include both network types.
	 */
	private long totalUpTraffic = 0L;
	private long totalDownTraffic = 0L;

	private long wifiUpTraffic = 0L;
	private long wifiDownTraffic = 0L;
	private long mobileUpTraffic = 0L;
	private long mobileDownTraffic = 0L;

	long startTime = 0L;
	long lastReportTime = 0L;
	double speedUpRate = 0;
	double speedDownRate = 0;

	long connectStartTime = 0;
	long connectEndTime = 0;
	/**
	 * Milliseconds from the broadcast that started a reconnect to the one that found a connected
	 * network. For example, start 1000 and end 3500 gives 2500. updateNetworkSnapshot sets it back
	 * to 0.
	 */
	long connectTime = 0;
	boolean connected = false;

	/**
	 * Created by the first getInstance call, and that call's context is used for every later UID
	 * read.
	 */
	private static TrafficInfoReceiver instance = null;
	private Context mContext = null;

	private TrafficInfoReceiver(Context context) {
		mContext = context;
	}

	public static TrafficInfoReceiver getInstance(Context context) {
		if (instance == null) {
			instance = new TrafficInfoReceiver(context);
		}

		return instance;
	}

	/**
	 * Leaves the lastUid baselines and connectTime unchanged.
	 */
	public void resetTrafficCounters() {

		totalUpTraffic = 0L;
		totalDownTraffic = 0L;

		wifiUpTraffic = 0L;
		wifiDownTraffic = 0L;

		mobileUpTraffic = 0L;
		mobileDownTraffic = 0L;
	}

	public long getTotalTx() {
		return TrafficStats.getTotalTxBytes();
	}

	public long getTotalRx() {
		return TrafficStats.getTotalRxBytes();
	}

	/**
	 * Records the start time and the UID and device-wide byte counts, and clears currentTag.
	 */
	public void recordStartTraffic() {
		startTime = System.currentTimeMillis();
		currentTag = "";
		startUidTx = getUidTx(mContext);
		startUidRx = getUidRx(mContext);
		startTotalTx = getTotalTx();
		startTotalRx = getTotalRx();
	}

	public void markReportTime() {
		lastReportTime = System.currentTimeMillis();
		sampleReady = true;
	}

	public void updateNetworkSnapshot(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		ApplicationInfo uInfo = context.getApplicationInfo();

		NetworkInfo info = conMan.getActiveNetworkInfo();
		// With no active or available network it returns early, keeping both the old type and the
		// old baseline. Network types other than Wi-Fi and mobile leave the stored type unchanged.
		if ((info == null) || (!info.isAvailable()))
			return;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			this.currentNetworkType = "WIFI";
		else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			this.currentNetworkType = "MOBILE";
		}

		int uid = uInfo.uid;
		this.lastUidTx = TrafficStats.getUidTxBytes(uid);
		this.lastUidRx = TrafficStats.getUidRxBytes(uid);

		// Clears connectTime so a reconnect already reported is not reported again.
		connectTime = 0;
	}

	/**
	 * Both branches charge the delta to currentNetworkType, not to the network now active. For
	 * example, last 1000 and current 1600 with type WIFI adds 600 to wifiUpTraffic and to
	 * totalUpTraffic.
	 */
	public Map<String, Object> collectTrafficInfo(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		ApplicationInfo uInfo = context.getApplicationInfo();

		NetworkInfo info = conMan.getActiveNetworkInfo();
		if ((info != null) && (info.isAvailable())) {
			// Stays null for other network types, so equals returns false and the second branch
			// runs.
			String netWorkType = null;
			if (info.getType() == ConnectivityManager.TYPE_WIFI)
				netWorkType = "WIFI";
			else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				netWorkType = "MOBILE";
			}

			int uid = uInfo.uid;
			this.currentUidTx = TrafficStats.getUidTxBytes(uid);
			this.currentUidRx = TrafficStats.getUidRxBytes(uid);
			this.totalUpTraffic += this.currentUidTx - this.lastUidTx;
			this.totalDownTraffic += this.currentUidRx - this.lastUidRx;

			if (this.currentNetworkType.equals(netWorkType)) {
				if (this.currentNetworkType.equals("WIFI")) {
					this.wifiUpTraffic += this.currentUidTx - this.lastUidTx;
					this.wifiDownTraffic += this.currentUidRx - this.lastUidRx;
				} else if (this.currentNetworkType.equals("MOBILE")) {
					this.mobileUpTraffic += this.currentUidTx - this.lastUidTx;
					this.mobileDownTraffic += this.currentUidRx
							- this.lastUidRx;
				}
			} else {
				if (this.currentNetworkType.equals("WIFI")) {
					this.wifiUpTraffic += this.currentUidTx - this.lastUidTx;
					this.wifiDownTraffic += this.currentUidRx - this.lastUidRx;
				} else if (this.currentNetworkType.equals("MOBILE")) {
					this.mobileUpTraffic += this.currentUidTx - this.lastUidTx;
					this.mobileDownTraffic += this.currentUidRx
							- this.lastUidRx;
				}
			}
		}

		// Values are boxed to Long. Without an available network, the map holds the counters
		// unchanged.
		Map<String, Object> traffic = new HashMap<String, Object>();
		traffic.put("totalUpTraffic", this.totalUpTraffic);
		traffic.put("totalDownTraffic", this.totalDownTraffic);

		traffic.put("wifiUpTraffic", this.wifiUpTraffic);
		traffic.put("wifiDownTraffic", this.wifiDownTraffic);

		traffic.put("mobileUpTraffic", this.mobileUpTraffic);
		traffic.put("mobileDownTraffic", this.mobileDownTraffic);

		traffic.put("connectTime", this.connectTime);

		// The counters are zeroed only after being copied, so the returned map keeps its values.
		resetTrafficCounters();
		return traffic;
	}

	/**
	 * Reads the counters for the uid in this app's ApplicationInfo.
	 */
	public long getUidTx(Context context) {
		ApplicationInfo uInfo = context.getApplicationInfo();
		int uid = uInfo.uid;
		return TrafficStats.getUidTxBytes(uid);
	}

	public long getUidRx(Context context) {
		ApplicationInfo uInfo = context.getApplicationInfo();
		int uid = uInfo.uid;
		return TrafficStats.getUidRxBytes(uid);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Any exception thrown below, including one from a null action, is caught and dropped.
			if (ignoreNextChange) {
				ignoreNextChange = false;
				return;
			}
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager conMan = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = conMan.getActiveNetworkInfo();
				ApplicationInfo uInfo = context.getApplicationInfo();

				// The first change marks the start of a reconnect, the next one measures its duration
				if (waitingConnect) {
					connectStartTime = System.currentTimeMillis();
					waitingConnect = false;
				} else {
					// A null network leaves waitingConnect false, so a later broadcast can still
					// end the timing.
					if (info != null) {
						if (info.isConnected() && info.isAvailable()) {
							this.connected = true;
							waitingConnect = true;
							connectEndTime = System.currentTimeMillis();
							connectTime = connectEndTime - connectStartTime;
						}

						int uid = uInfo.uid;

						// Stored even if the early return below follows.
						this.currentUidTx = TrafficStats.getUidTxBytes(uid);
						this.currentUidRx = TrafficStats.getUidRxBytes(uid);

						// -1 means no known type and turns off switch accounting.
						int tmpType = -1;
						if (this.currentNetworkType.equals("WIFI"))
							tmpType = ConnectivityManager.TYPE_WIFI;
						else if (this.currentNetworkType.equals("MOBILE"))
							tmpType = ConnectivityManager.TYPE_MOBILE;

						if (!info.isAvailable())
							return;
						// On a network switch, traffic since the last snapshot belongs to the previous network
						if ((tmpType != -1)
								&& (info.getType() != tmpType)
								&& (info.getType() == ConnectivityManager.TYPE_WIFI
										|| info.getType() == ConnectivityManager.TYPE_MOBILE)) {
							String netWorkType = null;
							if (info.getType() == ConnectivityManager.TYPE_WIFI) {
								netWorkType = "WIFI";

								// A move to Wi-Fi means the bytes since the baseline went over
								// mobile. For example, last 5000 and current 8000 adds 3000 to
								// mobileUpTraffic and totalUpTraffic.
								this.mobileUpTraffic += this.currentUidTx
										- this.lastUidTx;
								this.mobileDownTraffic += this.currentUidRx
										- this.lastUidRx;

								this.totalUpTraffic += this.currentUidTx
										- this.lastUidTx;
								this.totalDownTraffic += this.currentUidRx
										- this.lastUidRx;

							} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
								netWorkType = "MOBILE";

								this.wifiUpTraffic += this.currentUidTx
										- this.lastUidTx;
								this.wifiDownTraffic += this.currentUidRx
										- this.lastUidRx;

								this.totalUpTraffic += this.currentUidTx
										- this.lastUidTx;
								this.totalDownTraffic += this.currentUidRx
										- this.lastUidRx;
							}

							// Rebasing here means the next delta counts only bytes sent on the new
							// network. A broadcast for the same type does not rebase, so those
							// bytes wait for collectTrafficInfo.
							this.lastUidTx = this.currentUidTx;
							this.lastUidRx = this.currentUidRx;

							// Other types are skipped above, so this is always Wi-Fi or mobile and
							// later equals calls on the stored type stay safe.
							this.currentNetworkType = netWorkType;
						}
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
}
