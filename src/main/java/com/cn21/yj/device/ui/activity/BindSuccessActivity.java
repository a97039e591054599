package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.service.CameraAbilityApi;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown when a camera was bound: the user may give it a name, then goes to the device list.
 */
public class BindSuccessActivity extends BaseActivity2 {

    private String deviceCode;
    private EditText nameEdit;

    public static void start(Context context, String deviceCode) {
        Intent intent = new Intent(context, BindSuccessActivity.class);
        intent.putExtra("deviceCode", deviceCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceCode = getIntent().getStringExtra("deviceCode");
        LinearLayout root = ScreenViews.column(this, "添加成功");
        TextView tip = new TextView(this);
        tip.setText("设备添加成功，给设备起个名字吧");
        nameEdit = new EditText(this);
        nameEdit.setHint(R.string.yj_bind_success_device_hintname);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithName(nameEdit.getText().toString().trim());
            }
        });
        root.addView(tip);
        root.addView(nameEdit);
        root.addView(done);
        setContentView(root);
    }

    /**
     * An empty name keeps the server's name; otherwise the name is checked and saved first.
     */
    void finishWithName(String name) {
        if (TextUtils.isEmpty(name)) {
            openDeviceList();
            return;
        }
        String error = NetworkUtils.checkDeviceName(name);
        if (error != null) {
            ToastUtils.show(this, error);
            return;
        }
        new CameraAbilityApi(this).rename(deviceCode, name, false, new CameraAbilityApi.DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                openDeviceList();
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(BindSuccessActivity.this, message);
            }
        });
    }

    private void openDeviceList() {
        EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE"));
        if (!ActivityStack.getInstance().hasActivity(MainActivity.class)) {
            MainActivity.start(this);
        }
        finish();
    }
}
