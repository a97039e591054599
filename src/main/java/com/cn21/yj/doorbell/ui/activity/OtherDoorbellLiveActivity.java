/*
 * Runs a live-view screen for a doorbell camera, with controls for sound, intercom, snapshots,
 * local recording, stream clarity, canned quick replies and an alarm tone. onCreate reads the
 * DeviceInfo from the launching Intent, builds the views and a DeviceMonitor player, then asks the
 * server for battery state and camera abilities. onResume calls startPlayback, which connects the
 * player, and the DeviceMonitor.ConnectCallback methods report back to set the shared flags
 * (playing, talking, voiceOn, definition, screenMode) that the click and touch handlers check
 * before acting. onPause stops recording, talk and the stream, and onDestroy unregisters the
 * receivers and clears pending Handler work. A VideoOnlineLogBean is filled in along the way and
 * uploaded once, on the first play result.
 */
package com.cn21.yj.doorbell.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.YjApplication;
import com.cn21.yj.app.base.view.ActionSheetDialog;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.utils.AppConfig;
import com.cn21.yj.app.utils.AppInitializer;
import com.cn21.yj.app.utils.ClickFilter;
import com.cn21.yj.app.utils.DeviceCodeUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkChangeMonitor;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.NetworkUtils2;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.app.utils.PreferenceUtils;
import com.cn21.yj.app.utils.StatEventUtils;
import com.cn21.yj.cloud.model.VideoOnlineLogBean;
import com.cn21.yj.device.model.CameraAbility;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.service.CameraAbilityApi;
import com.cn21.yj.device.service.DeviceUtils;
import com.cn21.yj.device.ui.activity.DeviceSettingActivity2;
import com.cn21.yj.doorbell.model.DoorbellElectricBean;
import com.cn21.yj.doorbell.service.DoorbellApi;
import com.cn21.yj.monitor.control.DeviceMonitor;
import com.cn21.yj.monitor.control.RecordTimer;
import com.cn21.yj.monitor.ui.helper.VideoScaleHelper;
import com.cn21.yj.monitor.ui.widget.MachineControlLoading;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * description : 他人分享直播
 */
public class OtherDoorbellLiveActivity extends BaseActivity2 implements View.OnClickListener, DeviceMonitor.ConnectCallback {

    /**
     * Set to this in onCreate only after the DeviceInfo check passes; the network callbacks and
     * permission callbacks use it for toasts and preferences.
     */
    private Context context;
    /**
     * Comes from the "deviceInfo" Intent extra. onCreate finishes at once when it is missing, so
     * the rest of the code reads deviceCode, cameraNickName, shareFlag and inversionFlag from it
     * without checks.
     */
    private DeviceInfo deviceInfo;
    //直播画面
    private View videoViewWrap;
    /**
     * The surface DeviceMonitor renders into. adjustVideoSize gives it a 16:9 box in portrait and
     * onConfigurationChanged stretches it to the full display in landscape.
     */
    private TextureView videoTexture;
    //清晰度
    private TextView clarityText;
    //全屏清晰度
    private TextView fullScreenClarityText;
    //清晰度布局
    private LinearLayout clarityLayout;
    //时间显示
    private TextView recordTimeText;
    //按钮
    private TextView voiceText;
    /**
     * Most controls exist twice, a portrait TextView and a full-screen ImageView (for example
     * voiceText and voiceImage, videoText and videoImage). Each state change updates both, so the
     * icons stay in step across rotations.
     */
    private ImageView voiceImage;
    private ImageView videoImage;
    /**
     * Both battery icons are first drawn from the cached preference value in initViews and then
     * refreshed by fetchBatteryStatus.
     */
    private ImageView batteryImage;
    private ImageView fullScreenBatteryImage;
    private TextView intercomText;
    private ImageView intercomImage;
    private ImageView changeVoiceImage;
    private TextView captureText;
    private TextView videoText;
    //全屏
    private RelativeLayout fullScreenLayout;
    private RelativeLayout topControlLayout;// 顶部控制 布局
    private TextView titleText;// 顶部标题
    private TextView titleHorText;// 横屏标题
    private TextView rateText;//视频帧率
    private TextView rateHorText;// 横屏视频帧率
    private ImageView fullScreenIntercomImage;
    private ImageView fullScreenChangeVoiceImage;
    private ImageView fullScreenImage;//全屏按钮
    // 加载图标
    private ImageView loadingImage;
    /**
     * Overlay that shows the connection stage. Callers pass status codes through setMachineStatus,
     * and it shares the videoLog bean and offers the reason and retry buttons wired in initViews.
     */
    private MachineControlLoading controlLoading; //机器状态

    //1 竖屏模式 2 横屏模式
    private int screenMode = 1;
    //直播状态播放
    private boolean playing = false;
    /**
     * Registered in onCreate for CONNECTIVITY_ACTION and unregistered in onDestroy.
     */
    private ConnectivityReceiver networkReceiver;
    //监听网络变化
    private NetworkChangeMonitor networkMonitor;
    //是否已经上报日志
    private boolean logReported = false;
    /**
     * Read with a default of true. Both start helpers put false, so the settings button opens
     * settings only when the activity was launched through them.
     */
    private boolean deviceInfoInvalid = false;

    /**
     * 视频清晰度：0 高清  1 标清
     */
    private int definition = 0;

    /**
     * Replaced by a new instance each time recording starts, so the elapsed time shown by
     * timeTicker restarts from zero for every clip.
     */
    private RecordTimer recordTimer;
    /**
     * Main-thread Handler created in initPlayer. It carries the record ticker, the capture
     * timeout, the battery polling retries and the delayed rescale, and all of them are dropped
     * together in onDestroy.
     */
    Handler handler;
    /**
     * Redraws the recording time once a second. The handler runs on the main thread, so
     * runOnUiThread applies the text at once instead of queueing it.
     */
    Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            recordTime = recordTimer.getTimeText();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordTimeText.setText(recordTime);
                }
            });

            // The ticker reposts itself, so it keeps running until stopRecording (or onDestroy)
            // removes it from the handler.
            handler.postDelayed(timeTicker, 1000);
        }
    };

    // 截图超时处理
    Runnable captureTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (livePlayer != null) {
                livePlayer.cancelCapture();
            }
        }
    };

    /**
     * 录像保存路径
     */
    String savedVideoPath;
    /**
     * 录像时间
     */
    String recordTime;
    /**
     * 监控播放器
     */
    private DeviceMonitor livePlayer;

    /**
     * Filled in step by step: io from the initial status and wake-up events, rt and msg from
     * connect and play results, and td, at, cr, ri and t just before the single upload in
     * onPlayResult.
     */
    private VideoOnlineLogBean videoLog; // 在线率打点
    /**
     * Taken in onCreate; onPlayResult subtracts it to get the time from opening the screen to the
     * first play result.
     */
    private long startTime;//开始播放时间黑屏开始

    /**
     * Launches without a deviceStatus extra, so onCreate falls back to 1 and the connectivity
     * receiver is allowed to restart playback.
     */
    public static void start(Context ctx, DeviceInfo deviceInfo) {
        Intent intent = new Intent(ctx, OtherDoorbellLiveActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("deviceInfoInvalid", false);
        ctx.startActivity(intent);
    }

    /**
     * Same as start but passes a status. In onCreate it picks the initial videoLog.io (1 gives 0,
     * 0 gives 1, anything else gives 3) and decides whether connectivity broadcasts restart
     * playback.
     */
    public static void startWithStatus(Context ctx, DeviceInfo deviceInfo, int status) {
        Intent intent = new Intent(ctx, OtherDoorbellLiveActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("deviceInfoInvalid", false);
        intent.putExtra("deviceStatus", status);
        ctx.startActivity(intent);
    }

    /**
     * Posts a reply or alarm request for this device and shows the spinning loading image until
     * the callback returns. The alarm buttons send type "2" with tip "1", and the quick-reply
     * sheet sends type "1" with tips "1" to "4".
     */
    private void sendReply(String type, String alarmTip) {
        if (deviceInfo == null) {
            return;
        }

        showLoadingAnimation();
        doorbellApi.sendReply(deviceInfo.deviceCode, type, alarmTip, new ResultCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data) {
                hideLoadingAnimation();

                // Only the toast text depends on the type: "2" reports that the alarm sound
                // played, and every other type reports a plain send success.
                if ("2".equals(type)) {
                    ToastUtils.show(context, "警戒音已播放");
                } else {
                    ToastUtils.show(context, "发送成功");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(context, "发送失败");
                hideLoadingAnimation();
            }
        });
    }

    /**
     * Ends an intercom session and resets the intercom buttons. When restoreSound is true (release
     * of the hold-to-talk button) and the stream is muted, sound is switched back on; the clarity
     * switch, the tap toggle and onPause pass false and leave sound as it is.
     */
    private void stopTalk(boolean restoreSound) {
        livePlayer.stopTalk();
        talking = false;

        // button显示
        if (!livePlayer.isSoundOn() && restoreSound) {
            setVoiceEnabled(true);
        }
        updateIntercomButton(true);
    }

    /**
     * 点击按钮 打开或关闭声音
     *
     * @param enable
     */
    private void setVoiceEnabled(boolean enable) {
        // Remembered so that onPlayResult can switch sound back on after a reconnect when the user
        // had it enabled.
        voiceOn = enable;


        // button显示
        if (voiceOn) {
            // 声音开启 关闭静音
            showVoiceOn();
            livePlayer.openSound();
        } else {
            //关闭按钮显示
            voiceImage.setImageResource(R.drawable.yj_doorbell_voice_close);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // first or the icon would have zero size. The same pattern repeats for every compound
            // icon in this class.
            Drawable voice = getResources().getDrawable(R.drawable.yj_machine_control_sound_off);
            voice.setBounds(0, 0, voice.getMinimumWidth(), voice.getMinimumHeight());
            voiceText.setCompoundDrawables(null, voice, null, null);
            //关闭声音 开启静音
            livePlayer.closeSound();
        }
    }

    /**
     * 停止录像
     *
     * @param tipVislible
     */
    private boolean stopRecording(boolean tipVislible) {
        // Returns true when a recording was torn down. When tipVislible is false (onPause, a
        // failed recording) the stop is silent: no toast, no gallery refresh, no icon reset and no
        // statistics.
        if (livePlayer == null) {
            return false;
        }

        boolean recording = livePlayer.isRecording();
        // The visible time label also counts, so recording UI left on screen is torn down even if
        // the player no longer reports recording.
        if (recording || recordTimeText.getVisibility() == View.VISIBLE) {
            recordTimeText.setVisibility(View.GONE);
            handler.removeCallbacks(timeTicker);
            livePlayer.stopRecord();

            if (tipVislible) {
                ToastUtils.show(context, getString(AppConfig.isCustomVersion ? R.string.yj_doorbell_xygj_record_tip : R.string.yj_monitor_videotape_saved));
                if (!TextUtils.isEmpty(savedVideoPath)) {
                    // savedVideoPath comes from onRecordResult. Any "录像已保存到" text is stripped so
                    // only the file path reaches the gallery refresh.
                    EventTracker.refreshGallery(context, savedVideoPath.replace("录像已保存到", ""));
                }

                // 停止录像后的显示状态， button 显示，button图标变化
                Drawable video = getResources().getDrawable(R.drawable.yj_doorbell_video);
                video.setBounds(0, 0, video.getMinimumWidth(), video.getMinimumHeight());
                videoText.setCompoundDrawables(null, video, null, null);
                recordTimeText.setVisibility(View.GONE);
                videoImage.setImageResource(R.drawable.yj_doorbell_video_open);
                StatEventUtils.report("EH00009", deviceInfo.deviceCode);
                EventTracker.onEvent("yj_device_control_recording");
            }

            return true;
        }

        return false;
    }

    /**
     * Created in onCreate before the first fetchBatteryStatus call; sendReply uses the same
     * instance.
     */
    private DoorbellApi doorbellApi;
    /**
     * Starts from the Intent (default 1) and is overwritten by every battery response. Only the
     * value 1 lets the connectivity receiver and the polling loop start playback.
     */
    private int deviceStatus;
    /**
     * Counts polling retries in fetchBatteryStatus. The check happens before the increment, so
     * starting from 0 the loop reposts 31 times (counts 0 to 30) before giving up with status -3.
     */
    private int pollCount;

    /**
     * Fetches battery level and device status. With retry true it also polls once a second until
     * the status becomes 1 and then starts playback; with retry false it only refreshes status and
     * battery icons.
     */
    private void fetchBatteryStatus(final boolean retry) {
        if (deviceInfo == null) {
            return;
        }

        doorbellApi.fetchElectric(deviceInfo.deviceCode, new ResultCallback<DoorbellElectricBean>() {
            @Override
            public void onSuccess(DoorbellElectricBean data) {
                if (data == null) {
                    return;
                }

                // Stored even when retry is false, so a background refresh can enable or block
                // restarts from the connectivity receiver.
                deviceStatus = data.deviceStatus;
                if (retry) {
                    if (deviceStatus == 1) {
                        startPlayback();
                    } else if (pollCount <= 30) {
                        pollCount++;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchBatteryStatus(true);
                            }
                        }, 1000);
                    } else {
                        controlLoading.setMachineStatus(-3);
                    }
                }

                // Cached under "doorbell_" plus the device code so initViews can show the last
                // level before the request returns; a cached 0 is treated as "no value" there.
                PreferenceUtils.putInt(context, "", "doorbell_" + deviceInfo.deviceCode, data.battery);
                NetworkUtils.showBatteryLevel(batteryImage, data.battery);
                NetworkUtils.showBatteryLevel(fullScreenBatteryImage, data.battery);
            }

            @Override
            public void onError(String msg) {
                // Any request failure shows the failed status on the overlay, whether or not
                // polling was in progress.
                controlLoading.setMachineStatus(-3);
            }
        });
    }

    // 上次切换对讲的时间
    private long lastToggleTime = 0;

    /**
     * 开始对讲
     *
     * @param voiceOn
     */
    private void startTalk(boolean voiceOn) {
        // Debounced: the talk starts only if more than 500 ms passed since the previous call, and
        // lastToggleTime is updated even when a call is ignored. Calls at t, t+400 and t+800 ms
        // start one talk, because each later call is 400 ms after the one before it.
        long now = System.currentTimeMillis();
        if (now - lastToggleTime > 500) {
            // The tap path passes true, so a muted stream is unmuted before talking; the hold path
            // passes false and leaves sound alone.
            if (!livePlayer.isSoundOn() && voiceOn) {
                setVoiceEnabled(true);
            }
            livePlayer.startTalk();

            // UI改变
            talking = true;
            updateIntercomButton(false);
        }

        lastToggleTime = now;
    }

    /**
     * The animation is stopped before the view is hidden and started after it is shown, so it
     * never runs while invisible.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            controlLoading.setVisibility(View.VISIBLE);
            controlLoading.setAnimationRunning(true);
        } else {
            controlLoading.setAnimationRunning(false);
            controlLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 设备是否支持多码流
     */
    private void loadCameraAbility() {
        // Asks for the "streamType" and "voicePlayFlag" abilities. Until this returns, no listener
        // is bound to the intercom views, so intercom does nothing; a streamType above 1 reveals
        // the clarity selector.
        List<String> configs = new ArrayList<String>();
        configs.add("streamType");
        configs.add("voicePlayFlag");
        new CameraAbilityApi(this).getAbility(deviceInfo.deviceCode, configs, new ResultCallback<CameraAbility>() {

            @Override
            public void onSuccess(CameraAbility data) {
                if (data != null) {
                    // 布局显示
                    if (data.streamType > 1) {
                        clarityLayout.setVisibility(View.VISIBLE); // 标清高清文字显示
                        fullScreenClarityText.setVisibility(View.VISIBLE);
                    }

                    // 不同门铃，对讲显示方式不同
                    voicePlayFlag = data.voicePlayFlag;
                    // A flag of 1 binds hold-to-talk through the touch listener; any other value
                    // binds tap-to-toggle, where onClick still rejects a flag of 0.
                    if (voicePlayFlag == 1) {
                        // 长按对讲
                        intercomText.setText("长按对讲");
                        bindIntercomTouch();
                    } else {
                        // 单击对讲
                        intercomText.setText("开启对讲");
                        bindIntercomViews();
                    }
                }
            }

            @Override
            public void onError(String eMsg) {
                ToastUtils.show(context, eMsg);
            }
        });
    }

    /**
     * 断开连接对话框
     */
    private void showDisconnectedDialog() {
        // Builds one of three dialogs: with no local network it only explains that; with network
        // on an unshared device (shareFlag != 1) it offers a retry button that calls
        // startPlayback, plus cancel; for a shared device it only offers an acknowledge button.
        final ConfirmDialog2 builder = new ConfirmDialog2(context);

        if (!NetworkUtils2.isNetworkAvailable(this)) {
            // 本地无网络
            builder.setContent(null,
                    getString(R.string.yj_monitor_phone_disconnected),
                    getString(R.string.yj_monitor_phone_disconnected_reason_from_share));
            builder.setPositiveButton("知道了",
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
        } else {
            // 远场失败 重连按钮
            builder.setContent(null,
                    getString(R.string.yj_monitor_camera_disconnected),
                    deviceInfo.shareFlag != 1 ? getString(R.string.yj_monitor_camera_disconnected_reason) : getString(R.string.yj_doorbell_disconnected_reason_from_share));

            // The shareFlag check decides both the reason text and which buttons appear.
            if (deviceInfo.shareFlag != 1) {
                builder.setPositiveButton(getString(R.string.yj_monitor_camera_reconfig_wifi),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                                startPlayback();

                            }
                        });
                builder.setNegativeButton(getString(R.string.yj_comm_cancel),
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });
            } else {
                builder.setPositiveButton("我知道了",
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });
            }
        }

        builder.show();
    }

    // 最近一次开始播放或申请录音权限的时间
    private long lastPressTime = System.currentTimeMillis();

    /**
     * 绑定单击对讲-释放对讲事件
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindIntercomViews() {
        // Tap mode: both intercom views route to onClick, where each tap toggles talking on or
        // off.
        findViewById(R.id.intercomLayout).setOnClickListener(this);
        fullScreenIntercomImage.setOnClickListener(this);
    }

    /**
     * 绑定长按对讲-释放对讲事件
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindIntercomTouch() {
        // 长按对讲
        LinearLayout intercomLayout = (LinearLayout) findViewById(R.id.intercomLayout);
        // Hold mode: the same listener serves the portrait layout and the full-screen image,
        // starting talk on ACTION_DOWN and stopping it on ACTION_UP or ACTION_CANCEL.
        intercomLayout.setOnTouchListener(intercomTouchListener);
        // The listener returns false, so the view's own touch handling must take the gesture.
        // Being long-clickable makes the view consume ACTION_DOWN, so the later UP and CANCEL
        // events still reach the listener.
        intercomLayout.setLongClickable(true);

        fullScreenIntercomImage.setOnTouchListener(intercomTouchListener);
        fullScreenIntercomImage.setLongClickable(true);
    }

    /**
     * 对讲事件
     */
    View.OnTouchListener intercomTouchListener = new View.OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Ignores any view other than the two intercom views.
            int id = v.getId();
            if (id != R.id.intercomLayout && id != R.id.fullScreenIntercomImg) {
                return false;
            }

            // Talking is only possible while the stream is playing; otherwise the user gets a
            // wait-for-live toast and nothing else happens.
            if (livePlayer != null && playing) {

                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Without the cached permission, the press only requests it and talk starts
                    // from onGranted. lastPressTime is stamped so a capture taken right after is
                    // delayed (see the capture branch in onClick).
                    if (audioPermissionGranted) {
                        startTalk(false);
                    } else {
                        lastPressTime = System.currentTimeMillis();
                        PermissionUtils.request(context, 1,
                                new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        audioPermissionGranted = true;
                                        startTalk(false);
                                    }

                                    @Override
                                    public void onDenied() {
                                        ToastUtils.show(context, getString(R.string.yj_monitor_authorization_failed));
                                    }
                                });
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // The release stops talk only when permission was granted. stopTalk(true) also
                    // unmutes the stream if it was muted.
                    if (audioPermissionGranted) {
                        stopTalk(true);

                        //00006|双击直播页面麦克风按钮对讲
                        StatEventUtils.report("EH00006", deviceInfo.deviceCode);
                        EventTracker.onEvent("yj_device_control_talk");
                    }
                }
                // Returning false leaves the event to the view's own handling, which keeps the
                // gesture alive as described in bindIntercomTouch.
                return false;
            } else {
                ToastUtils.show(context, getResources().getString(R.string.yj_doorbell_wait_live));
            }

            return false;
        }
    };

    // 网络监听
    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast restarts playback while deviceStatus is 1. Bursts of
            // broadcasts are absorbed by the one-second guard in startPlayback.
            if (deviceStatus == 1)
                startPlayback();
        }
    }

    /**
     * Timestamp of the last accepted startPlayback call, used for its one-second throttle.
     */
    private long lastReconnectTime = 0;
    /**
     * Stays 0 until the ability request returns. onClick rejects intercom taps while it is 0, and
     * updateIntercomButton and resetControls pick the label from it.
     */
    private int voicePlayFlag;//标志用来判断单击 or 长按对讲方式
    /**
     * Maps wake-up status 0 to videoLog.io 2 and overlay status 6, and status 3 to io 0 and
     * overlay status 1; every other status is only logged.
     */
    private DeviceMonitor.WakeUpListener wakeUpListener = new DeviceMonitor.WakeUpListener() {

        @SuppressWarnings("AlibabaSwitchStatement")
        @Override
        public void onWakeUpStatus(int wakeUpStatus, String msg) {
            Log.d("OtherDoorbellLiveAct", "wakeUpStatus: status = " + wakeUpStatus + "  msg = " + msg);

            switch (wakeUpStatus) {
                case 0:
                    if (videoLog != null) {
                        videoLog.io = 2;
                    }
                    controlLoading.setMachineStatus(6);
                    break;
                case 3:
                    if (videoLog != null) {
                        videoLog.io = 0;
                    }
                    controlLoading.setMachineStatus(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Cached for the life of this activity. It starts false, so the first intercom use always goes
     * through PermissionUtils.request.
     */
    private boolean audioPermissionGranted = false;

    /**
     * Given to NetworkChangeMonitor. A what of 100 carries an object whose text is shown as the
     * rate label, but only while playing and only when deviceInfo is set.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (livePlayer != null && playing) {
                        String text = "实时" + "  " + msg.obj.toString();

                        if (deviceInfo != null) {
                            // The custom build shows a plain "实时" title with the raw text. Other
                            // builds show the camera nickname and prefix the text with "实时".
                            if (AppConfig.isCustomVersion) {
                                titleText.setText("实时");
                                titleHorText.setText("实时");
                                rateHorText.setText(msg.obj.toString());
                                rateText.setText(msg.obj.toString());
                            } else {
                                titleText.setText(deviceInfo.cameraNickName);
                                titleHorText.setText(deviceInfo.cameraNickName);
                                rateHorText.setText(text);
                                rateText.setText(text);
                            }
                            rateText.setVisibility(View.VISIBLE);
                            rateHorText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
            // Unhandled what values fall through to the default Handler behaviour.
            super.handleMessage(msg);
        }
    };
    /**
     * 语音开关
     */
    private boolean voiceOn = false;

    /**
     * 对讲
     */
    private boolean talking = false;

    /**
     * Ties the player to the TextureView's surface lifecycle.
     */
    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {


        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {


            // Only reacts to the texture's own surface, and then replaces livePlayer with a
            // monitor created for the fresh surface.
            if (surface == videoTexture.getSurfaceTexture()) {
                livePlayer = DeviceMonitor.create(deviceInfo, videoTexture, false);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Drops the listener once the surface is gone; createPlayer attaches it again.
            // Returning true tells the TextureView to release the SurfaceTexture itself.
            if (surface == videoTexture.getSurfaceTexture()) {
                videoTexture.setSurfaceTextureListener(null);
            }
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                                int height) {

        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: DeviceInfo and videoLog must exist before initViews, because the
        // views read the device code, the cached battery and the log bean.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_doorbell_live_activity);
        // 状态栏背景设为黑色
        NetworkUtils.setStatusBarBackground(this, getResources().getColor(R.color.yj_black));
        setStatusBarColor(this, 0);

        startTime = System.currentTimeMillis();
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        // Defaults to true when the extra is absent, which disables the settings button.
        deviceInfoInvalid = getIntent().getBooleanExtra("deviceInfoInvalid", true);
        // Defaults to 1, the status that allows playback restarts.
        deviceStatus = getIntent().getIntExtra("deviceStatus", 1);

        if (deviceInfo == null) {
            ToastUtils.show(this, getString(R.string.yj_get_device_info_notfound));
            finish();
            return;
        }

        // Restores the clarity last chosen for this device; the clarity popup saves it through
        // DeviceUtils.setStandardDefinition.
        definition = DeviceUtils.isStandardDefinition(deviceInfo.deviceCode) ? 1 : 0;
        context = this;
        videoLog = new VideoOnlineLogBean();
        // rt starts at 300000 and is switched to 300004 on a connect or play failure.
        videoLog.rt = 300000;
        if (deviceStatus == 1) {
            videoLog.io = 0;
        } else if (deviceStatus == 0) {
            videoLog.io = 1;
        } else {
            videoLog.io = 3;
        }

        setVideoOnlineLogBean(videoLog, deviceInfo);

        // Needs context and videoLog assigned above: controlLoading takes the log bean, and the
        // battery cache lookup uses context.
        initViews();

        if (AppConfig.isCustomVersion) {
            AppInitializer.initDirs();
        }

        // Created after initViews because the battery callback writes into the battery icons and
        // the overlay.
        doorbellApi = new DoorbellApi(context);
        // Only a one-shot refresh here; passing true would start the polling loop.
        fetchBatteryStatus(false);
        // Until this returns, the clarity selector stays hidden and the intercom views have no
        // listener.
        loadCameraAbility();

        // Paired with unregisterReceiver in onDestroy.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 实例化接收器
        networkReceiver = new ConnectivityReceiver();
        // 注册
        registerReceiver(networkReceiver, mFilter);
    }

    private void initViews() {
        // Set up first, because the retry button and the reason link rely on startPlayback and
        // showDisconnectedDialog.
        controlLoading = findViewById(R.id.machine_control_loading);
        controlLoading.setVideoOnlineLogBean(videoLog);
        controlLoading.setBtnOnClick(new MachineControlLoading.ButtonClickListener() {
            @Override
            public void onReasonClick(View v) {
                showDisconnectedDialog();
            }

            @Override
            public void onTryAgainClick(View v) {
                // Hides any leftover reply spinner before reconnecting.
                loadingImage.setVisibility(View.GONE);
                startPlayback();
                EventTracker.onEvent("yj_device_control_play_reconnect");
            }
        });

        rateText = (TextView) findViewById(R.id.yj_rate_tv);
        rateHorText = (TextView) findViewById(R.id.rateHorTv);

        videoViewWrap = findViewById(R.id.video_view_wrap);
        videoTexture = (TextureView) findViewById(R.id.yj_monitor_textureview);
        // Attached before initPlayer so the surface callback can rebuild the player when the
        // surface appears.
        videoTexture.setSurfaceTextureListener(surfaceListener);

        clarityText = (TextView) findViewById(R.id.clarity_text);
        clarityLayout = (LinearLayout) findViewById(R.id.clarityLayout);
        clarityLayout.setOnClickListener(this);
        fullScreenClarityText = (TextView) findViewById(R.id.full_screen_clarity_text);
        fullScreenClarityText.setOnClickListener(this);
        // Hidden by default; loadCameraAbility shows both selectors only for devices reporting
        // more than one stream type.
        clarityLayout.setVisibility(View.GONE);
        fullScreenClarityText.setVisibility(View.GONE);

        // Both clarity labels start from the restored definition: 1 shows standard and 0 shows
        // high.
        clarityText.setText(definition == 1 ? R.string.yj_monitor_definition_standard
                : R.string.yj_monitor_definition_high);

        fullScreenClarityText
                .setText(definition == 1 ? R.string.yj_monitor_definition_standard
                        : R.string.yj_monitor_definition_high);

        recordTimeText = (TextView) findViewById(R.id.timeCount);
        recordTimeText.setVisibility(View.GONE);

        // 加载
        loadingImage = (ImageView) findViewById(R.id.loadingImg);

        //电池图标的更新和展示
        batteryImage = findViewById(R.id.yj_battery_image_btn);
        fullScreenBatteryImage = findViewById(R.id.full_screen_battery_image);

        // PreferenceUtils returns 0 when nothing is cached, so the icons keep their layout default
        // until a real level is known.
        int power = PreferenceUtils.getInt(context, "", "doorbell_" + deviceInfo.deviceCode);
        if (power != 0) {
            NetworkUtils.showBatteryLevel(batteryImage, power);
            NetworkUtils.showBatteryLevel(fullScreenBatteryImage, power);
        }

        // 全屏 关闭按钮
        findViewById(R.id.full_screen_doorbell_close_img).setOnClickListener(this);
        findViewById(R.id.full_screen_battery_image).setOnClickListener(this);

        fullScreenIntercomImage = findViewById(R.id.fullScreenIntercomImg);
        topControlLayout = findViewById(R.id.yj_video_top_control);
        findViewById(R.id.fullScreenAlarmImg).setOnClickListener(this);

        // 取消变声 按钮
        fullScreenChangeVoiceImage = findViewById(R.id.fullScreenChangeVoiceImg);
        fullScreenChangeVoiceImage.setOnClickListener(this);
        // The full-screen change-voice button is hidden; only its image is updated by
        // updateIntercomButton and resetControls.
        fullScreenChangeVoiceImage.setVisibility(View.GONE);

        // 底部设置按钮
        findViewById(R.id.yj_setting_image_btn).setOnClickListener(this);
        findViewById(R.id.fullScreenChangeChatImg).setOnClickListener(this); // 聊天按钮

        // 退出全屏
        findViewById(R.id.fullScreenExitImg).setOnClickListener(this);

        // 声音 按钮
        voiceImage = (ImageView) findViewById(R.id.fullScreenVoiceImg);
        voiceImage.setOnClickListener(this);

        // 视频 按钮
        videoImage = (ImageView) findViewById(R.id.fullScreenVideoImg);
        videoImage.setOnClickListener(this);

        // 拍照 按钮
        findViewById(R.id.fullScreenCameraVideoImg).setOnClickListener(this);

        changeVoiceImage = (ImageView) findViewById(R.id.changeVoiceImg);     // 变声按钮
        intercomImage = (ImageView) findViewById(R.id.intercomImg);       // 对讲按钮
        intercomText = (TextView) findViewById(R.id.intercomTv);

        // 声音 按钮
        voiceText = (TextView) findViewById(R.id.voiceTv);
        voiceText.setOnClickListener(this);

        // 拍照 按钮
        captureText = (TextView) findViewById(R.id.captureTv);
        captureText.setOnClickListener(this);

        // 快捷回复 按钮
        findViewById(R.id.chatTv).setOnClickListener(this);

        // 视频 按钮
        videoText = (TextView) findViewById(R.id.videoTv);
        videoText.setOnClickListener(this);

        // 全屏 控制
        fullScreenLayout = (RelativeLayout) findViewById(R.id.fullScreenLayout);
        // 顶部
        findViewById(R.id.yj_doorbell_close_img).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.yj_title_tv);
        titleText.setText(deviceInfo.cameraNickName);
        titleHorText = (TextView) findViewById(R.id.titleHorTv);
        titleHorText.setText(deviceInfo.cameraNickName);

        if (AppConfig.isCustomVersion) {
            titleText.setVisibility(View.GONE);
            titleHorText.setVisibility(View.GONE);
        }

        // 网络变化监听
        networkMonitor = new NetworkChangeMonitor(context, messageHandler);
        // Registered here and unregistered in onDestroy; its messages arrive at messageHandler.
        networkMonitor.register();

        // 全屏
        fullScreenImage = (ImageView) findViewById(R.id.full_screen);
        fullScreenImage.setOnClickListener(this);

        findViewById(R.id.alarmLayout).setOnClickListener(this);//报警
        findViewById(R.id.changeVoiceLayout).setOnClickListener(this); // 底部变声按钮

        // Must run before adjustVideoSize, because setVideoFullScreen posts to the handler that
        // initPlayer creates.
        initPlayer();
        adjustVideoSize();
    }

    /**
     * Creates the record timer, the shared Handler and the player, and registers this activity as
     * the connect callback and the wake-up listener.
     */
    private void initPlayer() {
        recordTimer = new RecordTimer();
        handler = new Handler();
        livePlayer = DeviceMonitor.create(deviceInfo, videoTexture, false);
        livePlayer.setConnectCallback(this);
        livePlayer.setWakeUpListener(wakeUpListener);
    }

    private PopupWindow clarityPopup;

    /**
     * Inflates the portrait or full-screen choice list depending on screenMode and anchors it
     * under the matching clarity control.
     */
    private void showClarityPopup() {
        View popupView;
        View anchor;
        if (screenMode == 1) {
            popupView = LayoutInflater
                    .from(context)
                    .inflate(
                            R.layout.yj_machine_control_clarity_choice_window,
                            null);
            anchor = clarityLayout;
        } else {
            popupView = LayoutInflater
                    .from(context)
                    .inflate(
                            R.layout.yj_machine_control_full_screen_clarity_choice_window,
                            null);
            anchor = fullScreenClarityText;
        }

        // Focusable and outside-touchable with a background drawable, so a touch outside the popup
        // closes it.
        clarityPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        clarityPopup
                .setBackgroundDrawable(new ColorDrawable());
        clarityPopup.setOutsideTouchable(true);

        final int position[] = new int[2];
        anchor.getLocationInWindow(position);

        int rawWidth = (int) this.getResources().getDimension(R.dimen.yj_machine_control_clarity_item_width);
        int displayWidth = anchor.getWidth();
        // Centres the popup horizontally under the anchor. For a 120 px item width and an 80 px
        // anchor, deltaX is 20, so the popup starts 20 px left of the anchor and overhangs 20 px
        // on each side.
        int deltaX = (rawWidth - displayWidth) / 2;

        final int deltaY = anchor.getHeight();
        clarityPopup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT,
                position[0] - deltaX, position[1] + deltaY);

        // Both clarity labels show the activated state while the popup is open and are reset in
        // the dismiss listener.
        clarityText.setActivated(true);
        fullScreenClarityText.setActivated(true);
        clarityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clarityText.setActivated(false);
                fullScreenClarityText.setActivated(false);
            }
        });

        TextView normalText = (TextView) popupView
                .findViewById(R.id.clarity_normal);
        TextView highText = (TextView) popupView.findViewById(R.id.clarity_high);
        normalText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choosing the current clarity only closes the popup, with no stream switch.
                if (definition == 1) {
                    clarityPopup.dismiss();
                    return;
                }

                // Talk and recording are ended before switching, because the player switches
                // streams; stopRecording(true) also shows the saved toast.
                if (livePlayer.isTalking()) {
                    stopTalk(false);
                }
                stopRecording(true);

                clarityPopup.dismiss();
                definition = 1;
                clarityText.setText(context.getString(R.string.yj_monitor_definition_standard));
                fullScreenClarityText.setText(context.getString(R.string.yj_monitor_definition_standard));

                // Shows overlay status 3 while switching and saves the choice so the next launch
                // restores it in onCreate.
                controlLoading.setMachineStatus(3);
                DeviceUtils.setStandardDefinition(deviceInfo.deviceCode, true);
                livePlayer.switchDefinition(definition);
                StatEventUtils.report("EH00004", deviceInfo.deviceCode);
                EventTracker.onEvent("yj_device_control_definition");
            }
        });
        highText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (definition == 0) {
                    clarityPopup.dismiss();
                    return;
                }

                if (livePlayer.isTalking()) {
                    stopTalk(false);
                }
                stopRecording(true);

                clarityPopup.dismiss();
                definition = 0;
                clarityText.setText(context.getString(R.string.yj_monitor_definition_high));
                fullScreenClarityText.setText(context.getString(R.string.yj_monitor_definition_high));

                controlLoading.setMachineStatus(3);
                // Same flow as the standard option, with definition 0 and the high-definition
                // labels.
                DeviceUtils.setStandardDefinition(deviceInfo.deviceCode, false);
                livePlayer.switchDefinition(definition);
                StatEventUtils.report("EH00004", deviceInfo.deviceCode);
                EventTracker.onEvent("yj_device_control_definition");
            }
        });
    }

    /**
     * Works as a toggle behind the storage permission: it starts a recording when none is running
     * and otherwise stops the current one with the saved toast.
     */
    private void startRecording() {
        try {
            PermissionUtils.request(context, 1,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            boolean recording = livePlayer.isRecording();
                            if (!recording) {
                                recordTimer = new RecordTimer();
                                recordTimeText.setVisibility(View.VISIBLE);
                                recordTimeText.setText(getString(R.string.yj_monitor_record_start_time_text));
                                // The first tick comes one second in; until then the label shows
                                // the start text.
                                handler.postDelayed(timeTicker, 1000);

                                // Brought to the front so the time label draws over the video.
                                recordTimeText.bringToFront();
                                livePlayer.startRecord();

                                //改为红色点开始录像
                                Drawable video = getResources().getDrawable(R.drawable.yj_doorbell_video_red);
                                video.setBounds(0, 0, video.getMinimumWidth(), video.getMinimumHeight());
                                videoText.setCompoundDrawables(null, video, null, null);
                                videoImage.setImageResource(R.drawable.yj_doorbell_video_red);
                                ToastUtils.show(context, getString(R.string.yj_monitor_videotape_start));
                            } else { //正在录像
                                // A second press while recording ends the clip through the same
                                // path as the other stop actions.
                                stopRecording(true);
                            }
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils.show(context, getString(R.string.yj_doorbell_permission_failed));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on rotation, because the popup's anchor view changes with the layout.
     */
    private void dismissClarityPopup() {
        if (clarityPopup != null) {
            clarityPopup.dismiss();
        }
    }

    /**
     * 竖屏 摄像头录像调整
     */
    private void adjustVideoSize() {
        // Portrait layout: the wrapper is a square as wide as the display, and the texture gets a
        // 16:9 box inside it. A 1080 px wide display gives a 1080x1080 wrapper and a 1080x607
        // texture, which the 16/9 scale in setVideoFullScreen enlarges to about 1920x1079 so it
        // fills the square's height.
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = videoViewWrap.getLayoutParams();
        layoutParams.width = displayWidth;
        layoutParams.height = displayWidth;
        videoViewWrap.setLayoutParams(layoutParams);

        layoutParams = videoTexture.getLayoutParams();
        layoutParams.width = displayWidth;
        layoutParams.height = displayWidth * 9 / 16;
        videoTexture.setLayoutParams(layoutParams);
        setVideoFullScreen(false);
    }

    /**
     * Flips the player's sound state through setVoiceEnabled, so voiceOn and both voice icons
     * follow, then reports the action.
     */
    private void toggleVoice() {
        boolean open;

        if (!livePlayer.isSoundOn()) {
            open = true;
            setVoiceEnabled(open);
        } else if (livePlayer.isSoundOn()) {
            open = false;
            setVoiceEnabled(open);
        }

        //00005|双击直播页面声音按钮
        StatEventUtils.report("EH00005", deviceInfo.deviceCode);
        EventTracker.onEvent("yj_device_control_sound");
    }

    /**
     * In landscape, back or close only rotates the screen to portrait and keeps the activity open.
     * In portrait the overlay is shown in its back state and the activity finishes. The home
     * doorbell status is updated in both cases.
     */
    private void exitLive() {
        try {
            YjApplication.updateDoorbellStatus(deviceInfo.deviceCode, ""); // 退出直播页面更新主页门铃状态

            if (screenMode != 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            }
            controlLoading.setIsClickBack(true);
            setLoadingVisible(true);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onConnectResult(boolean success, String msg) {
        // Results arriving while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }

        // On success the clarity labels are refreshed, the saved definition is pushed to the
        // player and sound is switched on.
        if (success) {
            if (!isFinishing()) {
                //启动时候记录初始状态
                clarityText.setText(definition == 1 ? R.string.yj_monitor_definition_standard
                        : R.string.yj_monitor_definition_high);

                fullScreenClarityText
                        .setText(definition == 1 ? R.string.yj_monitor_definition_standard
                                : R.string.yj_monitor_definition_high);
                livePlayer.setDefinition(definition);
                showVoiceOn();
                livePlayer.openSound();
            }

        } else {
            // A failed connect shows the overlay with the failed status and marks the log bean
            // with rt 300004 and the message.
            setLoadingVisible(true);
            controlLoading.setMachineStatus(-3);
            if (videoLog != null) {
                videoLog.rt = 300004;
                videoLog.msg = msg;
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitLive();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks on any control are dropped here.
        if (ClickFilter.isFastClick()) {
            return;
        }
        // Close and settings are handled before the playing check, so they work while the stream
        // is down.
        if (v.getId() == R.id.yj_doorbell_close_img ||
                v.getId() == R.id.full_screen_doorbell_close_img) {
            exitLive();
            return;
        }
        if (R.id.yj_setting_image_btn == v.getId()) { //设置
            if (deviceInfoInvalid) {
                ToastUtils.show(context, "设备信息未获取，请稍后再试");
            } else {
                DeviceSettingActivity2.start(this, deviceInfo);
            }
            return;
        }

        // Every other control needs a live stream.
        if (livePlayer == null || !playing) {
            String message = getResources().getString(R.string.yj_doorbell_wait_live);
            ToastUtils.show(this, message);
            return;
        }

        if (v.getId() == R.id.intercomLayout ||
                v.getId() == R.id.fullScreenIntercomImg) {
            // A voicePlayFlag of 0 blocks intercom; this also covers taps that arrive before the
            // ability request has returned.
            if(voicePlayFlag == 0){
                ToastUtils.show(this, "此设备不支持对讲");
                return;
            }

            // Each tap toggles talking. Starting goes through the permission request on first use,
            // and stopping is only reported when permission is held.
            if (!talking) {
                if (audioPermissionGranted) {
                    startTalk(true);
                } else {
                    lastPressTime = System.currentTimeMillis();
                    PermissionUtils.request(context, 1,
                            new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    audioPermissionGranted = true;
                                    startTalk(true);
                                }

                                @Override
                                public void onDenied() {
                                    ToastUtils.show(context, getString(R.string.yj_monitor_authorization_failed));
                                }
                            });
                }
            } else {
                if (audioPermissionGranted) {
                    stopTalk(false);
                    //00006|双击直播页面麦克风按钮对讲
                    StatEventUtils.report("EH00006", deviceInfo.deviceCode);
                    EventTracker.onEvent("yj_device_control_talk");
                }
            }
        } else if (v.getId() == R.id.full_screen) { //切换为横屏
            // screenMode is set before the rotation request; onConfigurationChanged then sets it
            // again from the actual orientation.
            screenMode = 2;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (v.getId() == R.id.fullScreenExitImg) { //退出全屏,变为竖屏
            screenMode = 1;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (v.getId() == R.id.clarityLayout ||
                v.getId() == R.id.full_screen_clarity_text) { //清晰度切换按钮
            showClarityPopup();
        } else if (v.getId() == R.id.voiceTv ||
                v.getId() == R.id.fullScreenVoiceImg) { // 开关麦 静音/声音切换
            toggleVoice();
        } else if (v.getId() == R.id.captureTv ||
                v.getId() == R.id.fullScreenCameraVideoImg) { // 截图/拍照 按钮
            try {
                PermissionUtils.request(context, 1,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // The timeout is posted before the capture. If the last play
                                // success or permission request was under 2500 ms ago, the capture
                                // waits another 1500 ms: a press 1000 ms after playback started
                                // captures about 2500 ms after playback started.
                                handler.postDelayed(captureTimeoutTask, 4000);
                                if (System.currentTimeMillis() - lastPressTime < 2500) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            livePlayer.capture(AppInitializer.captureDir);
                                        }
                                    }, 1500);
                                } else {
                                    livePlayer.capture(AppInitializer.captureDir);
                                }
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.show(context, getString(R.string.yj_doorbell_permission_failed));
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.videoTv ||
                v.getId() == R.id.fullScreenVideoImg) {//录像
            startRecording();
        } else if (v.getId() == R.id.chatTv ||
                v.getId() == R.id.fullScreenChangeChatImg) {//快捷回复 默认弹出来的消息
            // Quick replies and the alarm are refused while talking, with a toast instead.
            if (!talking) {
                showQuickReplyDialog();
            } else {
                ToastUtils.show(this, getString(R.string.yj_doorbell_chat_tip));
            }
        } else if (v.getId() == R.id.alarmLayout ||
                v.getId() == R.id.fullScreenAlarmImg) {// 报警
            if (!talking) {
                // Alarm: reply type "2" with tip "1".
                sendReply("2", "1");
            } else {
                ToastUtils.show(this, getString(R.string.yj_doorbell_chat_tip));
            }
        }
    }

    /**
     * Only updates the two voice icons to the "on" state; it does not change the player's sound or
     * voiceOn.
     */
    public void showVoiceOn() {
        voiceImage.setImageResource(R.drawable.yj_doorbell_voice_open);
        Drawable voice = getResources().getDrawable(R.drawable.yj_machine_control_sound_on);
        voice.setBounds(0, 0, voice.getMinimumWidth(), voice.getMinimumHeight());
        voiceText.setCompoundDrawables(null, voice, null, null);
    }

    /**
     * 调整视频画面缩放
     *
     * @param fullScreen 是否横屏全屏
     */
    public void setVideoFullScreen(boolean fullScreen) {

        // Landscape uses scale 1 because the texture already fills the screen. Portrait scales the
        // 16:9 texture by 16/9 to fill the square wrapper, and translation is reset so no earlier
        // pan remains.
        float scale = fullScreen ? 1f : 16f / 9f;

        final TextureView videoView = videoTexture;
        videoView.setScaleX(scale);
        videoView.setScaleY(scale);
        videoView.setTranslationX(0);
        videoView.setTranslationY(0);

        // VideoScaleHelper is attached on every call and scaling is enabled in both orientations.
        final VideoScaleHelper scaleHelper = VideoScaleHelper.attach(this, (RelativeLayout) videoViewWrap, videoView);
        scaleHelper.setScaleEnabled(true);

        if (!fullScreen) {
            // In portrait the helper's scale is set to 16/9 again 200 ms later through the shared
            // handler.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scaleHelper.setScale(16.f / 9.f);
                }
            }, 200);
        }

    }

    /**
     * 改变对讲按钮的状态 并改为对讲中
     */
    public void updateIntercomButton(boolean normal) {
        // normal true restores the idle label (chosen by voicePlayFlag) and all intercom and
        // change-voice icons. false switches only the label and the intercom icons to the talking
        // look.
        if (normal) {
            intercomText.setText(voicePlayFlag == 1 ? "长按对讲" : "开启对讲");
            fullScreenIntercomImage.setImageResource(R.drawable.yj_doorbell_voice_normal_land);
            intercomImage.setImageResource(R.drawable.yj_doorbell_voice_normal);
            changeVoiceImage.setImageResource(R.drawable.yj_doorbell_change_voice);
            fullScreenChangeVoiceImage.setImageResource(R.drawable.yj_doorbell_change_voice_land);
        } else {
            intercomText.setText("对讲中");
            fullScreenIntercomImage.setImageResource(R.drawable.yj_doorbell_voice_press_land);
            intercomImage.setImageResource(R.drawable.yj_doorbell_voice_press);
        }
    }

    @Override
    public void onPlayResult(boolean success, String msg) {
        // playing mirrors the last play result; every control gated by it waits for this callback.
        playing = success;
        if (success) {
            // Stamps lastPressTime so a capture right after playback starts is delayed by the
            // capture branch in onClick.
            lastPressTime = System.currentTimeMillis();
            if (voiceOn) {
                setVoiceEnabled(true);
            }
            setLoadingVisible(false);
            // Applies the device's inversion flag to the picture; only a flag of 1 inverts it.
            livePlayer.setInverted(deviceInfo.inversionFlag == 1);
            EventTracker.onEvent("yj_device_control_play_success");
            if (videoLog != null) {
                videoLog.rt = 300000;
            }
        } else {
            // The failure text defaults to "设备连接失败" for both the log and the tracking event when
            // the player gives no message.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(this, msg);
            }
            if (videoLog != null) {
                videoLog.rt = 300004;
                videoLog.msg = TextUtils.isEmpty(msg) ? "设备连接失败" : msg;
            }

            controlLoading.setMachineStatus(-3);
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("deviceCode", deviceInfo.deviceCode);
            properties.put("failReason", TextUtils.isEmpty(msg) ? "设备连接失败" : msg);
            properties.put("isNetAvailable", NetworkUtils.isNetConnected(context) ? "true" : "false");
            EventTracker.onEventWithParams("yj_device_control_play_fail", properties);
        }
        // 在线率上报
        if (videoLog != null && !logReported) {
            // Set before uploading, so only the first play result of this activity instance is
            // reported; reconnects do not upload again.
            logReported = true;
            videoLog.td = System.currentTimeMillis() - startTime;
            videoLog.at = 1;
            // cr is 2 for definition 0 and 1 for definition 1.
            if (definition == 0) {
                videoLog.cr = 2;
            } else {
                videoLog.cr = 1;
            }
            videoLog.ri = UUID.randomUUID().toString();
            // The timestamp is formatted as yyyyMMdd-HHmmss.SSS in the default locale and time
            // zone, then the whole bean is serialized with Gson.
            videoLog.t = new SimpleDateFormat("yyyyMMdd-HHmmss.SSS").format(new Date());
            EventTracker.uploadOnlineLog(this, new com.google.gson.Gson().toJson(videoLog));
        }
    }

    /**
     * Called from onResume, the connectivity receiver, the retry controls, the disconnect dialog
     * and the battery polling loop. Calls within 1000 ms of the last accepted one return at once:
     * onResume at time t and a broadcast at t+300 ms give one connect.
     */
    public void startPlayback() {

        try {
            if (System.currentTimeMillis() - lastReconnectTime < 1000) {
                return;
            }

            // Stamped before the network check, so a call made while offline also blocks retries
            // for the next second.
            lastReconnectTime = System.currentTimeMillis();
            if (NetworkUtils2.isNetworkAvailable(context)) {
                // Shows overlay status 1 only when the device is not already connected.
                if (!DeviceCodeUtils.isDeviceConnected(deviceInfo.deviceCode)) {
                    controlLoading.setMachineStatus(1);
                }

                // Reuses the current player when one exists; otherwise createPlayer builds one and
                // connects it.
                if (livePlayer != null) {
                    livePlayer.connect();
                } else {
                    createPlayer();//播放器重建
                }
            } else {
                controlLoading.setMachineStatus(-3);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStreamMessage(String msg) {
    }

    @Override
    public void onRecordResult(boolean success, String path) {
        // A successful start stores the save path for the gallery refresh on stop. A failure shows
        // a toast and ends the recording silently.
        if (success) {
            savedVideoPath = path;
        } else {
            ToastUtils.show(context, getString(R.string.yj_monitor_videotape_failed_tip));
            stopRecording(false);
        }
    }

    @Override
    public void onStateChanged(boolean preview, String msg) {
    }

    @Override
    public void onStreamError(String msg) {
        // 播放状态改变
        playing = false;
        // Any stream error marks playback as stopped and shows the overlay. msg is read with
        // contains, so it must not be null.
        setLoadingVisible(true);

        // Only messages containing one of these three phrases also stop the recording, stop the
        // player and reset the controls; other errors leave the overlay showing until the next
        // playback attempt.
        if (msg.contains("服务器错误") || msg.contains("失败") || msg.contains("断开")) {
            //录像暂停
            stopRecording(true);
            livePlayer.stop(true);
            controlLoading.setMachineStatus(-3);
            resetControls();//播放失败时 对讲 图标复位
        }
    }

    @Override
    public void onCaptureResult(boolean success, String msg, boolean user) {
        // The timeout is removed first so it cannot cancel a later capture. Successful results are
        // routed by the directory that appears in the message: the capture directory, the preview
        // directory or the snapshot directory.
        handler.removeCallbacks(captureTimeoutTask);

        if (success) { //截图成功
            // User captures (or any success in the custom build) get a toast, a gallery refresh
            // with the "图片已保存到" prefix removed, and statistics.
            if (msg.contains(AppInitializer.captureDir) || AppConfig.isCustomVersion) {
                ToastUtils.show(context, getString(AppConfig.isCustomVersion ? R.string.yj_doorbell_xygj_capture_tip : R.string.yj_monitor_screenshot_saved));
                EventTracker.refreshGallery(context, msg.replace("图片已保存到", ""));

                StatEventUtils.report("EH00008", deviceInfo.deviceCode);//截图打点
                EventTracker.onEvent("yj_device_control_screenshot");
            } else if (msg.contains(AppInitializer.previewDir)) {
                //记录预览图信息数据 并保存
                if (!TextUtils.isEmpty(msg))
                    DeviceUtils.savePreviewPath(deviceInfo.deviceCode, msg.replace("图片已保存到", ""));
                // A preview capture stops the stream without the flag used elsewhere and posts an
                // EventBus event so the main screen reloads the doorbell preview.
                livePlayer.stop(false);
                // 更新主页门铃预览图
                EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE_PREVIEW"));
            } else if (msg.contains(AppInitializer.snapshotDir) && !TextUtils.isEmpty(msg)) { //存门铃抓拍数据
                // Snapshot captures only store the path for the device.
                DeviceUtils.saveSnapshotPath(deviceInfo.deviceCode, msg.replace("图片已保存到", ""));
            }

        } else if (user) {
            // 截图失败
            ToastUtils.show(context, msg);
        }
    }

    /**
     * Returns recording and intercom controls to idle after a stream failure and clears talking,
     * without calling into the player.
     */
    public void resetControls() {
        //停止录像后的显示状态
        recordTimeText.setVisibility(View.GONE);
        Drawable video = getResources().getDrawable(R.drawable.yj_doorbell_video);
        video.setBounds(0, 0, video.getMinimumWidth(), video.getMinimumHeight());
        videoText.setCompoundDrawables(null, video, null, null);
        videoImage.setImageResource(R.drawable.yj_doorbell_video_open);

        intercomText.setText(voicePlayFlag == 1 ? "长按对讲" : "开启对讲");
        fullScreenIntercomImage.setImageResource(R.drawable.yj_doorbell_voice_normal_land);
        intercomImage.setImageResource(R.drawable.yj_doorbell_voice_normal);
        talking = false;

        changeVoiceImage.setImageResource(R.drawable.yj_doorbell_change_voice);
        fullScreenChangeVoiceImage.setImageResource(R.drawable.yj_doorbell_change_voice_land);
    }


    /**
     * 重新创建播放器
     */
    public void createPlayer() {
        // Rebuilds the player and its callbacks and reattaches the surface listener removed when
        // the surface was destroyed. An already connected monitor is reported through
        // onConnectResult instead of reconnecting.
        livePlayer = DeviceMonitor.create(deviceInfo, videoTexture, false);

        livePlayer.setConnectCallback(this);
        livePlayer.setWakeUpListener(wakeUpListener);
        videoTexture.setSurfaceTextureListener(surfaceListener);
        if (livePlayer != null) {
            if (livePlayer.isConnected()) {
                onConnectResult(true, "设备连接成功");
            } else {
                if (livePlayer != null) {
                    livePlayer.connect();
                }
            }
        }
    }


    /**
     * 快捷回复
     */
    public void showQuickReplyDialog() {
        // Offers four fixed messages. Each one sends reply type "1" with its position, "1" to "4",
        // as the tip and then closes the sheet.
        final ActionSheetDialog sheet = new ActionSheetDialog(this);
        sheet.setSheetTitle("选择快捷回复");
        sheet.setFirstItem("稍等稍等，马上来", new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply("1", "1");
                sheet.dismiss();
            }
        });
        sheet.setSecondItem("这就给您开门，请稍等", new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply("1", "2");
                sheet.dismiss();
            }
        });
        sheet.setThirdItem("主人不在家，请给我留言", new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply("1", "3");
                sheet.dismiss();
            }
        });
        sheet.setFourthItem("您好，快递请放门口，谢谢", new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply("1", "4");
                sheet.dismiss();
            }
        });
        sheet.show();

    }

    // 显示loading动画
    public void showLoadingAnimation() {
        // The cast sits inside try, so an image that is not an AnimationDrawable only logs the
        // exception.
        try {
            loadingImage.setVisibility(View.VISIBLE);
            AnimationDrawable loadingAnim = (AnimationDrawable) loadingImage.getDrawable();

            if (loadingAnim != null) {
                loadingAnim.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 隐藏loading动画
    public void hideLoadingAnimation() {
        try {
            AnimationDrawable loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
            if (loadingAnim != null) {
                loadingAnim.stop();
            }

            loadingImage.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Handles rotation in place: landscape enters full-screen controls, portrait restores the
        // square layout.
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenMode = 2;
            // The fullscreen flag hides the status bar in landscape. It is cleared again in
            // portrait.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            ViewGroup.LayoutParams layoutParams = videoViewWrap.getLayoutParams();
            layoutParams.width = dm.widthPixels;
            layoutParams.height = dm.heightPixels;
            videoViewWrap.setLayoutParams(layoutParams);

            layoutParams = videoTexture.getLayoutParams();
            layoutParams.width = dm.widthPixels;
            layoutParams.height = dm.heightPixels;
            videoTexture.setLayoutParams(layoutParams);

            // Swaps the portrait controls for the full-screen layout and hides the top bar and
            // clarity label.
            fullScreenLayout.setVisibility(View.VISIBLE);
            fullScreenImage.setVisibility(View.GONE);
            clarityText.setVisibility(View.GONE);
            topControlLayout.setVisibility(View.GONE);
            setVideoFullScreen(true);
        } else {
            // Portrait clears the full-screen flag and rebuilds sizes and scale through
            // adjustVideoSize.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screenMode = 1;
            adjustVideoSize();

            fullScreenLayout.setVisibility(View.GONE);
            fullScreenImage.setVisibility(View.VISIBLE);
            clarityText.setVisibility(View.VISIBLE);
            topControlLayout.setVisibility(View.VISIBLE);
        }

        // Closes the clarity popup, because its anchor may have been hidden or moved.
        dismissClarityPopup();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs inside try, so a failure in one step is only logged.
        super.onDestroy();

        try {
            if (networkMonitor != null) {
                networkMonitor.unregister();// 移除广播
            }
            unregisterReceiver(networkReceiver);

            // Puts the overlay in its back state, as exitLive does before finishing.
            controlLoading.setIsClickBack(true);
            setLoadingVisible(true);

            if (deviceInfo != null) {
                // Clears every pending runnable (ticker, capture timeout, battery polling,
                // rescale). It is guarded by deviceInfo because the handler is only created when
                // onCreate got past the DeviceInfo check.
                handler.removeCallbacksAndMessages(null);
            }
            if (livePlayer != null) {
                // Stops the stream with the same flag as onPause and onStreamError.
                livePlayer.stop(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // playing is cleared first so controls refuse input while paused; the rate labels are
        // emptied until the next message.
        playing = false;
        rateText.setText("");
        rateHorText.setText("");

        // Recording stops silently and any talk ends before the stream stops; onResume reconnects
        // through startPlayback.
        if (livePlayer != null) {
            //停止录像
            stopRecording(false);

            if (livePlayer.isTalking()) {
                stopTalk(false);
            }
            livePlayer.stop(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PermissionUtils; every request in this class uses code 1.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Runs after onCreate on first launch too, so this is where the first connection starts.
        super.onResume();
        // 重新连接播放
        startPlayback();
    }
}
