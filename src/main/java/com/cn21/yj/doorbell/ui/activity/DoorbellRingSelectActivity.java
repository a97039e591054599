/*
 * Lets the user pick one of five doorbell ring tones for a device. The chosen tone plays locally
 * as a preview, and the choice is sent to the device through a controller created on first use. As
 * with the other doorbell screens, the config arrives through a static field set by start, and
 * onCreate closes when it is null. On success a MessageEvent carrying the config's ring index is
 * posted on EventBus so an open volume screen can refresh its hint. On failure the highlight is
 * restored from config.
 */
package com.cn21.yj.doorbell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.doorbell.controller.DoorbellController;
import com.cn21.yj.doorbell.controller.DoorbellControllerFactory;
import com.cn21.yj.doorbell.controller.DoorbellSettingCallback;
import com.cn21.yj.doorbell.model.DoorbellConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * 铃声选择
 */
public class DoorbellRingSelectActivity extends BaseActivity2 implements View.OnClickListener {

    private static DoorbellConfig config;

    private Context context;

    private String mDeviceCode;

    private DoorbellController controller;

    /**
     * Sizes ringViews and bounds every loop over the rows; indices 0 to 4 map to rows
     * doorbell_ring0 to doorbell_ring4.
     */
    private static int ringCount = 5;
    /**
     * 铃声选择项
     */
    private View[] ringViews = new View[ringCount];

    /**
     * 铃声raw资源
     */
    private int[] ringRawIds = new int[] {
            R.raw.yj_bell1,
            R.raw.yj_bell1,
            R.raw.yj_bell2,
            R.raw.yj_bell3,
            R.raw.yj_bell4
    };

    public static void start(Context context, String deviceCode, DoorbellConfig doorbellConfig) {
        Intent intent = new Intent(context, DoorbellRingSelectActivity.class);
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
        setContentView(R.layout.yj_activity_doorbell_ring_select);
        this.context = this;
        this.mDeviceCode = getIntent().getStringExtra("deviceCode");
        initViews();
    }

    private void initViews() {
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText("铃声选择");
        findViewById(R.id.header_back).setOnClickListener(this);

        ringViews[0] = findViewById(R.id.doorbell_ring0);
        ringViews[1] = findViewById(R.id.doorbell_ring1);
        ringViews[2] = findViewById(R.id.doorbell_ring2);
        ringViews[3] = findViewById(R.id.doorbell_ring3);
        ringViews[4] = findViewById(R.id.doorbell_ring4);
        // Only the row whose index equals config.nBellRing is highlighted, so an out-of-range
        // value leaves every row unselected.
        for (int i = 0; i < ringCount; i++) {
            ringViews[i].setOnClickListener(this);
            if (config.nBellRing == i) {
                ringViews[i].setSelected(true);
            } else {
                ringViews[i].setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.doorbell_ring0) {
            selectRing(0);
        } else if (id == R.id.doorbell_ring1) {
            selectRing(1);
        } else if (id == R.id.doorbell_ring2) {
            selectRing(2);
        } else if (id == R.id.doorbell_ring3) {
            selectRing(3);
        } else if (id == R.id.doorbell_ring4) {
            selectRing(4);
        }
    }

    /**
     * The highlight and the preview change immediately, before the device answers, so the callback
     * has to undo the highlight if the setting fails.
     */
    private void selectRing(int index) {
        // 选中状态改变
        for (int i = 0; i < ringCount; i++) {
            ringViews[i].setSelected(i == index);
        }
        // 播放
        playRingPreview(index);
        // 应用设置
        if (controller == null) {
            controller = DoorbellControllerFactory.create(context, mDeviceCode, config);
        }
        controller.setBellRing(index, new DoorbellSettingCallback() {
            @Override
            public void onResult(boolean setting, String error) {
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.show(context, error);
                }
                // The posted value is read from config, not from index, so the volume screen
                // receives what config holds after the controller's result.
                if (setting) {
                    MessageEvent event = new MessageEvent(DoorbellVolumeActivity.UPDATE_RING_ACTION);
                    event.setObj(config.nBellRing);
                    EventBus.getDefault().post(event);
                } else {
                    // On failure the highlight goes back to the ring that config still records.
                    for (int i = 0; i < ringCount; i++) {
                        ringViews[i].setSelected(i == config.nBellRing);
                    }
                }
            }
        });
    }

    private MediaPlayer player;

    /**
     * 播放预览铃声
     */
    private void playRingPreview(int index) {
        // Any earlier preview is stopped and released first, so a new tap replaces the tone that
        // was playing.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        // Index 0 is the silent option, so no player is created for it.
        if (index == 0) { // 无声音
            return;
        }
        player = new MediaPlayer();
        // Playback starts from the prepared listener once the data source is ready.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });
        try {
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(ringRawIds[index]);
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            // An IOException from opening, setting or preparing is only printed. The tone then
            // doesn't play, while selectRing still sends the setting.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
