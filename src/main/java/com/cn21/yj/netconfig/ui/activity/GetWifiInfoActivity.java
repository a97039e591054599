package com.cn21.yj.netconfig.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.WifiUtils;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.netconfig.model.DeviceBindInfo;
import com.cn21.yj.netconfig.store.SsidStore;
import com.cn21.yjwificonfig.Callback;
import com.cn21.yjwificonfig.WiFiConfigManager;
import com.cn21.yjwificonfig.YjWifiConfig;

/**
 * Asks for the Wi-Fi the camera is to join: its name (the phone's Wi-Fi unless one was picked,
 * another one can be chosen from a list) and password. The next step depends on how the camera
 * is configured: with the phone on the camera's hotspot the settings are sent to the camera
 * itself; a camera configured by QR code (main mode 003) gets a QR code to scan; otherwise the
 * settings are broadcast (WiFiConfigManager). The configuring screen then waits for the camera.
 */
public class GetWifiInfoActivity extends BaseActivity2 implements View.OnClickListener {
    static final int REQUEST_SELECT_WIFI = 1;

    private Context context;
    private DeviceBindInfo bindInfo;
    private DeviceInfo deviceInfo;
    private String ssid;

    private TextView ssidText;
    private EditText passwordEdit;
    private Button nextButton;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void start(Context context, DeviceBindInfo bindInfo, DeviceInfo deviceInfo, String ssid) {
        Intent intent = new Intent(context, GetWifiInfoActivity.class);
        intent.putExtra("deviceBindInfo", bindInfo);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("ssid", ssid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_get_wifi_info);
        context = this;
        Intent intent = getIntent();
        bindInfo = (DeviceBindInfo) intent.getSerializableExtra("deviceBindInfo");
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");
        ssid = intent.getStringExtra("ssid");
        if (TextUtils.isEmpty(ssid)) {
            ssid = isOnCameraHotspot() ? SsidStore.get() : WifiUtils.getCurrentSsid(context);
        }
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("设置Wi-Fi");
        findViewById(R.id.header_back).setOnClickListener(this);
        ssidText = (TextView) findViewById(R.id.wifi_ssid_text);
        ssidText.setText(ssid);
        findViewById(R.id.wifi_select_btn).setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.wifi_password_edit);
        nextButton = (Button) findViewById(R.id.next_step_btn);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.wifi_select_btn) {
            SelectWifiActivity.start(this, bindInfo);
        } else if (id == R.id.next_step_btn) {
            onNextStep();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_WIFI && resultCode == Activity.RESULT_OK && data != null) {
            String picked = data.getStringExtra("ssid");
            if (!TextUtils.isEmpty(picked)) {
                ssid = picked;
                ssidText.setText(ssid);
            }
        }
    }

    /** The phone is on the camera's own hotspot (its name ends with the device number's tail). */
    private boolean isOnCameraHotspot() {
        String now = NetworkUtils.getConnectedWifiSsid(context);
        return bindInfo != null && bindInfo.deviceCode != null && bindInfo.deviceCode.length() > 9
                && now != null && now.endsWith(bindInfo.deviceCode.substring(9));
    }

    private void onNextStep() {
        if (TextUtils.isEmpty(ssid)) {
            ToastUtils.show(context, "请选择摄像机要连接的Wi-Fi");
            return;
        }
        final String psw = passwordEdit.getText().toString();
        EventTracker.onEvent("yj_connectWifi_next_click");
        if (isOnCameraHotspot()) {
            sendToCamera(ssid, psw);
        } else if (DeviceBindInfo.CONF_NET_QRCODE.equals(bindInfo.getMainConfNet())) {
            QRCodeActivity.start(context, bindInfo, deviceInfo, ssid, psw);
        } else {
            WiFiConfigManager.getInstance().startConfig(getApplicationContext(), bindInfo.deviceCode, ssid, psw);
            ConfiguringActivity.start(context, bindInfo, deviceInfo, bindInfo.getMainConfNet());
        }
    }

    /** Hotspot configuration: the Wi-Fi settings go to the camera's own web server. */
    private void sendToCamera(final String ssid, final String psw) {
        nextButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new YjWifiConfig().commitWifiConfiguration(bindInfo.deviceCode, ssid, psw,
                        bindInfo.getOnceBindCode(), new Callback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        nextButton.setEnabled(true);
                                        ConfiguringActivity.start(context, bindInfo, deviceInfo,
                                                DeviceBindInfo.CONF_NET_SOFT_AP);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String statusCode) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        nextButton.setEnabled(true);
                                        ToastUtils.show(context, "发送Wi-Fi信息失败，请确认手机仍连接设备热点");
                                    }
                                });
                            }
                        });
            }
        }, "softap-config").start();
    }
}
