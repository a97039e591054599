/*
 * Shows the failure screen for cable setup and offers three ways on: retry, switch to Wi-Fi setup,
 * or exit. Retry reopens the cable-insert step and closes this screen. The switch button is hidden
 * when the bind info reports wired-only support; otherwise it opens WiredConfigRemoveActivity and
 * leaves this screen on the stack. Back and the header arrow both open the same exit confirmation
 * dialog that the wait screen uses.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.netconfig.model.DeviceBindInfo;

public class WiredConfigFailedActivity extends BaseActivity2 implements View.OnClickListener{

    private View headerBack;
    private TextView headerTitle;

    private Button retryBtn;
    private Button changeToWifiBtn;

    /**
     * Both extras are passed unchanged to the retry or switch screen.
     */
    private DeviceBindInfo deviceBindInfo;
    private DeviceInfo deviceInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yj_activity_wired_config_failed);

        Intent intent = getIntent();
        deviceBindInfo = (DeviceBindInfo) intent.getSerializableExtra("deviceBindInfo");
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");

        initViews();
    }

    private void initViews() {
        headerTitle = findViewById(R.id.header_title);
        headerTitle.setText(R.string.yj_wired_config_failed_title);

        headerBack = findViewById(R.id.header_back);
        headerBack.setOnClickListener(this);

        retryBtn = findViewById(R.id.wired_retry_btn);
        retryBtn.setOnClickListener(this);

        changeToWifiBtn = findViewById(R.id.change_to_wificonfig);
        changeToWifiBtn.setOnClickListener(this);

        // isOnlySupportWired decides whether the Wi-Fi alternative is offered at all.
        if (deviceBindInfo.isOnlySupportWired()) {
            changeToWifiBtn.setVisibility(View.GONE);
        } else {
            changeToWifiBtn.setVisibility(View.VISIBLE);
        }
    }

    public static void start(Context context, DeviceBindInfo deviceBindInfo, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, WiredConfigFailedActivity.class);
        intent.putExtra("deviceBindInfo", deviceBindInfo);
        intent.putExtra("deviceInfo", deviceInfo);
        context.startActivity(intent);
    }

    /**
     * 确认是否退出
     */
    private void showExitDialog() {
        // The positive button calls MainActivity.start when MainActivity is on the activity stack
        // and otherwise calls finishAll on the stack; the negative button only dismisses the
        // dialog.
        ConfirmDialog2 exitDialog = new ConfirmDialog2(this);
        exitDialog.setContent(null, getString(R.string.yj_add_device_confirm_exit), "");
        exitDialog.getTitleView().setVisibility(View.GONE);
        exitDialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.setPositiveButton(getString(R.string.yj_comm_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityStack.getInstance().hasActivity(MainActivity.class)) {
                    MainActivity.start(WiredConfigFailedActivity.this);
                } else {
                    ActivityStack.getInstance().finishAll();
                }
            }
        });
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it asks for confirmation first.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            showExitDialog();
        } else if (id == R.id.wired_retry_btn) {
            // Retry starts a fresh cable attempt and removes this screen, so it is not returned to
            // afterwards.
            WiredConfigInsertActivity.start(this, deviceBindInfo, deviceInfo);
            finish();
        } else if (id == R.id.change_to_wificonfig) {
            // This screen is not finished here, so coming back from the Wi-Fi path lands on it
            // again.
            WiredConfigRemoveActivity.start(this, deviceBindInfo, deviceInfo);
        }
    }
}
