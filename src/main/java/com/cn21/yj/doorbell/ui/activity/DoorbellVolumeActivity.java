/*
 * Shows the doorbell volume on a slider, clamped to 0–100, together with the name of the current
 * ring tone. Volume changes go through a controller created on first use. The config comes through
 * the static field set by start, and the ring row opens DoorbellRingSelectActivity with the same
 * device code and config object. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy. It receives the ring update that the selection screen posts, so its hint is
 * current when the user returns.
 */
package com.cn21.yj.doorbell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.device.ui.widget.YJSettingItemLayout2;
import com.cn21.yj.doorbell.controller.DoorbellController;
import com.cn21.yj.doorbell.controller.DoorbellControllerFactory;
import com.cn21.yj.doorbell.controller.DoorbellSettingCallback;
import com.cn21.yj.doorbell.model.DoorbellConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门铃音量
 */
public class DoorbellVolumeActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * This is the shared event key: DoorbellRingSelectActivity posts events with it, and
     * onMesssageEvent matches it in its switch.
     */
    public static final String UPDATE_RING_ACTION = "com.cn21.yj.doorbell.ui.activity.DoorbellVolumeActivity.UPDATE_RING_ACTION";

    private Context context;

    private DoorbellController controller;

    private String deviceCode;

    /**
     * 铃声选择项
     */
    private YJSettingItemLayout2 ringSelectItem;

    /**
     * 进度选择器
     */
    private SeekBar volumeSeekBar;

    /**
     * 滑块改变监听器
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 更新门铃音量
            setVolume(seekBar.getProgress());
        }
    };

    private static DoorbellConfig config;

    public static void start(Context context, String deviceCode, DoorbellConfig doorbellConfig) {
        Intent intent = new Intent(context, DoorbellVolumeActivity.class);
        intent.putExtra("deviceCode", deviceCode);
        config = doorbellConfig;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (config == null) {
            finish();
            return;
        }
        setContentView(R.layout.yj_activity_doorbell_volume);
        this.context = this;
        this.deviceCode = getIntent().getStringExtra("deviceCode");
        initViews();
        // 注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the registration in onCreate, so the bus drops its reference to
        // this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText("门铃音量");
        findViewById(R.id.header_back).setOnClickListener(this);

        ringSelectItem = (YJSettingItemLayout2) findViewById(R.id.doorbell_ring_select);
        ringSelectItem.setOnClickListener(this);
        int nBellRing = config.nBellRing;
        // An out-of-range ring index, such as -1, falls back to the first label.
        ringSelectItem.setHint(nBellRing >= 0 && nBellRing < DoorbellConfig.STR_RING.length ?
                DoorbellConfig.STR_RING[config.nBellRing] : DoorbellConfig.STR_RING[0]);

        volumeSeekBar = (SeekBar) findViewById(R.id.doorbell_volume_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        int nBellVolume = config.nBellVolume;
        // The stored volume is clamped before display; for example -5 becomes 0 and 150 becomes
        // 100.
        nBellVolume = nBellVolume < 0 ? 0 : nBellVolume;
        nBellVolume = nBellVolume > 100 ? 100 : nBellVolume;
        volumeSeekBar.setProgress(nBellVolume);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.doorbell_ring_select) {
            // This passes the same config object, so changes the ring screen makes are visible in
            // the config this screen reads.
            DoorbellRingSelectActivity.start(context, deviceCode, config);
        }
    }

    private void setVolume(int progress) {
        if (controller == null) {
            controller = DoorbellControllerFactory.create(context, deviceCode, config);
        }
        controller.setBellVolume(progress, new DoorbellSettingCallback() {
            @Override
            public void onResult(boolean setting, String error) {
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.show(context, error);
                }
                // On failure the slider moves back to the volume held in config.
                if (!setting) {
                    volumeSeekBar.setProgress(config.nBellVolume);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMesssageEvent(MessageEvent event) {
        String message = event.getMessage();
        switch (message) {
            case UPDATE_RING_ACTION:
                // The event's value is used only for the range check; the hint itself reads
                // config.nBellRing, which the ring screen shares. The null check covers events
                // that arrive before initViews has run.
                int nBellRing = (Integer) event.getObj();
                if (ringSelectItem != null && nBellRing >= 0 && nBellRing < DoorbellConfig.STR_RING.length) {
                    ringSelectItem.setHint(DoorbellConfig.STR_RING[config.nBellRing]);
                }
                break;
        }
    }
}
