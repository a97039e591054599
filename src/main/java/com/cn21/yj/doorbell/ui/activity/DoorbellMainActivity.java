package com.cn21.yj.doorbell.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.YJAPI;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.utils.DeviceCodeUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.cloud.ui.activity.CloudHistoryVideoListActivity;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.activity.DeviceSettingActivity2;
import com.cn21.yj.device.ui.activity.MessageActivity;
import com.cn21.yj.doorbell.model.DoorbellElectricBean;
import com.cn21.yj.doorbell.service.DoorbellApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen of one doorbell: its name, whether it is online and its battery, and the ways on —
 * live view, the visitor messages, cloud replay and the settings. It opens either with the
 * doorbell (extra "deviceInfo") or, from a notification, with its number and the message
 * ("deviceCode", "deviceName", "date", "msg"): the doorbell is then looked up first and the
 * messages of that date are opened.
 */
public class DoorbellMainActivity extends BaseActivity2 implements View.OnClickListener {

    private Context context;
    private DeviceInfo deviceInfo;
    private DoorbellApi doorbellApi;

    private TextView titleText;
    private TextView statusText;
    private TextView batteryText;

    public static void start(Context context, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, DoorbellMainActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_doorbell_main);
        context = this;
        doorbellApi = new DoorbellApi(context);
        initViews();
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");
        if (deviceInfo != null) {
            showDevice();
            return;
        }
        final String deviceCode = intent.getStringExtra("deviceCode");
        if (TextUtils.isEmpty(deviceCode)) {
            ToastUtils.show(context, getString(R.string.yj_get_device_info_notfound));
            finish();
            return;
        }
        titleText.setText(intent.getStringExtra("deviceName"));
        YJAPI.getDeviceInfo(deviceCode, new ResultCallback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo data) {
                if (isFinishing()) {
                    return;
                }
                deviceInfo = data;
                showDevice();
                String date = getIntent().getStringExtra("date");
                if (!TextUtils.isEmpty(date)) {
                    MessageActivity.startWithMessage(context, data.deviceCode, data.cameraNickName, date,
                            getIntent().getStringExtra("msg"), data.shareFlag);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(context, message);
            }
        });
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.header_title);
        findViewById(R.id.header_back).setOnClickListener(this);
        TextView settingButton = (TextView) findViewById(R.id.header_text_btn);
        settingButton.setText("设置");
        settingButton.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.doorbell_status_text);
        batteryText = (TextView) findViewById(R.id.doorbell_battery_text);
        findViewById(R.id.doorbell_live_btn).setOnClickListener(this);
        findViewById(R.id.doorbell_message_btn).setOnClickListener(this);
        findViewById(R.id.doorbell_cloud_btn).setOnClickListener(this);
    }

    private void showDevice() {
        titleText.setText(deviceInfo.cameraNickName);
        showStatus(deviceInfo.deviceStatus, deviceInfo.battery);
        doorbellApi.fetchElectric(deviceInfo.deviceCode, new ResultCallback<DoorbellElectricBean>() {
            @Override
            public void onSuccess(DoorbellElectricBean data) {
                if (data != null && deviceInfo != null) {
                    deviceInfo.deviceStatus = data.deviceStatus;
                    deviceInfo.battery = data.battery;
                    showStatus(data.deviceStatus, data.battery);
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private void showStatus(int status, int battery) {
        statusText.setText(status == DeviceInfo.STATUS_ONLINE ? "在线"
                : status == DeviceInfo.STATUS_SLEEP ? "休眠中" : status == DeviceInfo.STATUS_OFFLINE ? "离线" : "");
        batteryText.setText(battery >= 0 ? "电量 " + battery + "%" : "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            finish();
            return;
        }
        if (deviceInfo == null) {
            return;
        }
        if (id == R.id.header_text_btn) {
            DeviceSettingActivity2.start(this, deviceInfo);
        } else if (id == R.id.doorbell_live_btn) {
            EventTracker.onEvent("yj_doorbell_live_click");
            if (DeviceCodeUtils.isLocalDevice(deviceInfo.deviceCode) && deviceInfo.deviceStatus == DeviceInfo.STATUS_ONLINE) {
                DoorbellLiveActivity.startLive(context, deviceInfo, deviceInfo.battery);
            } else {
                OtherDoorbellLiveActivity.startWithStatus(context, deviceInfo, deviceInfo.deviceStatus);
            }
        } else if (id == R.id.doorbell_message_btn) {
            MessageActivity.start(context, deviceInfo.deviceCode, deviceInfo.cameraNickName, deviceInfo.shareFlag);
        } else if (id == R.id.doorbell_cloud_btn) {
            CloudHistoryVideoListActivity.start(this, deviceInfo);
        }
    }

    /** The doorbell's state changed (online, rang, new settings): shown again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (deviceInfo == null) {
            return;
        }
        String action = event.getMessage();
        if (MessageEvent.IS_ONLINE_ACTION.equals(action) || (MessageEvent.UPDATE_DOORBELL_ACTION.equals(action)
                && deviceInfo.deviceCode.equals(event.getDeviceCode()))) {
            showDevice();
        } else if (MessageEvent.DOORBELL_DEVICEINFO_ACTION.equals(action) && event.getObj() instanceof DeviceInfo) {
            deviceInfo = (DeviceInfo) event.getObj();
            showDevice();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
