/*
 * Lets the user pick the Wi-Fi network for the device, from either a local scan or a list fetched
 * through WifiListRequest, and passes the chosen SSID on. The "softAP" extra picks the path: when
 * true, onCreate requests the list once; when false, each onResume runs the location permission
 * and location service checks, which end in scanWifi. Both sources go through a filter (blank
 * SSIDs, SSIDs ending with the device code suffix and duplicates are dropped) and a descending
 * signal sort. showWifiList then swaps the empty view for the list, and the click listener either
 * returns the SSID as an activity result or reopens GetWifiInfoActivity.
 */
package com.cn21.yj.netconfig.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.netconfig.adapter.WifiListAdapter;
import com.cn21.yj.netconfig.adapter.WifiListAdapter.OnWifiClickListener;
import com.cn21.yj.netconfig.adapter.WifiListAdapter.WifiItem;
import com.cn21.yj.netconfig.model.DeviceBindInfo;
import com.cn21.yj.netconfig.model.GetWifiListRes;
import com.cn21.yj.netconfig.request.WifiListRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 获取扫描到的Wifi信息，选择连网Wi-Fi
 */
public class SelectWifiActivity extends BaseActivity2 {

	/**
	 * Read from the "softAP" extra in onCreate; it selects server list versus local scan, and how
	 * a click is delivered.
	 */
	private boolean softAP = false;
	private DeviceBindInfo bindInfo;
	private DeviceInfo deviceInfo;

	private Context context;

	private View wifiDataView;
	private View emptyView;
	private TextView emptyText;
	private RecyclerView listView;
	private WifiListAdapter wifiAdapter;
	private List<WifiItem> wifiItems;
	/**
	 * Set by the permission callbacks; onResume goes straight to scanWifi only when both this and
	 * locationEnabled are true.
	 */
	private boolean locationPermitted = false;
	private boolean locationEnabled = false;

	/**
	 * Counts empty scan results since onCreate; scanWifi gives up once the count passes 3.
	 */
	private int scanRetries = 0; // 重试扫描wifi的次数
	/**
	 * Carries the delayed rescans; onDestroy clears it.
	 */
	private Handler handler = new Handler();

	/**
	 * Local-scan mode, started for result with request code 1, so the picked SSID comes back to
	 * the caller in the "ssid" extra.
	 */
	public static void start(Activity activity, DeviceBindInfo deviceBindInfo) {
		Intent intent = new Intent(activity, SelectWifiActivity.class);
		intent.putExtra("softAP", false);
		intent.putExtra("deviceBindInfo", deviceBindInfo);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * SoftAP mode, started without a result; the picked SSID goes forward to a fresh
	 * GetWifiInfoActivity along with the bind and device info.
	 */
	public static void startSoftAp(Context context, DeviceBindInfo deviceBindInfo,
			DeviceInfo deviceInfo) {
		Intent intent = new Intent(context, SelectWifiActivity.class);
		intent.putExtra("softAP", true);
		intent.putExtra("deviceBindInfo", deviceBindInfo);
		intent.putExtra("deviceInfo", deviceInfo);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yj_activity_select_wifi);
		context = this;

		Intent intent = getIntent();
		softAP = intent.getBooleanExtra("softAP", false);
		scanRetries = 0;

		bindInfo = (DeviceBindInfo) intent.getSerializableExtra("deviceBindInfo");
		if (softAP) {
			deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");
		}

		initViews();

		// 如果是softAP配网流程，则调用接口拉取Wifi列表
		if (softAP) {
			requestWifiList();
			EventTracker.onEvent("yj_connectWifi_show");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued rescans so none runs after the screen is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so returning from the location settings screen re-enters the check
		// chain; the softAP path fetches its list once in onCreate instead.
		if (!softAP) {
			if (locationPermitted && locationEnabled) {
				scanWifi();
			} else {
				checkLocationPermission();
			}
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.header_title)).setText("选择连网Wi-Fi");
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		wifiDataView = findViewById(R.id.wifi_data_view);
		emptyView = findViewById(R.id.wifi_empty_view);
		// The empty view with the scanning text stays until showWifiList or showNotFound replaces
		// it.
		wifiDataView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyText = (TextView) findViewById(R.id.empty_txt);
		emptyText.setText("Wi-Fi扫描中");

		// 初始化Wifi列表
		listView = (RecyclerView) findViewById(R.id.wifi_list_recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		listView.setLayoutManager(layoutManager);
		listView.setHasFixedSize(true);
		wifiAdapter = new WifiListAdapter();
		wifiAdapter.setOnWifiClickListener(itemClickListener);
		listView.setAdapter(wifiAdapter);
	}

	private OnWifiClickListener itemClickListener = new OnWifiClickListener() {
		@Override
		public void onWifiClick(WifiItem item) {
			String selectedWifi = item.ssid;
			EventTracker.onEvent("yj_connectWifi_wifi_show");
			if (softAP) {
				// 关闭已打开的获取Wifi信息页面，再重新打开
				ActivityStack.getInstance().finishActivity(GetWifiInfoActivity.class);
				GetWifiInfoActivity.start(context, bindInfo, deviceInfo, selectedWifi);
			} else {
				// 把选中的Wifi返回填写Wifi信息的页面
				Intent intent = new Intent(SelectWifiActivity.this, GetWifiInfoActivity.class);
				intent.putExtra("ssid", selectedWifi);
				// RESULT_OK with the "ssid" extra is what the caller that used start reads back.
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	};

	private void scanWifi() {
		if (isFinishing()) {
			return;
		}
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		if (wifiManager == null) {
			ToastUtils.show(context, "Wi-Fi异常");
			return;
		}
		// Results are read right after startScan, so they may come from an earlier scan; an empty
		// list leads to a rescan.
		wifiManager.startScan();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results == null || results.size() == 0) {
			// Trace: the first call and the first two retries bring the count to 1, 2 and 3; the
			// third retry, 3 seconds after the first call, makes it 4 and shows the not-found
			// text, so at most 3 delayed rescans are queued.
			scanRetries++;
			if (scanRetries > 3) {
				showNotFound();
			} else {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						scanWifi();
					}
				}, 1000);
			}
		} else {
			List<ScanResult> filtered = filterScanResults(results);
			List<WifiItem> wifiList = toScanItems(filtered);
			showWifiList(wifiList);
		}
	}

	private List<WifiItem> toScanItems(List<ScanResult> filtered) {
		List<WifiItem> wifiItems = new ArrayList<>();
		for (int i = 0; i < filtered.size(); i++) {
			// Scan levels are passed with flag 0, while toServerItems passes server Signal values
			// with flag 1.
			wifiItems.add(new WifiItem(filtered.get(i).SSID,
					WifiListAdapter.getSignalLevel(filtered.get(i).level, 0)));
		}

		return wifiItems;
	}

	private void requestWifiList() {

		// onError and a null or empty result both end on the not-found view; only a non-empty list
		// is filtered and shown.
		new WifiListRequest(context).request(new ResultCallback<List<GetWifiListRes.Wifi>>() {
			@Override
			public void onError(String errorMsg) {
				ToastUtils.show(context, "网络异常，可能已断开设备热点或需重置设备");
				showNotFound();
			}

			@Override
			public void onSuccess(List<GetWifiListRes.Wifi> result) {
				if (result != null && result.size() > 0) {
					List<GetWifiListRes.Wifi> filtered = filterServerWifis(result);
					List<WifiItem> wifiItemList = toServerItems(filtered);
					showWifiList(wifiItemList);
				} else {
					showNotFound();
				}
			}
		});

	}

	private List<WifiItem> toServerItems(List<GetWifiListRes.Wifi> filtered) {
		List<WifiItem> wifiItems = new ArrayList<>();
		for (int i = 0; i < filtered.size(); i++) {
			wifiItems.add(new WifiItem(filtered.get(i).SSID,
					WifiListAdapter.getSignalLevel(filtered.get(i).Signal, 1)));
		}

		return wifiItems;
	}

	private void showNotFound() {
		wifiDataView.setVisibility(View.GONE);
		emptyText.setText("未发现Wi-Fi信号");
		emptyView.setVisibility(View.VISIBLE);
	}

	private void checkLocationPermission() {
		// Asks for fine location on API 29 and up and coarse location below, with request code 1;
		// the answer arrives through onRequestPermissionsResult.
		PermissionUtils.requestPermissions(SelectWifiActivity.this, 1,
				new String[] { Build.VERSION.SDK_INT >= 29 ? "android.permission.ACCESS_FINE_LOCATION" : "android.permission.ACCESS_COARSE_LOCATION" },
				new PermissionUtils.PermissionCallback() {
					@Override
					public void onGranted() {
						// 允许定位，检查定位服务是否已开启
						locationPermitted = true;
						if (!locationEnabled) {
							checkLocationService();
						} else {
							// 允许定位，且定位服务已开启：扫描Wifi热点列表
							scanWifi();
						}
					}

					@Override
					public void onDenied() {
						// Denial closes the screen, so the scan path never runs without the
						// permission.
						locationPermitted = false;
						ToastUtils.show(context, "请打开位置权限，以便获取周围Wi-Fi信息");
						finish();
					}
				});
	}

	private void showWifiList(List<WifiItem> wifiItems) {
		// Kept in the field and handed to the adapter; the list becomes visible and the empty view
		// is hidden.
		this.wifiItems = wifiItems;
		wifiAdapter.setData(this.wifiItems);
		wifiDataView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	private void checkLocationService() {
		// When the service is off, locationEnabled stays false and the dialog only opens settings;
		// the next onResume repeats the permission request, which leads back here and scans once
		// the service reports enabled.
		if (!NetworkUtils.isLocationServiceEnabled(context)) {
			locationEnabled = false;
			final ConfirmDialog2 dialog = new ConfirmDialog2(context);
			dialog.setContent(null, "提示", "您需要启用位置信息服务，以便获取周围Wi-Fi信息");
			dialog.setPositiveButton("立即开启", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
					startActivity(intent);
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			// 允许定位且定位服务已开启：扫描Wifi热点列表
			locationEnabled = true;
			scanWifi();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// This forwarding is what makes the PermissionCallback given in checkLocationPermission
		// fire.
		PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Edits the given list in place and returns that same list.
	 */
	public List<ScanResult> filterScanResults(List<ScanResult> list) {
		// Everything from index 9 of the device code; a deviceCode shorter than 9 characters
		// throws here.
		String did = bindInfo.deviceCode.substring(9);
		LinkedHashMap<String, ScanResult> map = new LinkedHashMap<>(list.size());
		for (ScanResult result : list) {
			if (TextUtils.isEmpty(result.SSID)) {
				continue;
			}
			// SSIDs ending with that suffix are left out; SoftAPConnectActivity checks the same
			// suffix to tell that the phone is on the device hotspot.
			if (result.SSID.endsWith(did)) {
				continue;
			}
			// Looks at the first digit of the MHz value: 5180 starts with "5" and is dropped, 2437
			// is kept.
			if (String.valueOf(result.frequency).startsWith("5")) { //过滤5G Wifi
				continue;
			}
			// One entry per SSID, keeping the stronger level: -70 followed by -45 for the same
			// name keeps -45.
			if (map.containsKey(result.SSID)) {
				ScanResult oldResult = map.get(result.SSID);
				if (result.level > oldResult.level) {
					map.put(result.SSID, result);
				}
			} else {
				map.put(result.SSID, result);
			}
		}
		list.clear();
		list.addAll(map.values());
		Collections.sort(list, new Comparator<ScanResult>() { // 降序
			@Override
			public int compare(ScanResult lhs, ScanResult rhs) {
				// Higher level first: compare(-40, -65) gives -65 - (-40) = -25, so -40 sorts
				// ahead.
				return rhs.level - lhs.level;
			}
		});

		return list;
	}

	/**
	 * Same steps as filterScanResults, applied to Signal and without the frequency check; it also
	 * edits and returns the given list.
	 */
	public List<GetWifiListRes.Wifi> filterServerWifis(List<GetWifiListRes.Wifi> list) {
		String did = bindInfo.deviceCode.substring(9);
		LinkedHashMap<String, GetWifiListRes.Wifi> map = new LinkedHashMap<>(list.size());
		for (GetWifiListRes.Wifi result : list) {
			if (TextUtils.isEmpty(result.SSID)) {
				continue;
			}
			if (result.SSID.endsWith(did)) {
				continue;
			}
			if (map.containsKey(result.SSID)) {
				GetWifiListRes.Wifi oldResult = map.get(result.SSID);
				if (result.Signal > oldResult.Signal) {
					map.put(result.SSID, result);
				}
			} else {
				map.put(result.SSID, result);
			}
		}
		list.clear();
		list.addAll(map.values());
		Collections.sort(list, new Comparator<GetWifiListRes.Wifi>() { // 降序
			@Override
			public int compare(GetWifiListRes.Wifi lhs, GetWifiListRes.Wifi rhs) {
				return rhs.Signal - lhs.Signal;
			}
		});
		return list;
	}
}
