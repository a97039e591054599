/*
 * Shows the wired-setup step that asks the user to unplug the network cable, then moves on to the
 * next setup screen. start puts the DeviceBindInfo and DeviceInfo into the intent as serializable
 * extras under fixed keys, and onCreate reads them back. onClick passes both objects on unchanged
 * to either WaitConfigActivity or ResetCameraTipsActivity, closes any WiredConfigFailedActivity,
 * and finishes this screen.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.netconfig.model.DeviceBindInfo;
import com.cn21.yj.netconfig.ui.activity.WaitConfigActivity;

/**
 * 有线配网：拔出网线提示页面
 */
public class WiredConfigRemoveActivity extends BaseActivity2 implements View.OnClickListener {
    private ImageView headerBack;
    private TextView headerTitle;

    private Button nextStepButton;

    private DeviceBindInfo deviceBindInfo;
    private DeviceInfo deviceInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_wired_config);

        // These keys must match the ones written in start, or both fields end up null.
        deviceBindInfo = (DeviceBindInfo) getIntent().getSerializableExtra("deviceBindInfo");
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        initViews();

    }

    private void initViews() {
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText("网线连接");

        headerBack = (ImageView) findViewById(R.id.header_back);
        headerBack.setOnClickListener(this);

        // The guide image and text views are shared layout ids; only their content here is
        // specific to the unplug step.
        ImageView titleImageView = (ImageView) findViewById(R.id.wired_config_guide_img);
        titleImageView.setImageResource(R.drawable.yj_wired_config_remove);

        TextView contentTv = (TextView) findViewById(R.id.wired_config_guide_text);
        contentTv.setText(R.string.yj_wired_config_remove_netwire);

        nextStepButton = (Button) findViewById(R.id.next_step_btn);
        nextStepButton.setOnClickListener(this);
        nextStepButton.setText("已拔出网线");
        // The button is enabled unconditionally because this step has no check to pass before the
        // user continues.
        nextStepButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.next_step_btn:
                // deviceBindInfo is dereferenced here, so the activity must be launched with that
                // extra, as start does. The QR-code capability decides between the wait screen and
                // the camera-reset tips.
                if (deviceBindInfo.isSupportQRCode()) {
                    WaitConfigActivity.start(this, deviceBindInfo, deviceInfo);
                } else {
                    ResetCameraTipsActivity.start(this, deviceBindInfo, deviceInfo);
                }
                // Closing the failure page here keeps it from staying beneath the next step once
                // this page finishes.
                ActivityStack.getInstance().finishActivity(WiredConfigFailedActivity.class);
                finish();
                break;
        }
    }

    public static void start(Context context, DeviceBindInfo deviceBindInfo, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, WiredConfigRemoveActivity.class);
        intent.putExtra("deviceBindInfo", deviceBindInfo);
        intent.putExtra("deviceInfo", deviceInfo);
        context.startActivity(intent);
    }
}
