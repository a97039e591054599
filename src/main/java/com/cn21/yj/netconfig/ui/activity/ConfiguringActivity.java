package com.cn21.yj.netconfig.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.activity.AddDeviceFailedActivity;
import com.cn21.yj.device.ui.activity.BindSuccessActivity;
import com.cn21.yj.netconfig.model.DeviceBindInfo;
import com.cn21.yj.netconfig.request.DeviceBindRequest;
import com.cn21.yjwificonfig.WiFiConfigManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Waits while the camera joins the network and binds to the user: the service is asked every
 * POLL_INTERVAL_MS whether the camera is bound, for at most TIMEOUT_MS, with a progress bar of the
 * waiting time. Bound: the list of devices is refreshed and the success screen (for a reconnect,
 * the result screen) follows. Timed out: the failure screen. type is the configuration mode
 * (003 QR code, 004 hotspot, 007 cable, 008 4G, else Wi-Fi broadcast); the broadcast started for
 * it is stopped when the screen goes.
 */
public class ConfiguringActivity extends BaseActivity2 implements View.OnClickListener {
    static final long POLL_INTERVAL_MS = 4000L;
    static final long TIMEOUT_MS = 120000L;
    static final long TICK_MS = 1000L;

    private Context context;
    private DeviceBindInfo bindInfo;
    private DeviceInfo deviceInfo;
    private String type;

    private ProgressBar progressBar;
    private TextView progressText;
    private final Handler handler = new Handler();
    private DeviceBindRequest bindRequest;
    private long startTime;
    private boolean done;

    public static void start(Context context, DeviceBindInfo bindInfo, DeviceInfo deviceInfo, String type) {
        Intent intent = new Intent(context, ConfiguringActivity.class);
        intent.putExtra("deviceBindInfo", bindInfo);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_configuring);
        context = this;
        Intent intent = getIntent();
        bindInfo = (DeviceBindInfo) intent.getSerializableExtra("deviceBindInfo");
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");
        type = intent.getStringExtra("type");
        bindRequest = new DeviceBindRequest(context);
        initViews();
        startTime = System.currentTimeMillis();
        handler.post(tick);
        handler.postDelayed(poll, POLL_INTERVAL_MS);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("连接中");
        findViewById(R.id.header_back).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.config_progress);
        progressBar.setMax((int) (TIMEOUT_MS / TICK_MS));
        progressText = (TextView) findViewById(R.id.config_progress_text);
        TextView noticeText = (TextView) findViewById(R.id.config_notice);
        String notice = bindInfo.deviceNetConfigInfo != null ? bindInfo.deviceNetConfigInfo.configingNoticeBtn : null;
        if (TextUtils.isEmpty(notice)) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setText(notice);
            noticeText.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.config_notice) {
            NetHelpActivity.start(context, bindInfo, deviceInfo, true,
                    DeviceBindInfo.CONF_NET_SOFT_AP.equals(type));
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - startTime;
            int seconds = (int) (elapsed / TICK_MS);
            progressBar.setProgress(seconds);
            progressText.setText(Math.min(100, seconds * 100 / (int) (TIMEOUT_MS / TICK_MS)) + "%");
            if (elapsed >= TIMEOUT_MS) {
                onTimeout();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            bindRequest.queryBindStatus(bindInfo.deviceCode, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    onBound();
                }

                @Override
                public void onError(String message) {
                    if (!done && !isFinishing()) {
                        handler.postDelayed(poll, POLL_INTERVAL_MS);
                    }
                }
            });
        }
    };

    private void onBound() {
        if (done || isFinishing()) {
            return;
        }
        done = true;
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_ACTION));
        EventTracker.track("yj_add_device_bind_success");
        ActivityStack.getInstance().popTo(WaitConfigActivity.class, true);
        if (bindInfo.isReconnectCamera) {
            AddDeviceFailedActivity.startWithBindInfo(context, bindInfo, 5, deviceInfo);
        } else {
            BindSuccessActivity.start(context, bindInfo.deviceCode);
        }
        finish();
    }

    private void onTimeout() {
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacksAndMessages(null);
        AddDeviceFailedActivity.startWithBindInfo(context, bindInfo, 4, deviceInfo);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        WiFiConfigManager.getInstance().stopConfig();
        super.onDestroy();
    }
}
