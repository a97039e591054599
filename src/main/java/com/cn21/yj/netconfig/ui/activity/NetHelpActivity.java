package com.cn21.yj.netconfig.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.netconfig.model.DeviceBindInfo;
import com.cn21.yj.netconfig.model.DeviceNetConfigInfo;

/**
 * Help when the camera gives no sign during configuration: the common reasons, and how to reset
 * the camera (from its built-in guide) with a button to the reset screen. After the reset the flow
 * goes back to the hotspot connection (softAp) or to the waiting screen; from the configuring
 * screen (fromConfiguring) the waiting screen is shown again.
 */
public class NetHelpActivity extends BaseActivity2 implements View.OnClickListener {
    private Context context;
    private DeviceBindInfo bindInfo;
    private DeviceInfo deviceInfo;
    private boolean fromConfiguring;
    private boolean softAp;

    public static void start(Context context, DeviceBindInfo bindInfo, DeviceInfo deviceInfo,
                             boolean fromConfiguring, boolean softAp) {
        Intent intent = new Intent(context, NetHelpActivity.class);
        intent.putExtra("deviceBindInfo", bindInfo);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("fromConfiguring", fromConfiguring);
        intent.putExtra("softAp", softAp);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_net_help);
        context = this;
        Intent intent = getIntent();
        bindInfo = (DeviceBindInfo) intent.getSerializableExtra("deviceBindInfo");
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");
        fromConfiguring = intent.getBooleanExtra("fromConfiguring", false);
        softAp = intent.getBooleanExtra("softAp", false);

        ((TextView) findViewById(R.id.header_title)).setText("配网帮助");
        findViewById(R.id.header_back).setOnClickListener(this);
        DeviceNetConfigInfo info = bindInfo.deviceNetConfigInfo;
        ((TextView) findViewById(R.id.help_reset_title)).setText(info.resetTitle);
        ((TextView) findViewById(R.id.help_reset_content)).setText(
                NetworkUtils.highlightText(info.resetContent, info.resetContentHightLight));
        findViewById(R.id.help_reset_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.help_reset_btn) {
            // 1 continues with the hotspot connection, 3 returns to the waiting screen, 5 opens it anew.
            int from = softAp ? 1 : (fromConfiguring ? 5 : 3);
            ResetCameraActivity.start(context, bindInfo, deviceInfo, from);
            finish();
        }
    }
}
