/*
 * Guides the user to join the device's Wi-Fi hotspot and moves on once the phone is on it. Each
 * onResume registers the NetworkMonitor listener, clears queued runs and asks for location
 * permission. With the permission granted and the location service on, tryConnect calls
 * connectCameraWifi, which enables a network for the hotspot SSID and queues another tryConnect 4
 * seconds later. The listener's onConnected ends that chain when the connected SSID ends with the
 * device code suffix, and otherwise tries again at once. onPause unregisters the listener, and too
 * many attempts switch the screen to a failure view with a reset button.
 */
package com.cn21.yj.netconfig.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.ImageLoader;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.app.utils.WifiUtils;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.connect.NetworkMonitor;
import com.cn21.yj.netconfig.model.DeviceBindInfo;
import com.cn21.yj.netconfig.store.SsidStore;

import java.util.List;

/**
 * 配网工具提示用户连接摄像机热点设备页面
 */
public class SoftAPConnectActivity extends BaseActivity2 implements View.OnClickListener {
	private TextView titleText;
	private ImageView connectImage;
	private TextView tipBigText;
	private TextView tipSmallText;
	private Button nextButton;

	private Context context;
	private DeviceBindInfo bindInfo;
	private DeviceInfo deviceInfo;
	/**
	 * From the "from" extra; only 0 saves the current SSID and opens the Wi-Fi list on success.
	 */
	private int fromSource;

	private WifiManager wifiManager;
	private Handler handler;
	/**
	 * Set only in onCreate, so attempts add up across pauses and resumes.
	 */
	private int retryCount;

	private NetworkMonitor softApMonitor;
	private boolean locationPermitted = false;
	/**
	 * Once true, a later permission grant goes straight to tryConnect without checking the service
	 * again.
	 */
	private boolean locationServiceOn = false;

	public static void launch(Context context, DeviceBindInfo bindInfo, DeviceInfo deviceInfo,
			int from) {
		Intent intent = new Intent(context, SoftAPConnectActivity.class);
		intent.putExtra("deviceBindInfo", bindInfo);
		intent.putExtra("deviceInfo", deviceInfo);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yj_activity_softap_connect);
		Intent intent = getIntent();
		bindInfo = (DeviceBindInfo) intent.getSerializableExtra("deviceBindInfo");
		deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");
		fromSource = intent.getIntExtra("from", 0);

		context = this;
		wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		handler = new Handler();
		retryCount = 0;

		initViews();
		EventTracker.onEvent("yj_connectDevices_show");
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.header_title);
		titleText.setText("连接设备中");
		findViewById(R.id.header_back).setOnClickListener(this);

		connectImage = (ImageView) findViewById(R.id.connect_image);
		ImageLoader.load(context, R.drawable.yj_softap_connect, connectImage);

		tipBigText = (TextView) findViewById(R.id.tip_big_text);
		tipSmallText = (TextView) findViewById(R.id.tip_small_text);
		nextButton = (Button) findViewById(R.id.next_step_btn);
		nextButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the queued 4-second tryConnect so it cannot run after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (softApMonitor == null) {
			softApMonitor = new NetworkMonitor(context);
		}
		// Registered on each resume and unregistered in onPause, so connection events are only
		// handled while the screen is in the foreground.
		softApMonitor.register(stateListener);
		handler.removeCallbacksAndMessages(null);

		requestLocationPermission();
	}

	@Override
	protected void onPause() {
		if (softApMonitor != null) {
			softApMonitor.unregister();
		}
		super.onPause();
	}

	private NetworkMonitor.ConnectionListener stateListener = new NetworkMonitor.ConnectionListener() {
		@Override
		public void onConnected() {
			// Cancels the pending retry first; the non-matching branch then starts a fresh attempt
			// itself.
			handler.removeCallbacksAndMessages(null);
			String now = NetworkUtils.getConnectedWifiSsid(context);
			String ssid = bindInfo.deviceCode.substring(9);
			// A suffix match on index 9 onward of the device code counts as being on the device
			// hotspot; SelectWifiActivity filters the same suffix out of its list.
			if (now.endsWith(ssid)) {
				// 已经连上摄像机热点了
				if (!isFinishing()) {
					// Only for source 0 is the current SSID stored in SsidStore and the list
					// opened in softAP mode; other sources just finish.
					if (fromSource == 0) {
						SsidStore.save(WifiUtils.getCurrentSsid(context));
						SelectWifiActivity.startSoftAp(context, bindInfo, deviceInfo);
					}

					finish();
				}
			} else if (!isFinishing()) {
				tryConnect();
			}
		}

		@Override
		public void onDisconnected() {
		}
	};

	private void connectCameraWifi(String cameraSSID) {
		WifiConfiguration config = null;

		List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
		if (configuredNetworks != null) {
			for (WifiConfiguration configuration : configuredNetworks) {
				String configSSID = configuration.SSID;
				// Saved SSIDs are wrapped in double quotes, so the first and last characters are
				// stripped before comparing: "Cam" with its quotes becomes Cam.
				configSSID = configSSID.substring(1, configSSID.length() - 1);
				if (cameraSSID.equals(configSSID)) {
					config = configuration;
					break;
				}
			}
		}
		// 已保存的热点配置能删除则删除后重新添加
		if (config != null) {
			// A removed entry is added again fresh below; if removal fails, the existing networkId
			// is enabled instead.
			if (wifiManager.removeNetwork(config.networkId)) {
				config = null;
			}
		}
		boolean b;
		if (config == null) {
			// Built with an empty password; enableNetwork with true as its second argument also
			// disables the other configured networks.
			config = WifiUtils.createWifiConfig(cameraSSID, "", 0);
			int networkId = wifiManager.addNetwork(config);
			b = wifiManager.enableNetwork(networkId, true);
		} else {
			b = wifiManager.enableNetwork(config.networkId, true);
			Log.e("SoftAPConnectActivity", "connectCameraWifi: old");
		}

		Log.i("SoftAPConnectActivity", "connectCameraWifi: " + cameraSSID + "  " + b);

		// 4秒后再次尝试连接
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tryConnect();
			}
		}, 4000);
	}

	private void tryConnect() {
		// Post-increment checks the old value: calls seeing 0 through 30 go ahead, which is 31
		// attempts, and the 32nd call shows the failure view.
		if (retryCount++ > 30) {
			showConnectFailed();
			return;
		}

		// With Wi-Fi off, WifiUtils.enableWifi is asked first; a refusal finishes the screen, and
		// success goes on to the same connect call.
		if (!wifiManager.isWifiEnabled()) {
			WifiUtils.enableWifi(SoftAPConnectActivity.this, new WifiUtils.WifiEnableCallback() {
				@Override
				public void onResult(boolean success) {
					if (!success) {
						ToastUtils.show(context, "需要打开WiFi进行连接");
						finish();
					} else {
						connectCameraWifi(WifiUtils.getHotspotSsid(bindInfo.deviceCode));
					}
				}
			});
		} else {
			connectCameraWifi(WifiUtils.getHotspotSsid(bindInfo.deviceCode));
		}
	}

	private void showConnectFailed() {
		connectImage.setImageResource(R.drawable.yj_softap_connect_failed);
		titleText.setText("设备配置失败");
		tipBigText.setText("抱歉，无法连接至设备热点");
		tipSmallText.setVisibility(View.GONE);
		// The guide text names the hotspot SSID from WifiUtils.getHotspotSsid.
		TextView guideText = (TextView) findViewById(R.id.tip_error_text);
		guideText.setText(getString(R.string.yj_softap_connect_failed_guide,
				WifiUtils.getHotspotSsid(bindInfo.deviceCode)));
		guideText.setVisibility(View.VISIBLE);

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Besides going back, this is the only way out of the failure view; it opens the
				// reset screen with 1 as its last argument.
				ResetCameraActivity.start(context, bindInfo, deviceInfo, 1);
				finish();
			}
		});
		nextButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void requestLocationPermission() {
		// 申请位置权限
		PermissionUtils.requestPermissions(SoftAPConnectActivity.this, 1,
				new String[] { Build.VERSION.SDK_INT >= 29 ? "android.permission.ACCESS_FINE_LOCATION" : "android.permission.ACCESS_COARSE_LOCATION" },
				new PermissionUtils.PermissionCallback() {
					@Override
					public void onGranted() {
						// 允许定位，检查定位服务是否已开启
						locationPermitted = true;
						// If the service is already known to be on, the retry chain is started
						// again here, because onResume cleared any scheduled runs.
						if (!locationServiceOn) {
							checkLocationService();
						} else {
							tryConnect();
						}
					}

					@Override
					public void onDenied() {
						locationPermitted = false;
						ToastUtils.show(context, "请打开位置权限，以搜索摄像机Wi-Fi进行连接");
						finish();
					}
				});
	}

	private void checkLocationService() {
		// When the service is off, the dialog opens location settings and the next onResume
		// repeats the permission request that leads back here; cancelling the dialog finishes the
		// screen.
		if (!NetworkUtils.isLocationServiceEnabled(context)) {
			//未开启，提示用户开启
			locationServiceOn = false;
			final ConfirmDialog2 dialog = new ConfirmDialog2(context);
			dialog.setContent(null, "提示", "您需要启用位置信息服务，搜索摄像机Wi-Fi");
			dialog.setPositiveButton("立即开启", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
					startActivity(intent);
					dialog.dismiss();
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					dialogInterface.dismiss();
					ToastUtils.show(context, "您需要启用位置信息服务，搜索摄像机Wi-Fi");
					finish();
				}
			});
			dialog.show();
		} else {
			// 允许定位且定位服务已开启，尝试连接摄像机热点
			locationServiceOn = true;
			tryConnect();
		}
	}
}
