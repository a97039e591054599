package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.monitor.control.DeviceMonitor;
import com.cn21.yj.monitor.model.RecordStatusRes;

/**
 * The state of a camera's SD card, asked of the camera itself.
 */
public class SDcardActivity extends BaseActivity2 {

    private TextView stateText;

    public static void start(Context context, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, SDcardActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        LinearLayout root = ScreenViews.column(this, getString(R.string.yj_device_setting_sdcard));
        stateText = new TextView(this);
        stateText.setText("正在查询SD卡状态…");
        root.addView(stateText);
        setContentView(root);
        if (deviceInfo == null) {
            finish();
            return;
        }
        DeviceMonitor.getInstance(deviceInfo, null, false).queryRecordStatus(new DeviceMonitor.StatusCallback() {
            @Override
            public void onSuccess(RecordStatusRes status) {
                stateText.setText(describe(status));
            }

            @Override
            public void onFailure(String errorMsg) {
                stateText.setText("无法获取SD卡状态：" + errorMsg);
            }
        });
    }

    /**
     * The card's state from the camera's record status: no card (storage bit 0 clear), needs
     * formatting, formatting, full, or recording and the free space.
     */
    static String describe(RecordStatusRes status) {
        if (status == null) {
            return "无法获取SD卡状态";
        }
        if ((status.storageFlag & 1) == 0) {
            return "未检测到SD卡";
        }
        switch (status.recordFlag) {
            case 2:
                return "SD卡需要格式化";
            case 3:
                return "SD卡正在格式化";
            case 4:
                return "SD卡已满";
            default:
                return "SD卡正常，可用 " + status.storageFreeSize + "M / 共 " + status.storageMaxSize + "M";
        }
    }
}
