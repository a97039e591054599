/*
 * Records the device's Wi-Fi state and connected SSID so they can be put back later: doInit takes
 * the snapshot, doRestore re-enables Wi-Fi and reconnects to the saved network when needed, and
 * doReset clears the snapshot. The snapshot also travels through a Parcel, written after the
 * superclass fields and read back in the same order. mWifiManager is assigned only in
 * afterSetContext, so that hook must have run before doInit or doRestore.
 */
package com.cn21.ecloud.cloudbackup.api.p2p2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.cn21.ecloud.cloudbackup.api.environment.EnvironmentHolder;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class WifiConnectivityStateHolder extends EnvironmentHolder {
	static final Logger LOGGER = LoggerFactory.getLogger();
	private WifiManager mWifiManager;
	
	private int mWifiState;
	
	/**
	 * 已连接的WiFi热点的SSID
	 */
	private String mSSID;
	
	public WifiConnectivityStateHolder(Context context) {
		super(context);
	}
	
	public WifiConnectivityStateHolder(Parcel in) {
		super(in);
		// The read order must match writeToParcel: superclass fields, then the state int, then the
		// SSID string.
		mWifiState = in.readInt();
		mSSID = in.readString();
	}
	
	@Override
	protected void afterSetContext(Context context) {
		mWifiManager = WifiHelper2.getWifiManager(context);
	}
	
	@Override
	protected void doInit() {
		// 保存当前属性
		mWifiState = mWifiManager.getWifiState();
		// An SSID is recorded only when Wi-Fi is enabled; otherwise mSSID keeps its previous
		// value, which is null after doReset.
		if (mWifiState == WifiManager.WIFI_STATE_ENABLED) {
			// Wifi开启
			LOGGER.debug("保存状态：已启用Wifi");
			// 保存SSID
			WifiInfo info = mWifiManager.getConnectionInfo();
			// The SSID is stored exactly as WifiInfo returns it; later comparisons use the same
			// framework strings, with no unquoting.
			if (info != null) {
				// 已连接Wifi热点
				mSSID = info.getSSID();
				LOGGER.debug("保存状态：已连接Wifi热点%s", mSSID);
			} else {
				// 未连接Wifi热点
				LOGGER.debug("保存状态：未连接Wifi热点");
			}
		} else {
			// Wifi未打开
			LOGGER.debug("保存状态：未启用Wifi");
		}
	}
	
	@Override
	protected void doRestore() {
		// 还原之前保存的Wifi状态
		if (mWifiState == WifiManager.WIFI_STATE_ENABLED) {
			// 之前Wifi已开启
			int currentWifiState = mWifiManager.getWifiState();
			// Reached only when Wi-Fi was on at snapshot time; when it was off, doRestore leaves
			// the current state alone and never turns Wi-Fi off.
			WifiInfo info = mWifiManager.getConnectionInfo();
			if (currentWifiState == WifiManager.WIFI_STATE_ENABLED) {
				// 当前Wifi已开启
				if (this.mSSID == null) {
					// 之前未连接WiFi热点
					LOGGER.debug("还原：未连接Wifi热点");
				} else {
					// A raw string match means the saved network is already active, so no
					// reconnect is made.
					if (info != null && info.getSSID().equals(this.mSSID)) {
						LOGGER.debug("还原：Wifi热点%s已连接，无须重连", mSSID);
					} else {
						// 需要连接到指定WiFi热点
						connectToWifiHotspot(this.mSSID);
					}
				}
			} else {
				// 当前Wifi未开启
				enableWifiAndConnectToWifiHotspot(this.mSSID);
			}
		}
	}
	
	private void enableWifiAndConnectToWifiHotspot(final String ssid) {
		LOGGER.debug("还原：启用Wifi");
		// Counted down by the receiver on the ENABLED broadcast, so this thread can wait for the
		// radio to come up.
		final CountDownLatch latch = new CountDownLatch(1);
		// 注册广播接收者，用以监听Wifi状态变化
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
				switch (wifiState) {
				// Wifi已启用
				case WifiManager.WIFI_STATE_ENABLED:
					latch.countDown();
					break;
				default:
					LOGGER.debug("Wifi state:%d", wifiState);
					break;
				}
			}
		};
		// Registered before setWifiEnabled so that an ENABLED broadcast sent right away is not
		// missed.
		mContext.registerReceiver(receiver, filter);
		WifiHelper2.disableWirelessAccessPoint(mContext);
		mWifiManager.setWifiEnabled(true);
		boolean result = false;
		try {
			// Waits at most 10 seconds; a timeout or an interrupt leaves result false, and the
			// receiver is unregistered in every case before any reconnect.
			result = latch.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mContext.unregisterReceiver(receiver);

		// Reconnects only if the radio came up in time and an SSID was saved.
		if (result && ssid != null) {
			// 连接WiFi热点
			connectToWifiHotspot(ssid);
		}
	}

	private void connectToWifiHotspot(String ssid) {
		List<WifiConfiguration> configurations = mWifiManager.getConfiguredNetworks();
		if (configurations != null) {
			for (WifiConfiguration configuration : configurations) {
				// configuration.SSID is compared as stored; if several saved configurations match,
				// enableNetwork runs for each, and the last one enabled is left selected.
				if (configuration.SSID.equals(ssid)) {
					// 连接指定热点
					LOGGER.debug("还原：连接Wifi热点%s", ssid);
					mWifiManager.enableNetwork(configuration.networkId, true);
				}
			}
		}
	}
	
	@Override
	protected void doReset() {
		// After a reset doRestore does nothing, because the state no longer equals
		// WIFI_STATE_ENABLED.
		mWifiState = WifiManager.WIFI_STATE_UNKNOWN;
		mSSID = null;
	}
	
	@Override
	public int describeContents() {
		return 1;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after the superclass data, in the order the Parcel constructor reads it back.
		dest.writeInt(mWifiState);
		dest.writeString(mSSID);
	}
	
	public static final Parcelable.Creator<WifiConnectivityStateHolder> CREATOR
	    = new Parcelable.Creator<WifiConnectivityStateHolder>() {
	public WifiConnectivityStateHolder createFromParcel(Parcel in) {
	    return new WifiConnectivityStateHolder(in);
	}
	
	public WifiConnectivityStateHolder[] newArray(int size) {
	    return new WifiConnectivityStateHolder[size];
	}
	};
	
	public int getWifiState() {
		return mWifiState;
	}
	
	public String getSSID() {
		return mSSID;
	}
}
