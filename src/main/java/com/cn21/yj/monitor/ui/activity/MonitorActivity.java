/*
 * Runs one camera's monitor screen. Live video and SD card playback go through a DeviceMonitor
 * that renders into monitorTextureView, while cloud recordings play in an IjkMediaPlayer that
 * draws on cloudTextureView. DeviceMonitor reports back through the ConnectCallback methods. The
 * PlayBackView timeline drives source changes through the playBackListener bridge, and
 * playBackView.playMode decides which incoming results still apply. Lifecycle order matters:
 * onCreate builds views and players, onResume re-obtains the DeviceMonitor and waits for a live
 * surface, and onPause stops recording, talk and playback. Network changes, the mobile-data
 * warning, dormancy and EventBus messages all feed the same status overlay and button-enable
 * rules.
 */
package com.cn21.yj.monitor.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.core.SessionManager;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.utils.AppInitializer;
import com.cn21.yj.app.utils.ClickFilter;
import com.cn21.yj.app.utils.DeviceCodeUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.base.util.common.Logger2;
import com.cn21.yj.app.utils.NetworkChangeMonitor;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.NetworkUtils2;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.app.utils.PreferenceUtils;
import com.cn21.yj.app.utils.PrivilegeUtils;
import com.cn21.yj.app.utils.StatEventUtils;
import com.cn21.yj.cloud.model.CloudLogBean;
import com.cn21.yj.cloud.model.CloudVideo;
import com.cn21.yj.cloud.model.LocalVideo;
import com.cn21.yj.cloud.model.VideoOnlineLogBean;
import com.cn21.yj.cloud.ui.activity.CloudHistoryVideoListActivity;
import com.cn21.yj.cloud.ui.activity.LocalHistoryVideoListActivity;
import com.cn21.yj.device.service.CameraAbilityApi;
import com.cn21.yj.device.service.DeviceStatusService;
import com.cn21.yj.device.service.DeviceUtils;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.model.DevicePresetInfo;
import com.cn21.yj.device.ui.activity.DeviceDetailActivity;
import com.cn21.yj.device.ui.activity.DeviceSettingActivity2;
import com.cn21.yj.device.ui.activity.FirmwareUpgradeActivity;
import com.cn21.yj.device.ui.activity.MainActivity;
import com.cn21.yj.device.ui.activity.MessageActivity;
import com.cn21.yj.monitor.adapter.PresetAdapter;
import com.cn21.yj.monitor.control.DeviceMonitor;
import com.cn21.yj.monitor.control.RecordTimer;
import com.cn21.yj.monitor.model.RecordStatusRes;
import com.cn21.yj.monitor.ui.helper.VideoScaleHelper;
import com.cn21.yj.monitor.ui.widget.DevicePresetView;
import com.cn21.yj.monitor.ui.widget.DeviceTurnView;
import com.cn21.yj.monitor.ui.widget.MachineControlLoading;
import com.cn21.yj.monitor.ui.widget.PlayBackView;
import com.cn21.yj.netconfig.helper.NetConfigHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Device monitor screen. It shows the live stream, cloud recordings (ijkplayer) and SD card
 * recordings on the same page, and switches between them through playBackView.playMode: 1 is live,
 * 2 is cloud and 3 is SD card.
 */
public class MonitorActivity extends BaseActivity2 implements View.OnClickListener, DeviceMonitor.ConnectCallback {

    private static final String TAG = MonitorActivity.class.getSimpleName();
    /**
     * Static so start() can hand the device to the new instance without Intent extras. It holds
     * whatever device the last start() call passed. On recreation, onCreate and
     * onRestoreInstanceState overwrite it from the saved bundle.
     */
    private static DeviceInfo deviceInfo;

    private Context context;
    /**
     * True when DeviceCodeUtils.getDeviceType returns 12 or 13. It decides whether live mode shows
     * the PTZ turn view, the live/playback toggle and the full-screen turn control.
     */
    private boolean isDoorbellDevice = false;
    /**
     * 1 selects standard definition and 0 selects high, matching the clarity labels set in
     * initViews. It is passed to startLive and switchDefinition, persisted per device through
     * DeviceUtils.setStandardDefinition, and mapped to onlineLog.cr (0 gives 2, 1 gives 1).
     */
    private int definition = 0;

    // region Video playing state

    private int screenMode = 1;

    /**
     * Controls layout only (1 live, 2 or 3 timeline). The stream that is actually playing is
     * tracked separately in playBackView.playMode.
     */
    private int playMode = 1;

    /**
     * Mirrors the last onPlayResult success flag and is cleared by onPause and onConnectError.
     * uiHandler uses it to choose the live speed prefix.
     */
    private boolean isLive = false;

    /**
     * Path text from a successful onRecordResult. stopRecording strips a fixed prefix phrase from
     * it and hands the rest to the media scanner.
     */
    String savedPath;

    // endregion

    // region Views

    private ImageView ignoreImage;//流量控制
    /**
     * Continue button inside the mobile-data warning. Its click hides the warning and reconnects,
     * and it also stores the seven-day opt-out when trafficChecked is set.
     */
    private LinearLayout playLayout;//流量控制
    /**
     * Mobile-data warning overlay. It is sized together with the video area in both orientations.
     * While it is visible, uiHandler adds no speed suffix to the title.
     */
    private LinearLayout flowLayout;//流量控制全屏
    /**
     * Toggles trafficChecked and swaps ignoreImage between its checked and unchecked drawables.
     */
    private LinearLayout ignoreLayout;//忽略
    private LinearLayout leftBottomLayout;//左下角提示信息布局
    private TextView deviceTypeView;//设备型号

    private ImageView settingButton;

    private TextView timeCountView;

    /**
     * Parent of both texture views. adjustTextureScale casts it to RelativeLayout, so the layout
     * must keep that type.
     */
    private View videoViewWrap;
    private TextureView cloudTextureView;
    private TextureView monitorTextureView;
    /**
     * Hidden at the end of initViews and not shown again anywhere in this class.
     */
    private ImageView previewImage;

    private View centerControl;
    private View topControl;
    private View bottomControl;
    private View fullScreenRightControl;
    private DeviceTurnView fullScreenTurnView;
    /**
     * Shown and hidden together with fullScreenTurnView in setControlsVisible.
     */
    private View fixBugView;

    private TextView cameraNameText;
    /**
     * Status overlay driven by setMachineStatus. The code sets -6 whenever the device is dormant,
     * -3 on disconnection or failed login, and -5 when cloud or SD playback fails with a retry
     * listener attached.
     */
    private MachineControlLoading machineControlLoading;
    private View dormancyMaskView;
    /**
     * Visible while a talk session is active. While it shows, onClick ignores the settings button.
     */
    private View speakingView;

    private ImageButton soundSwitch;
    private ImageButton speakSwitch;
    private ImageButton snapSwitch;
    private ImageButton tapeSwitch;
    private ImageButton toSdcardVideo;
    private View claritySwitch;
    private TextView clarityText;
    private ImageButton fullScreenSoundSwitch;
    private ImageButton fullScreenSpeakSwitch;
    private ImageButton fullScreenSnapSwitch;
    private ImageButton fullScreenTapeSwitch;
    private View fullScreenClaritySwitch;
    private TextView fullScreenClarityText;

    private DeviceTurnView ptzTurnView;
    /**
     * Its playMode field is written by initViews, switchPlayMode and playSdcardVideo. The login,
     * play and error callbacks read it to decide whether a result still applies.
     */
    private PlayBackView playBackView;
    /**
     * Its text and visibility are set by applyPlayMode and by the timeline through setDisplayed.
     * Its click runs toggleTimeline.
     */
    private TextView liveRecordToggle;

    /**
     * applyPlayMode shows this only in live mode, only for doorbell devices, and only when its tag
     * is the Integer 1.
     */
    private TextView presetText;
    private DevicePresetView presetView;

    // endregion

    // region Components

    private DeviceMonitor playerController;
    private String mDeviceCode;

    /**
     * Cloud recording player. playCloudVideo builds a new one for each URL and releasePlayer nulls
     * it, so every use checks for null first.
     */
    private IjkMediaPlayer player;

    /**
     * Wraps cloudTextureView's SurfaceTexture once that texture is available, and is nulled when
     * the texture is destroyed. playCloudVideo passes it to a new player. If the player already
     * exists when the texture appears, the surface listener attaches it then.
     */
    private Surface cloudSurface;

    /**
     * Rebuilt on every showClarityPopup call. dismissPopup closes the current one when the
     * orientation changes, because its anchor moves.
     */
    private PopupWindow clarityPopup;

    /**
     * Created lazily on the first exitDormancy call and reused afterwards.
     */
    private CameraAbilityApi dormancyHelper;

    /**
     * Replaced at every recording start, so timeTicker's elapsed text restarts from zero for each
     * recording.
     */
    private RecordTimer recordTimer;

    /**
     * Created lazily by reconnectWifi.
     */
    private NetConfigHelper netConfigHelper;

    // endregion

    // region Log and report

    private VideoOnlineLogBean onlineLog;

    // endregion

    public static void start(Context context, DeviceInfo deviceInfo) {
        // The device is assigned to the static field before startActivity, because the Intent
        // carries no extras; a later call replaces it for every instance that reads it.
        Intent intent = new Intent(context, MonitorActivity.class);
        MonitorActivity.deviceInfo = deviceInfo;
        context.startActivity(intent);
    }

    /**
     * Resolves the device from saved state first, then from the static field, and finishes with a
     * toast when neither exists. The order after setContentView matters. initViews reads
     * isDoorbellDevice and definition. initPlayer needs playBackView from initViews. resizeViews
     * ends in adjustTextureScale, which posts to the handler created by initPlayer.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (savedInstanceState != null) {
            deviceInfo = (DeviceInfo) savedInstanceState.getSerializable("deviceInfo");
        }
        // Returning here leaves the views, EventBus registration and receiver unset. onDestroy
        // checks deviceInfo before its view and EventBus cleanup, and wraps unregisterReceiver in
        // a try block.
        if (deviceInfo == null) {
            ToastUtils.show(context, getString(R.string.yj_get_device_info_notfound));
            finish();
            return;
        }
        mDeviceCode = deviceInfo.deviceCode;

        setContentView(R.layout.yj_activity_monitor);
        EventBus.getDefault().register(this);

        NetworkUtils.setStatusBarColor(this, getResources().getColor(R.color.yj_black));
        int doorbellType = DeviceCodeUtils.getDeviceType(deviceInfo.deviceCode);
        // Restores the definition last chosen for this device in the clarity popup.
        definition = DeviceUtils.isStandardDefinition(deviceInfo.deviceCode) ? 1 : 0;
        isDoorbellDevice = doorbellType == 12 || doorbellType == 13;
        Logger2.debug(TAG, deviceInfo.toString());
        initViews();

        // Start of the timing that onLivePlayResult reports as onlineLog.td on the first live
        // result.
        startTime = System.currentTimeMillis();
        // rt starts at 300000. onLivePlayResult and onLoginResult overwrite it with 300004 on
        // failure and reset it to 300000 on success.
        onlineLog = new VideoOnlineLogBean();
        onlineLog.rt = 300000;
        setVideoOnlineLogBean(onlineLog, deviceInfo);
        // deviceStatus is inverted into io: 1 gives 0, 0 gives 1, and any other value gives 2.
        if (deviceInfo.deviceStatus == 1) {
            onlineLog.io = 0;
        } else if (deviceInfo.deviceStatus == 0) {
            onlineLog.io = 1;
        } else {
            onlineLog.io = 2;
        }

        // Shared with playBackView through setup. playCloudVideo's native log callback appends
        // player log lines to it.
        cloudLog = new CloudLogBean();
        setVideoOnlineLogBean(cloudLog, deviceInfo);

        // uiHandler acts only on messages whose what is 100, appending their obj text to the
        // camera title as a speed label.
        statusMonitor = new NetworkChangeMonitor(context, uiHandler);
        statusMonitor.start();

        initPlayer();
        resizeViews();
        // Loads the timeline's cloud data now, before any stream starts, so the timeline is filled
        // while the live connection is still pending.
        playBackView.getCloudVideoData();
        hidePresetView();

        StatEventUtils.report("EH00003", deviceInfo.deviceCode);
        // 添加网络监听广播
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new NetworkChangeReceiver();
        registerReceiver(connectivityReceiver, connectivityFilter);

        // Created last, but before onResume, whose first step calls refreshScheduler.a().
        refreshScheduler = new RefreshScheduler();
    }

    /**
     * Runs after onStart and replaces the static device with the saved copy again, so a device
     * passed to start() by another screen is not used after restoration.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        deviceInfo = (DeviceInfo) savedInstanceState.getSerializable("deviceInfo");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so the bundle that super writes includes the device.
        outState.putSerializable("deviceInfo", deviceInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenMode = 2;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            ViewGroup.LayoutParams videoViewWrapParams = videoViewWrap.getLayoutParams();
            videoViewWrapParams.width = dm.widthPixels;
            videoViewWrapParams.height = dm.heightPixels;
            videoViewWrap.setLayoutParams(videoViewWrapParams);

            ViewGroup.LayoutParams cloudLayoutParams = cloudTextureView.getLayoutParams();
            cloudLayoutParams.width = dm.widthPixels;
            cloudLayoutParams.height = dm.heightPixels;
            cloudTextureView.setLayoutParams(cloudLayoutParams);

            ViewGroup.LayoutParams monitorTextureParams = monitorTextureView.getLayoutParams();
            monitorTextureParams.width = dm.widthPixels;
            monitorTextureParams.height = dm.heightPixels;
            monitorTextureView.setLayoutParams(monitorTextureParams);

            ViewGroup.LayoutParams llFlowParams = flowLayout.getLayoutParams();
            llFlowParams.width = dm.widthPixels;
            llFlowParams.height = dm.heightPixels;
            flowLayout.setLayoutParams(llFlowParams);

            adjustTextureScale(true);

            setControlsVisible(false);

        } else {
            screenMode = 1;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            resizeViews();

            setControlsVisible(true);
        }

        // The clarity popup is anchored to a button that moves or hides when the orientation
        // changes, so it is closed in both directions.
        dismissPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are dropped before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }

        // A RESULT_OK for request code 1 marks cloud service active and reloads the cloud
        // timeline. The preset request code hands the returned Intent to presetView.
        if (requestCode == 1) {
            deviceInfo.cloudActiveStatus = 1;
            playBackView.getCloudVideoData();
        } else if (requestCode == DevicePresetView.REQUEST_CODE) {
            presetView.loadPresets(data);
        }
    }

    /**
     * Does nothing when no player exists, so callers invoke it freely before creating a player and
     * on destroy. native_profileEnd pairs with the native_profileBegin in playCloudVideo.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            IjkMediaPlayer.native_profileEnd();
        }
    }

    /**
     * Opens refreshScheduler's 900 ms window first, so a login success arriving just after resume
     * waits for it before startLive. The DeviceMonitor instance and both surface listeners are
     * fetched and set again, because onSurfaceTextureDestroyed clears the listeners. When the live
     * texture survived the pause, no availability callback will come, so showVideoView is called
     * here instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshScheduler.a();
        returningFromHistory = false;
        playerController = DeviceMonitor.getInstance(deviceInfo, monitorTextureView, false);
        playerController.setConnectCallback(this);
        playerController.setLocalVideoListener(recordListener);
        monitorTextureView.setSurfaceTextureListener(surfaceListener);
        cloudTextureView.setSurfaceTextureListener(surfaceListener);
        Log.i(TAG, "MonitorPlay: onResume: mMonitorTextureView.isAvailable()=" + monitorTextureView.isAvailable()
                + ";isInitedCamera=" + surfaceReady);
        if (!surfaceReady && monitorTextureView.isAvailable()) {
            surfaceReady = true;
            showVideoView();
        }
        // onPause released the cloud player, so cloud mode fetches the URL again to restart
        // playback.
        if (playBackView.playMode == 2) {
            playBackView.getCloudVideoUrl();
        }
        playBackView.setCloudEnabled(deviceInfo.cloudActiveStatus == 1);
        playBackView.updateSourceToggle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isLive is cleared first so uiHandler stops adding a live speed label while the screen is
        // paused.
        isLive = false;
        if (playerController != null) {
            stopRecording(false);
            if (playerController.isTalking()) {
                stopSpeak();
            }
            // 直播时离开页面截取预览图
            if (playBackView.playMode == 1) {
                // A preview image is captured only when more than 4000 ms have passed since
                // lastSnapTime and the user is not coming back from the SD card list. For example,
                // a stream that started 3 s earlier fails the check and stops without a capture.
                // After a capture, onSnapshotResult's preview branch stops playback once the image
                // is saved.
                if (System.currentTimeMillis() - lastSnapTime > 4000L && !returningFromHistory) {
                    playerController.capture(AppInitializer.previewDir);
                } else {
                    playerController.stopPlay(false);
                }
            } else {
                playerController.stopPlay(false);
                if (playBackView.playMode == 2) {
                    releasePlayer();
                }
            }
            playBackView.stopTimer();
        }
        // A dormant device keeps its dormancy overlay instead of being switched to the
        // stopped-loading state.
        if (!dormant) {
            setControlLoading(true);
        }
        // Cleared so the next onResume or surface availability callback runs showVideoView again.
        surfaceReady = false;
    }

    /**
     * handler is created here on the main thread. timeTicker, snapEnableTask, delayed snapshots
     * and adjustTextureScale all post to it.
     */
    private void initPlayer() {
        recordTimer = new RecordTimer();
        handler = new Handler();
        playerController = DeviceMonitor.getInstance(deviceInfo, monitorTextureView, false);
        playerController.setConnectCallback(this);
        playerController.setLocalVideoListener(recordListener);
        // Hands the timeline the device, the doorbell flag, the shared cloud log and the
        // playBackListener bridge it uses to drive playback.
        playBackView.setup(deviceInfo, isDoorbellDevice, cloudLog, playBackListener);
    }

    /**
     * Binds views and listeners, then applies sharing privileges and talk support to the controls.
     * It reads deviceInfo, isDoorbellDevice and definition, so those must be set before it runs.
     */
    private void initViews() {
        deviceTypeView = findViewById(R.id.deviceTypeTv);
        playLayout = findViewById(R.id.playLayout);
        playLayout.setOnClickListener(this);
        ignoreImage = findViewById(R.id.ignoreImg);
        ignoreLayout = findViewById(R.id.ignoreLayout);
        ignoreLayout.setOnClickListener(this);
        flowLayout = findViewById(R.id.flowLayout);
        leftBottomLayout = findViewById(R.id.leftBottomLayout);//左下角布局

        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        settingButton = findViewById(R.id.setting_btn);
        settingButton.setOnClickListener(this);
        cameraNameText = findViewById(R.id.camera_name_and_status);
        cameraNameText.setText(deviceInfo.cameraNickName);

        videoViewWrap = findViewById(R.id.video_view_wrap);
        monitorTextureView = findViewById(R.id.yj_monitor_textureview);
        monitorTextureView.setSurfaceTextureListener(surfaceListener);
        cloudTextureView = findViewById(R.id.yj_cloud_textureview);
        cloudTextureView.setSurfaceTextureListener(surfaceListener);
        cloudTextureView.setVisibility(View.GONE);
        previewImage = findViewById(R.id.video_preview_image);

        topControl = findViewById(R.id.top_control);
        centerControl = findViewById(R.id.center_control);
        bottomControl = findViewById(R.id.bottom_control);
        fullScreenRightControl = findViewById(R.id.full_screen_right_control);

        fullScreenTurnView = findViewById(R.id.yj_machine_control_full_screen_left_control);
        fullScreenTurnView.setmOnTurnTouchClickListener(turnListener);
        fixBugView = findViewById(R.id.fixbug_view);

        soundSwitch = findViewById(R.id.sound_switch);
        soundSwitch.setOnClickListener(this);
        speakSwitch = findViewById(R.id.speak_switch);
        speakSwitch.setOnTouchListener(speakTouchListener);
        ImageButton fullScreenButton = findViewById(R.id.full_screen);
        fullScreenButton.setOnClickListener(this);
        ImageButton toDeviceMessage = findViewById(R.id.to_alerm_message);
        toDeviceMessage.setOnClickListener(this);
        ImageButton toCloudVideo = findViewById(R.id.to_cloud_video);
        toCloudVideo.setOnClickListener(this);
        toSdcardVideo = findViewById(R.id.to_sdcard_video);
        toSdcardVideo.setOnClickListener(this);
        snapSwitch = findViewById(R.id.snap_swicth);
        snapSwitch.setOnClickListener(this);
        tapeSwitch = findViewById(R.id.tape_swicth);
        tapeSwitch.setOnClickListener(this);
        claritySwitch = findViewById(R.id.clarity_switch);
        claritySwitch.setOnClickListener(this);
        clarityText = findViewById(R.id.clarity_text);

        fullScreenClaritySwitch = findViewById(R.id.full_screen_clarity_switch);
        fullScreenClaritySwitch.setOnClickListener(this);
        fullScreenClarityText = findViewById(R.id.full_screen_clarity_text);

        fullScreenSoundSwitch = findViewById(R.id.full_screen_sound_switch);
        fullScreenSoundSwitch.setOnClickListener(this);
        fullScreenSpeakSwitch = findViewById(R.id.full_screen_speak_switch);
        fullScreenSpeakSwitch.setOnTouchListener(speakTouchListener);
        fullScreenSnapSwitch = findViewById(R.id.full_screen_snap_swicth);
        fullScreenSnapSwitch.setOnClickListener(this);
        fullScreenTapeSwitch = findViewById(R.id.full_screen_tape_swicth);
        fullScreenTapeSwitch.setOnClickListener(this);

        // The label follows the definition restored in onCreate, with 1 as standard and anything
        // else as high.
        clarityText.setText(definition == 1 ?
                R.string.yj_monitor_definition_standard : R.string.yj_monitor_definition_high);
        fullScreenClarityText.setText(definition == 1 ?
                R.string.yj_monitor_definition_standard : R.string.yj_monitor_definition_high);

        ptzTurnView = findViewById(R.id.yj_ptz_control);
        ptzTurnView.setmOnTurnTouchClickListener(turnListener);
        playBackView = findViewById(R.id.yj_time_ruler_control);
        presetText = findViewById(R.id.yj_device_preset);
        presetView = findViewById(R.id.yj_device_preset_view);
        presetText.setOnClickListener(this);
        liveRecordToggle = findViewById(R.id.live_record_toggle);
        liveRecordToggle.setOnClickListener(this);
        liveRecordToggle.setVisibility(View.GONE);

        // Non-doorbell devices never show the full-screen turn control. setControlsVisible applies
        // the same doorbell condition again on rotation.
        if (!isDoorbellDevice) {
            fullScreenTurnView.setVisibility(View.GONE);
        }

        // applyPlayMode's live branch does not read playBackView.playMode, so it is safe to set
        // that field only on the next line.
        applyPlayMode(1);
        playBackView.playMode = 1;

        timeCountView = findViewById(R.id.timeCount);
        timeCountView.setVisibility(View.GONE);

        machineControlLoading = findViewById(R.id.machine_control_loading);
        // For devices with fwverType 0, the overlay also toggles deviceTypeView and
        // leftBottomLayout, the same pair checkTrafficFlow switches when the warning shows.
        if (deviceInfo.fwverType == 0) {
            machineControlLoading.setFallbackViews(deviceTypeView, leftBottomLayout);
        }
        machineControlLoading.setFlowLayout(flowLayout);
        machineControlLoading.setVideoOnlineLogBean(onlineLog);
        machineControlLoading.setBtnOnClick(new MachineControlLoading.ButtonClickListener() {
            @Override
            public void onReasonClick(View v) {
                showDisconnectDialog();
            }

            @Override
            public void onTryAgainClick(View v) {
                // The retry reconnects and refreshes the session in one step. Without a controller
                // it moves straight to status -2.
                machineControlLoading.setMachineStatus(1);
                if (playerController != null) {
                    playerController.connect();
                    SessionManager.getInstance(getApplicationContext()).refresh();
                } else {
                    machineControlLoading.setMachineStatus(-2);
                }
                EventTracker.onEvent("yj_device_control_play_reconnect");
            }
        });
        if (deviceInfo.shareFlag == 1) {
            machineControlLoading.setFromShare(true);
        } else {
            // Only owned devices get a status click handler, and only status type -6 reacts to it,
            // by asking the server to leave dormancy.
            machineControlLoading.setViewOnClickListner(new MachineControlLoading.StatusClickListener() {
                @Override
                public void onStatusClick(int type) {
                    if (type == -6) {
                        exitDormancy();
                    }
                }
            });
        }
        dormancyMaskView = findViewById(R.id.yj_device_dormancy_mask);
        machineControlLoading.setMaskView(dormancyMaskView);
        speakingView = findViewById(R.id.speaking);

        // Shared devices get controls removed per privilege index: 5 for turning, 3 for talk, 4
        // for messages, 2 or an inactive cloud service for cloud playback, and 6 for SD card
        // history. updateButtons and setControlsVisible check 3, 5 and 6 again when state changes.
        if (deviceInfo.shareFlag == 1) {
            settingButton.setImageResource(R.drawable.yj_machine_control_info);
            if (!PrivilegeUtils.hasPrivilege(deviceInfo.ownedPrivilege, 5)) {
                ptzTurnView.setEnabled(false);
                fullScreenTurnView.setVisibility(View.GONE);
            }
            if (!PrivilegeUtils.hasPrivilege(deviceInfo.ownedPrivilege, 3)) {
                speakSwitch.setEnabled(false);
                fullScreenSpeakSwitch.setEnabled(false);
            }
            if (!PrivilegeUtils.hasPrivilege(deviceInfo.ownedPrivilege, 4)) {
                toDeviceMessage.setEnabled(false);
            }
            if (!PrivilegeUtils.hasPrivilege(deviceInfo.ownedPrivilege, 2)
                    || deviceInfo.cloudActiveStatus == 0) {
                toCloudVideo.setEnabled(false);
                liveRecordToggle.setVisibility(View.GONE);
                playBackView.setVisibility(View.GONE);
            }
            if (!PrivilegeUtils.hasPrivilege(deviceInfo.ownedPrivilege, 6)) {
                toSdcardVideo.setEnabled(false);
            }
        } else {
            settingButton.setImageResource(R.drawable.yj_machine_control_setting);
        }
        // Devices without talk support lose both speak buttons whether owned or shared.
        if (!DeviceCodeUtils.supportsTalk(deviceInfo.deviceCode)) {
            speakSwitch.setEnabled(false);
            fullScreenSpeakSwitch.setEnabled(false);
        }
        hidePreview();
    }

    /**
     * Changes layout and the playMode field only; the stream itself switches in switchPlayMode. In
     * live mode, non-doorbell devices keep the timeline and hide the toggle. In modes 2 and 3 the
     * toggle stays hidden only for a non-doorbell device whose stream is still live. Any other
     * value updates the field and nothing else.
     */
    private void applyPlayMode(int mode) {
        playMode = mode;
        switch (mode) {
            case 1:
                if (isDoorbellDevice) {
                    playBackView.setVisibility(View.GONE);
                    ptzTurnView.setVisibility(View.VISIBLE);
                    if (presetText.getTag() != null && ((Integer) presetText.getTag()) == 1) {
                        presetText.setVisibility(View.VISIBLE);
                    }
                    liveRecordToggle.setText("回看");
                    liveRecordToggle.setVisibility(View.VISIBLE);
                } else {
                    liveRecordToggle.setVisibility(View.GONE);
                }
                break;
            case 2:
            case 3:
                ptzTurnView.setVisibility(View.GONE);
                presetText.setVisibility(View.GONE);
                liveRecordToggle.setText("直播");
                playBackView.setVisibility(View.VISIBLE);
                if (!isDoorbellDevice && playBackView.playMode == 1) {
                    liveRecordToggle.setVisibility(View.GONE);
                } else {
                    liveRecordToggle.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void hidePresetView() {
        presetText.setVisibility(View.GONE);
    }

    private void hidePreview() {
        previewImage.setVisibility(View.GONE);
    }

    /**
     * The wrap and warning overlay are 4:3, while the texture views are 16:9 and later zoomed by
     * 4/3. With a 1080 px wide screen: vHeight is 810, mvHeight is 607, and 607 × 4/3 is about
     * 810, so the zoomed video fills the box and its extra width is cropped.
     */
    private void resizeViews() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 宽高比例是 4:3  16:9
        int vWidth = dm.widthPixels;
        int vHeight = vWidth * 3 / 4;
        int wideWidth = vHeight * 16 / 9;
        int mvHeight = vWidth * 9 / 16;
        ViewGroup.LayoutParams videoViewWrapParams = videoViewWrap.getLayoutParams();
        videoViewWrapParams.width = vWidth;
        videoViewWrapParams.height = vHeight;
        videoViewWrap.setLayoutParams(videoViewWrapParams);

        ViewGroup.LayoutParams cloudLayoutParams = cloudTextureView.getLayoutParams();
        cloudLayoutParams.width = vWidth;
        cloudLayoutParams.height = mvHeight;
        cloudTextureView.setLayoutParams(cloudLayoutParams);

        ViewGroup.LayoutParams monitorTextureParams = monitorTextureView.getLayoutParams();
        monitorTextureParams.width = vWidth;
        monitorTextureParams.height = mvHeight;
        monitorTextureView.setLayoutParams(monitorTextureParams);

        ViewGroup.LayoutParams llFlowParams = flowLayout.getLayoutParams();
        llFlowParams.width = vWidth;
        llFlowParams.height = vHeight;
        flowLayout.setLayoutParams(llFlowParams);

        adjustTextureScale(false);
    }

    /**
     * Set by a login failure that reports dormancy and by the dormancy EventBus message.
     * exitDormancy's success and the matching EventBus message clear it. While set, title updates,
     * buttons and live start are held back.
     */
    private boolean dormant;
    /**
     * Makes showVideoView run once per resume cycle. onResume or the texture availability callback
     * sets it, whichever happens first, and onPause clears it.
     */
    private boolean surfaceReady = false;

    /**
     * Reposts itself every 1000 ms on handler until stopRecording removes it. handler runs on the
     * main thread, so runOnUiThread executes the label update at once.
     */
    Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            timeText = recordTimer.getTimeText();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeCountView.setText(timeText);
                }
            });
            handler.postDelayed(timeTicker, 1000L);
        }
    };

    /**
     * Fallback that re-enables the snapshot button 4000 ms after a tap if no result has arrived.
     * onSnapshotResult removes it when a result comes first.
     */
    Runnable snapEnableTask = new Runnable() {
        @Override
        public void run() {
            snapSwitch.setEnabled(true);
            if (playerController != null) {
                playerController.resetSnapshot();
            }
        }
    };

    /**
     * Becomes true once audio permission is granted and is never cleared, so later presses go
     * straight to startSpeak without asking for permission again.
     */
    private boolean isTalking = false;
    private boolean isSoundOn = false;
    /**
     * Time of the last startSpeak attempt, used for its 500 ms debounce.
     */
    private long lastSpeakTime = 0;
    /**
     * Set when live playback succeeds and on the first talk press. The snapshot delay and
     * onPause's preview capture both measure from it.
     */
    private long lastSnapTime = System.currentTimeMillis();
    /**
     * Set when the SD card list opens and cleared in onResume. It stops onPause from capturing a
     * preview on the way out.
     */
    private boolean returningFromHistory = false;
    private CloudLogBean cloudLog;

    private long startTime = System.currentTimeMillis();
    /**
     * Makes onLivePlayResult upload onlineLog only for the first live result of this activity.
     */
    private boolean logReported = false;
    private NetworkChangeMonitor statusMonitor;

    private RefreshScheduler refreshScheduler;

    // 页面恢复后延迟开始直播，登录完成前收到的请求等延迟结束后再执行
    class RefreshScheduler {
        /**
         * pending is true for 900 ms after a(). A b() in that window only records state 1, and
         * message 1 then starts live once. Example: resume at 0 ms and login success at 300 ms
         * means the start waits until 900 ms. A login success at 1200 ms starts live immediately.
         */
        private boolean pending = false;
        private int state = -1;

        /**
         * Created without an explicit looper, so it uses the looper of the thread that constructs
         * the activity. Both messages call playerController directly and assume onResume has
         * already set it.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        pending = false;
                        if (1 == state) {
                            playerController.startLive(definition);
                            state = -1;
                        }
                        break;
                    case 2:
                        if (pending) {
                            state = 1;
                            return;
                        }
                        playerController.startLive(definition);
                        state = -1;
                        break;
                }
            }
        };

        /**
         * Each call posts another delayed message 1. Quick repeated resumes can queue several, and
         * the first one to arrive clears pending.
         */
        public void a() {
            pending = true;
            handler.sendEmptyMessageDelayed(1, 900L);
        }

        /**
         * Called from onLoginResult when a live login succeeds.
         */
        public void b() {
            handler.sendEmptyMessage(2);
        }
    }


    Handler handler;
    String timeText;

    /**
     * Reruns the mobile-data check on each connectivity broadcast registered in onCreate.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkTrafficFlow();
        }
    }
    private IntentFilter connectivityFilter;
    private NetworkChangeReceiver connectivityReceiver;

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                try {
                    String speedText = "";
                    // Adds a speed suffix only while the warning is hidden: a live prefix while
                    // isLive holds in mode 1, a playback prefix when a cloud video is selected,
                    // and none otherwise. While dormant the title is left alone, so its dormancy
                    // suffix stays.
                    if (flowLayout != null && flowLayout.getVisibility() != View.VISIBLE) {
                        if (isLive && playBackView.playMode == 1) {
                            speedText = "\n实时  " + msg.obj.toString();
                        } else if (playBackView.getCurrentCloudVideo() != null) {
                            speedText = "\n回看  " + msg.obj.toString();
                        }
                    }
                    if (!dormant) {
                        cameraNameText.setText(deviceInfo.cameraNickName + speedText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Returns true only when it has just shown the mobile-data warning. It returns false at once
     * for a fast repeat or a logged-in controller; by precedence the null check pairs only with
     * isLoggedIn. Wi-Fi, or an opt-out under seven days old (604,800,000 ms), resumes the current
     * source. Otherwise the source stops and the opt-out resets. No connection gives status -3.
     */
    public boolean checkTrafficFlow() {
        try {
            if (ClickFilter.isFastClick() || playerController != null && playerController.isLoggedIn()) {//快速点击
                return false;
            }
            flowLayout.setVisibility(View.GONE);
            if (NetworkUtils2.isConnected(context)) { //有网络
                if (NetworkUtils2.isWifi(context) //wifi
                        || (PreferenceUtils.getBoolean(context, "is_cheched_flow") &&
                        System.currentTimeMillis() <= (PreferenceUtils.getLong(context, "cheched_flow_time") + (7 * 24 * 60 * 60 * 1000L)))
                        ) { // 是wifi，或者七天内已选择不再提示流量
                    machineControlLoading.setMachineStatus(1);
                    // Resumes whichever source playBackView.playMode names: the cloud player, SD
                    // card playback, or a fresh live connection.
                    if (playBackView.playMode == 2) {
                        if (player != null) {
                            player.start();
                        }
                    } else if (playBackView.playMode == 3) {
                        playSdcardVideo();
                    } else {
                        if (playerController != null) {
                            playerController.connect();
                            SessionManager.getInstance(getApplicationContext()).refresh();
                        }
                    }
                } else { // 数据流量连接
                    // Hides the loading overlay in favour of the warning, then stops the active
                    // source so no data is used until the user continues.
                    flowLayout.setVisibility(View.VISIBLE);
                    EventTracker.onEvent("yj_trafficHint_show");
                    machineControlLoading.setVisibility(View.GONE);
                    if (deviceInfo.fwverType == 0) {
                        deviceTypeView.setVisibility(View.GONE);
                        leftBottomLayout.setVisibility(View.VISIBLE);
                    }
                    if (playBackView.playMode == 2) { //暂停云录像视频
                        if (player != null) {
                            player.stop();
                        }
                    } else if (playBackView.playMode == 3) {
                        stopSdcardVideo();
                    } else { //停止直播，所有操作停止
                        stopRecording(true);
                        stopLive();
                    }
                    // Clearing the opt-out means the next mobile-data session asks again, even if
                    // seven days have not passed.
                    PreferenceUtils.putBoolean(context, "is_cheched_flow", false);
                    PreferenceUtils.putLong(context, "cheched_flow_time", 0L);
                    return true;
                }
            } else {//无网络
                machineControlLoading.setMachineStatus(-3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Passes the flag straight to the overlay; true stops the loading display and false lets it
     * continue.
     */
    private void setControlLoading(boolean stop) {
        machineControlLoading.stopLoading(stop);
    }

    /**
     * Keeps isSoundOn and both the portrait and full-screen sound buttons in step with the
     * controller's audio.
     */
    private void setSoundOn(boolean flag) {
        isSoundOn = flag;
        soundSwitch.setActivated(flag);
        fullScreenSoundSwitch.setActivated(flag);
        if (flag) {
            playerController.openSound();
        } else {
            playerController.closeSound();
        }
    }

    /**
     * Sound can be turned on only while no talk session is active, and off whenever it is on. If
     * sound is off and a talk is running, nothing changes, but the click is still reported.
     */
    private void toggleSound() {
        if (!playerController.isSoundOn() && !playerController.isTalking()) {
            setSoundOn(true);
        } else if (playerController.isSoundOn()) {
            setSoundOn(false);
        }
        StatEventUtils.report("EH00005", deviceInfo.deviceCode);
        EventTracker.onEvent("yj_device_control_sound");
    }

    /**
     * Presses within 500 ms of the previous attempt are ignored, and lastSpeakTime is updated even
     * then. Taps at 1000 and 1300 ms skip the second one, and a third at 1700 ms is skipped too.
     * Playback audio is muted before talk starts.
     */
    private void startSpeak() {
        long timeNow = System.currentTimeMillis();
        // 两次操作间隔过短时忽略
        if (timeNow - lastSpeakTime > 500L) {
            if (playerController.isSoundOn()) {
                setSoundOn(false);
            }
            playerController.startTalk();
            speakingView.setVisibility(View.VISIBLE);
        } else {
            Log.w(TAG, "end speak too fast");
        }
        lastSpeakTime = timeNow;
    }

    /**
     * Always turns playback sound on after talking, even if it was off before the talk began.
     */
    private void stopSpeak() {
        playerController.stopTalk();
        speakingView.setVisibility(View.GONE);
        setSoundOn(true);
    }

    /**
     * Works as a toggle: after storage permission is granted, it starts a recording when none is
     * running and otherwise stops the current one with its toast. The first timer tick is posted
     * 1000 ms out, and the label shows a start text until then.
     */
    private void startRecording() {
        try {
            PermissionUtils.requestPermissions(context, 1,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            if (!playerController.isRecording()) {
                                recordTimer = new RecordTimer();
                                timeCountView.setVisibility(View.VISIBLE);
                                timeCountView.setText(getString(R.string.yj_monitor_record_start_time_text));
                                handler.postDelayed(timeTicker, 1000L);
                                timeCountView.bringToFront();
                                tapeSwitch.setActivated(true);
                                fullScreenTapeSwitch.setActivated(true);
                                playerController.startRecord();
                                ToastUtils.show(context, getString(R.string.yj_monitor_videotape_start));
                            } else {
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
     * Inflates the portrait or full-screen layout for the current screenMode and anchors it to the
     * matching clarity button. Both clarity buttons stay activated until the popup closes.
     */
    private void showClarityPopup() {
        View contentView;
        View anchorView;

        if (screenMode == 1) {
            contentView = LayoutInflater.from(context)
                    .inflate(R.layout.yj_machine_control_clarity_choice_window, null);
            anchorView = claritySwitch;
        } else {
            contentView = LayoutInflater.from(context)
                    .inflate(R.layout.yj_machine_control_full_screen_clarity_choice_window, null);
            anchorView = fullScreenClaritySwitch;
        }

        clarityPopup = new PopupWindow(contentView, -2, -2, true);
        clarityPopup.setBackgroundDrawable(new ColorDrawable());
        clarityPopup.setOutsideTouchable(true);
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        float itemWidth = getResources()
                .getDimension(R.dimen.yj_machine_control_clarity_item_width);
        // 标清高清，与清晰度按钮居中对齐，
        int xOffset = ((int) itemWidth - anchorView.getWidth()) / 2;
        // A 100 px high button puts the popup 80 px below its top in portrait and about 133 px in
        // full screen.
        int yOffset = screenMode == 1 ?
                anchorView.getHeight() * 4 / 5 : anchorView.getHeight() * 4 / 3;
        clarityPopup.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, location[0] - xOffset, location[1] + yOffset);
        // 设置清晰度弹出窗口按钮状态
        claritySwitch.setActivated(true);
        fullScreenClaritySwitch.setActivated(true);
        clarityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                claritySwitch.setActivated(false);// 设置清晰度弹出窗口按钮状态
                fullScreenClaritySwitch.setActivated(false);
            }
        });

        TextView normal = contentView.findViewById(R.id.clarity_normal);
        TextView high = contentView.findViewById(R.id.clarity_high);
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the definition already in use only closes the popup. Otherwise talk and
                // any recording stop before the stream switches, and the choice is persisted for
                // the device.
                if (definition == 1) {
                    // dismiss popup window if selected
                    clarityPopup.dismiss();
                    return;
                }
                if (playerController.isTalking()) {
                    stopSpeak();
                }
                stopRecording(true);
                machineControlLoading.setMachineStatus(3);
                clarityPopup.dismiss();
                definition = 1;
                clarityText.setText(context.getString(R.string.yj_monitor_definition_standard));
                fullScreenClarityText.setText(context.getString(R.string.yj_monitor_definition_standard));
                DeviceUtils.setStandardDefinition(deviceInfo.deviceCode, true);

                playerController.switchDefinition(definition);

                StatEventUtils.report("EH00004", deviceInfo.deviceCode);
                EventTracker.onEvent("yj_device_control_definition");
            }
        });
        high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the standard option for high definition, value 0.
                if (definition == 0) {
                    // dismiss popup window if selected
                    clarityPopup.dismiss();
                    return;
                }
                if (playerController.isTalking()) {
                    stopSpeak();
                }
                stopRecording(true);
                machineControlLoading.setMachineStatus(3);
                clarityPopup.dismiss();
                definition = 0;
                clarityText.setText(context.getString(R.string.yj_monitor_definition_high));
                fullScreenClarityText.setText(context.getString(R.string.yj_monitor_definition_high));
                DeviceUtils.setStandardDefinition(deviceInfo.deviceCode, false);

                playerController.switchDefinition(definition);

                StatEventUtils.report("EH00004", deviceInfo.deviceCode);
                EventTracker.onEvent("yj_device_control_definition");
            }
        });
    }

    private void dismissPopup() {
        if (clarityPopup != null) {
            clarityPopup.dismiss();
        }
    }

    /**
     * Offers one of three dialogs. With no phone connection it gives an acknowledge-only notice.
     * An owned device gets a Wi-Fi reconfiguration option plus cancel, and a shared device gets an
     * acknowledge-only notice.
     */
    private void showDisconnectDialog() {
        ConfirmDialog2 dialog = null;
        if (!NetworkUtils2.isConnected(this)) {
            dialog = new ConfirmDialog2(context);
            dialog.setContent(null, getString(R.string.yj_monitor_phone_disconnected),
                    getString(R.string.yj_monitor_phone_disconnected_reason_from_share));
            final ConfirmDialog2 finalDialog = dialog;
            dialog.setPositiveButton("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalDialog.dismiss();
                }
            });
        } else {
            dialog = new ConfirmDialog2(context);
            // from share 分享来的设备
            if (deviceInfo.shareFlag != 1) {
                dialog.setContent(null, getString(R.string.yj_monitor_camera_disconnected),
                        getString(R.string.yj_monitor_camera_disconnected_reason));
                final ConfirmDialog2 finalDialog = dialog;
                dialog.setPositiveButton(getString(R.string.yj_monitor_camera_reconfig_wifi), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalDialog.dismiss();
                        reconnectWifi();
                    }
                });

                dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalDialog.dismiss();
                    }
                });
            } else {
                dialog.setContent(null, getString(R.string.yj_monitor_camera_disconnected),
                        getString(R.string.yj_monitor_camera_disconnected_reason_from_share));

                final ConfirmDialog2 finalDialog = dialog;
                dialog.setPositiveButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalDialog.dismiss();
                    }
                });
            }
        }
        dialog.show();
    }

    @Override
    public void onConnectError(String msg) {
        // Every error clears isLive and stops the loading display. Only messages containing one of
        // three fixed phrases also stop recording and playback and disable the buttons.
        isLive = false;

        setControlLoading(true);
        if (msg.contains("服务器错误") || msg.contains("失败") || msg.contains("断开")) {
            Log.e(TAG, "连接失败----->");
            stopRecording(true);
            playerController.stopPlay(true);
            updateButtons(false);
            // Cloud playback does not depend on the device connection, so only live and SD card
            // modes stop the timer and show status -3.
            if (playBackView.playMode == 1 ||
                    playBackView.playMode == 3) {
                playBackView.stopTimer();
                machineControlLoading.setMachineStatus(-3);
            }
        }
    }

    @Override
    public void onInfo(String msg) {
        Log.d("infoMsg-->", msg);
    }

    /**
     * On success, live mode starts through refreshScheduler, which honours the resume delay. SD
     * mode resumes at the timeline's current time. Owners, and shared users with privilege 6, then
     * query the SD card status. Failure disables the buttons. An exact dormancy message sets the
     * dormant state, and any other message is shown and gives status -3.
     */
    @Override
    public void onLoginResult(boolean success, String msg) {
        if (success) {
            if (!isFinishing()) {
                if (playBackView.playMode == 1) {
                    refreshScheduler.b();
                } else if (playBackView.playMode == 3) {
                    setControlLoading(true);
                    machineControlLoading.setMachineStatus(2);
                    playBackView.playAtSecond(playBackView.getTimeRulerCurrentTime());
                }
                if (deviceInfo.shareFlag == 0
                        || (deviceInfo.shareFlag == 1 &&
                        PrivilegeUtils.hasPrivilege(deviceInfo.ownedPrivilege, 6))) {
                    playerController.queryRecordStatus(sdcardListener);
                } else {
                    playBackView.setSDCardEnabled(false);
                }
            }
        } else {
            setControlLoading(true);
            updateButtons(false);
            if (msg.equals("设备休眠")) {
                dormant = true;
                playBackView.setDormancy(dormant);
                machineControlLoading.setMachineStatus(-6);
                cameraNameText.setText(deviceInfo.cameraNickName + "\n休眠");
            } else {
                ToastUtils.show(this, msg);

                machineControlLoading.setMachineStatus(-3);
            }

            if (onlineLog != null) {
                onlineLog.rt = 300004;
                onlineLog.msg = msg;
            }
        }
    }

    @Override
    public void onPlayResult(boolean success, String msg) {
        // isLive follows the result in every mode, but only live and SD card results are handled.
        // Cloud playback reports through the player listeners instead.
        isLive = success;

        if (playBackView.playMode == 1) {
            onLivePlayResult(success, msg);
        } else if (playBackView.playMode == 3) {
            onSDCardPlayResult(success, msg);
        }
    }

    @Override
    public void onRecordResult(boolean success, String msg) {
        if (success) {
            savedPath = msg;
        } else {
            // A failed start resets the recording UI without the saved toast.
            ToastUtils.show(context, getString(R.string.yj_monitor_videotape_failed_tip));
            stopRecording(false);
        }
    }

    @Override
    public void onSnapshotResult(boolean success, String msg, boolean showErrorMsg) {
        // Any result re-enables the button and cancels the 4000 ms fallback.
        snapSwitch.setEnabled(true);
        handler.removeCallbacks(snapEnableTask);
        if (success) {
            // The result text names the directory the image went to: screenshot, preview or cover.
            // A fixed prefix phrase is removed to get the path. A preview comes from onPause's
            // capture, so playback stops and an EventBus message asks MainActivity to refresh its
            // preview.
            if (msg.contains(AppInitializer.screenshotDir)) {
                ToastUtils.show(context, getString(R.string.yj_monitor_screenshot_saved));
                EventTracker.scanMediaFile(context, msg.replace("图片已保存到", ""));
                StatEventUtils.report("EH00008", deviceInfo.deviceCode);
                EventTracker.onEvent("yj_device_control_screenshot");
            } else if (msg.contains(AppInitializer.previewDir)) {
                if (!TextUtils.isEmpty(msg)) {
                    DeviceUtils.savePreviewPath(deviceInfo.deviceCode,
                            msg.replace("图片已保存到", ""));
                }
                playerController.stopPlay(false);
                EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE_PREVIEW"));
            } else if (msg.contains(AppInitializer.coverDir)) {

                if (!TextUtils.isEmpty(msg)) {
                    DeviceUtils.saveCoverPath(deviceInfo.deviceCode,
                            msg.replace("图片已保存到", ""));
                }

            }
        } else {
            // A failure without an error message stops playback, so a failed capture on the way
            // out still ends the stream.
            if (showErrorMsg) {
                ToastUtils.show(context, msg);
            } else {
                playerController.stopPlay(false);
            }
        }
    }

    @Override
    public void onSDCardPlayResult(boolean success, String errorMessage) {

        // Results that arrive after the user has left SD card mode are dropped.
        if (playBackView.playMode != 3) {
            return;
        }
        setControlLoading(false);
        if (success) {
            playBackView.onLocalVideoReady();
        } else {
            machineControlLoading.setMachineStatus(-5);
            // The retry replays the current SD card file through playSdcardVideo.
            machineControlLoading.setRetryClickListner(new MachineControlLoading.RetryClickListener() {
                @Override
                public void onRetry() {
                    machineControlLoading.setMachineStatus(2);
                    playSdcardVideo();
                }
            });
        }
    }

    /**
     * Push-to-talk shared by the portrait and full-screen speak buttons. Without a playing stream
     * it toasts and returns true, consuming the event. The first press records lastSnapTime and
     * asks for audio permission; talk starts only once permission is granted. Release or cancel
     * stops an active talk. Other events return false.
     */
    View.OnTouchListener speakTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            if (id == R.id.speak_switch || id == R.id.full_screen_speak_switch) {
                if (playerController == null || !playerController.isPlaying()) {
                    ToastUtils.show(context, getString(R.string.yj_monitor_operate_failed));
                    speakingView.setVisibility(View.GONE);
                    return true;
                }
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (isTalking) {
                        startSpeak();
                    } else {
                        lastSnapTime = System.currentTimeMillis();
                        PermissionUtils.requestPermissions(context, 1,
                                new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        isTalking = true;
                                        startSpeak();
                                    }

                                    @Override
                                    public void onDenied() {
                                        ToastUtils.show(context, getString(R.string.yj_monitor_authorization_failed));
                                    }
                                });
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (isTalking) {
                        stopSpeak();
                        StatEventUtils.report("EH00006", deviceInfo.deviceCode);
                        EventTracker.onEvent("yj_device_control_talk");
                    }
                }
                return false;
            }
            return false;
        }
    };

    /**
     * Delivers SD card file lists, requested by the timeline through setDateText, back to the
     * timeline.
     */
    public DeviceMonitor.LocalVideoListener recordListener = new DeviceMonitor.LocalVideoListener() {
        @Override
        public void onLoaded(List<LocalVideo> localVideos) {
            playBackView.setLocalVideo(localVideos);
        }

        @Override
        public void onLoadFailed() {
            playBackView.getLocalVideoFailed();
        }
    };

    private DeviceMonitor.StatusCallback sdcardListener = new DeviceMonitor.StatusCallback() {
        @Override
        public void onSuccess(RecordStatusRes status) {
            // SD card history is disabled only when storageFlag is not 1 and storageMaxSize is
            // zero or less. storageFlag 0 with a size of 32 still enables it.
            if (status.storageFlag != 1 && status.storageMaxSize <= 0) {
                playBackView.setSDCardEnabled(false);
            } else {
                playBackView.setSDCardEnabled(true);
            }

            playBackView.updateSourceToggle();
        }

        @Override
        public void onFailure(String errorMsg) {

        }
    };
    private boolean trafficChecked = false;

    /**
     * Cloud retry sets status 2 and fetches the URL again. The player error listener and
     * onSetCloudRetry attach it to the overlay.
     */
    private MachineControlLoading.RetryClickListener retryListener = new MachineControlLoading.RetryClickListener() {
        @Override
        public void onRetry() {
            machineControlLoading.setMachineStatus(2);
            playBackView.getCloudVideoUrl();
        }
    };

    private DeviceTurnView.TurnTouchListener turnListener = new DeviceTurnView.TurnTouchListener() {
        @Override
        public void onTouchReleased() {
            playerController.stopTurn();
            StatEventUtils.report("EH00007", deviceInfo.deviceCode);
        }

        // Sends the direction and returns false only while a stream plays. Otherwise it shows a
        // toast and returns true.
        @Override
        public boolean onDirectionPressed(int direction) {
            if (playerController != null && playerController.isPlaying()) {
                playerController.turn(direction);
                return false;
            }
            ToastUtils.show(context, getString(R.string.yj_monitor_operate_failed));
            return true;
        }
    };

    /**
     * Bridge the timeline uses to drive this screen. It releases or starts players, sets overlay
     * status and layout mode, asks for SD card file lists, and reads SD playback duration and
     * position from the controller.
     */
    private PlayBackView.PlayerController playBackListener = new PlayBackView.PlayerController() {
        @Override
        public void reset() {
            releasePlayer();
        }

        @Override
        public void setStatus(int status) {
            machineControlLoading.setMachineStatus(status);
        }

        // Maps player progress onto the timeline. With startSecond 3600 and a player position of
        // 125000 ms, position is 125 and the ruler moves to 3725.
        @Override
        public void updateCloudVideo(CloudVideo video) {
            if (player != null && video != null) {
                int position = (int) (player.getCurrentPosition() / 1000L);
                playBackView.setTimeRulerCurrentTime(video.startSecond + position);
            }
        }

        @Override
        public void setTitle(String title) {
            if (!dormant) {
                cameraNameText.setText(title);
            }
        }

        public void onStopRecording(boolean callback) {
            stopRecording(callback);
        }

        public void onSetCloudRetry() {
            machineControlLoading.setRetryClickListner(retryListener);
        }

        @Override
        public void setPlayMode(int mode) {
            applyPlayMode(mode);
        }

        @Override
        public void playUrl(String url) {
            if (!isFinishing()) {
                playCloudVideo(url);
            }
        }

        @Override
        public void setDisplayed(boolean visible) {
            liveRecordToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void clearPlayer() {
            // Resets the title, dropping any speed suffix, only when no stream is playing. The
            // dormancy suffix is kept when dormant.
            if (machineControlLoading != null && !playerController.isPlaying()) {
                if (dormant) {
                    cameraNameText.setText(deviceInfo.cameraNickName + "\n休眠");
                } else {
                    cameraNameText.setText(deviceInfo.cameraNickName);
                }
            }
        }

        @Override
        public void setUiState(int type) {
            // The timeline switches the actual stream here, unlike setPlayMode, which only changes
            // layout.
            switchPlayMode(type);
        }

        @Override
        public void setDateText(String date) {
            if (playerController != null) {
                playerController.requestLocalVideos(date);
            }
        }

        @Override
        public void setControlsEnabled(boolean enabled) {
            liveRecordToggle.setEnabled(enabled);
        }

        @Override
        public void seekTo(int position) {
            if (playerController != null) {
                playerController.seekLocalVideo(position);
            }
        }

        // Both this and isSdCardReady require a logged-in controller.
        @Override
        public boolean isPlayable() {
            return playerController != null && playerController.isLoggedIn();
        }

        @Override
        public boolean isPlaying() {
            return playerController != null && playerController.isPlaying();
        }

        public boolean isLocalVideoPlaying() {
            return playerController != null && playerController.isLocalVideoPlaying();
        }

        @Override
        public void startPlay() {
            playSdcardVideo();
        }

        @Override
        public int getDuration() {
            return playerController != null ? playerController.getLocalVideoDuration() : 0;
        }

        @Override
        public int getPosition() {
            return playerController != null ? playerController.getLocalVideoPosition() : 0;
        }

        @Override
        public void stopPlayback() {
            if (playerController != null) {
                playerController.stopLive();
            }
        }

        @Override
        public void pause() {
            if (playerController != null) {
                playerController.stopLocalVideo();
            }
        }

        @Override
        public boolean isSdCardReady() {
            return playerController != null && playerController.isLoggedIn();
        }

        // Inverted because setControlLoading takes a stop flag.
        @Override
        public void setLoadingState(boolean loading) {
            setControlLoading(!loading);
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mediaPlayer) {
            // Status 0 replaces the loading overlay once the stream is ready.
            machineControlLoading.setMachineStatus(0);
            long duration = player.getDuration();
            playBackView.updateVideoDuration(duration);
            // Seeks to the time chosen on the timeline within the current recording. Selected 3700
            // with startSecond 3600 gives 100000 ms, which is used only when it is above zero and
            // below the duration.
            if (player != null && playBackView.getCurrentCloudVideo() != null) {
                // 跳转到时间轴选中的位置
                int offset = (playBackView.getTimeRulerSelectedTime()
                        - playBackView.getCurrentCloudVideo().startSecond) * 1000;
                if (offset > 0 && offset < duration) {
                    player.seekTo(offset);
                }
            }
            playBackView.startTimer();
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mediaPlayer) {
            Logger2.info(TAG, "jikplayer onCompletion");
            // Playback continues with the next recording on the timeline.
            playBackView.playNextVideo();
        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
            // Failures leave the cloud retry listener on the overlay so a retry fetches a fresh
            // URL.
            machineControlLoading.setMachineStatus(-5);
            machineControlLoading.setRetryClickListner(retryListener);
            return false;
        }
    };

    /**
     * Releases any previous player first, so only one cloud player exists. The native log callback
     * stops appending once the activity is finishing. Stream type 3 is AudioManager.STREAM_MUSIC.
     * cloudSurface may still be null here; the surface listener attaches it when the texture
     * becomes available. prepareAsync leads to preparedListener or errorListener.
     */
    private void playCloudVideo(String url) {
        releasePlayer();
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        IjkMediaPlayer.setOnLogCallBackListener(new IjkMediaPlayer.OnLogCallBackListener() {
            @Override
            public void onLogCallBack(String log) {
                if (isFinishing()) {
                    return;
                }
                NetworkUtils.appendLog(cloudLog, log);
            }
        });
        player = new IjkMediaPlayer();
        // Sets max_analyze_duration to 1 so little time is spent probing the stream before
        // playback starts.
        player.setOption(1, "max_analyze_duration", 1L);
        player.setAudioStreamType(3);
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        try {
            player.setDataSource(url);
        } catch (java.io.IOException e) {
            // An unusable URL is reported like a playback error: retry state on the overlay.
            Logger2.info(TAG, "jikplayer setDataSource failed: " + e);
            errorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        player.setSurface(cloudSurface);
        player.prepareAsync();
    }

    @Override
    public void onClick(View view) {
        // Navigation and warning controls return right after handling. Clicks that fall through,
        // including the preset entry, reach the playing check at the end, which guards clarity,
        // sound, recording and snapshot.
        int id = view.getId();
        if (id == R.id.back_btn) {
            handleBack();
            return;
        } else if (id == R.id.playLayout) {//重新加载
            // With the box ticked, continuing stores the opt-out flag and the current time;
            // checkTrafficFlow honours them for seven days.
            if (trafficChecked) {//流量状态
                PreferenceUtils.putBoolean(this, "is_cheched_flow", true);
                PreferenceUtils.putLong(this, "cheched_flow_time", System.currentTimeMillis());
                EventTracker.onEvent("yj_trafficHint_7day_click");
            }
            flowLayout.setVisibility(View.GONE);
            EventTracker.onEvent("yj_trafficHint_continue_click");
            machineControlLoading.setMachineStatus(1);
            if (playerController != null) {
                playerController.connect();
                SessionManager.getInstance(getApplicationContext()).refresh();
            }
            return;
        } else if (id == R.id.ignoreLayout) {//忽略
            if (trafficChecked) {//去勾
                trafficChecked = false;
                ignoreImage.setImageResource(R.drawable.yj_icon_white_check_normal);
            } else {//勾选
                trafficChecked = true;
                ignoreImage.setImageResource(R.drawable.icon_white_check_press);
            }
            return;
        } else if (id == R.id.setting_btn) {
            // Settings are blocked while a talk session is showing.
            if (speakingView.getVisibility() == View.VISIBLE) {
                // 屏蔽设置
                return;
            }
            stopRecording(true);
            // go to settings
            if (deviceInfo.shareFlag == 1) {
                DeviceDetailActivity.startWithShareInfo(context, deviceInfo,
                        false, latestVersion, true, deviceInfo.hostPhoneId, false);
            } else {
                DeviceSettingActivity2.start(this, deviceInfo);
            }
            return;
        } else if (id == R.id.disconnected_reason) {
            showDisconnectDialog();
            return;
        } else if (id == R.id.try_connect_again) {
            machineControlLoading.setMachineStatus(1);
            if (playerController != null) {
                playerController.connect();
                SessionManager.getInstance(getApplicationContext()).refresh();
            }
            EventTracker.onEvent("yj_device_control_play_reconnect");
            return;
        } else if (id == R.id.full_screen) {
            setLandscape();
            return;
        } else if (id == R.id.to_alerm_message) {
            stopRecording(true);
            MessageActivity.start(this,
                    deviceInfo.deviceCode,
                    deviceInfo.cameraNickName,
                    deviceInfo.shareFlag);
            return;
        } else if (id == R.id.to_cloud_video) {

            stopRecording(true);
            CloudHistoryVideoListActivity.start(this, deviceInfo);
            EventTracker.onEvent("yj_device_control_history");
            return;
        } else if (id == R.id.to_sdcard_video) {

            stopRecording(true);

            // Keeps onPause from capturing a preview image while the SD card list is opening.
            returningFromHistory = true;
            LocalHistoryVideoListActivity.start(this, deviceInfo);

            EventTracker.onEvent("yj_device_control_history");
            return;

        } else if (id == R.id.live_record_toggle) {

            toggleTimeline();
            return;

        } else if (id == R.id.yj_device_preset) {

            presetView.setDevice(deviceInfo.deviceCode, new DevicePresetView.PresetOperationCallback() {
                @Override
                public void reportOperation(String path) {
                    if (playerController != null) {
                        playerController.capture(path);
                    }
                }

                @Override
                public boolean isOperationAllowed() {
                    return playerController != null && playerController.isPlaying();
                }
            });
            presetView.setVisibility(View.VISIBLE);
            presetView.setOnItemClickListener(new PresetAdapter.OnItemClickListener() {
                @Override
                public boolean onItemClick(DevicePresetInfo preset) {
                    playerController.gotoPreset(preset.index);
                    return true;
                }
            });
            presetView.getData();
        }

        // These controls need a stream that is playing. Clicks without one, including the preset
        // entry above, get a failure toast.
        if (playerController != null && playerController.isPlaying()) {
            if (id == R.id.clarity_switch || id == R.id.full_screen_clarity_switch) { //切换清晰度
                showClarityPopup();
            } else if (id == R.id.sound_switch || id == R.id.full_screen_sound_switch) { //打开声音？
                toggleSound();
            } else if (id == R.id.tape_swicth || id == R.id.full_screen_tape_swicth) { //录像
                startRecording();
            } else if (id == R.id.snap_swicth || id == R.id.full_screen_snap_swicth) { //截屏
                try {
                    PermissionUtils.requestPermissions(context, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // Disables the button and re-enables it after 4000 ms if no result
                            // arrives. A tap less than 2500 ms after lastSnapTime is delayed by
                            // 1500 ms: with live starting at t, a tap at t+1 s captures at t+2.5
                            // s.
                            snapSwitch.setEnabled(false);
                            handler.postDelayed(snapEnableTask, 4000L);
                            // 距开始播放不足2.5秒时延迟截屏
                            if (System.currentTimeMillis() - lastSnapTime < 2500L) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        playerController.snapshot();
                                    }
                                }, 1500L);
                            } else {
                                playerController.snapshot();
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
        } else {
            ToastUtils.show(context, getString(R.string.yj_monitor_operate_failed));
        }
    }

    /**
     * Asks the server to change timeDormancyFlag to 2. Success clears the dormant state and
     * reconnects. An error shows its message and puts the overlay back in the dormant state.
     */
    private void exitDormancy() {
        machineControlLoading.setMachineStatus(2);
        if (dormancyHelper == null) {
            dormancyHelper = new CameraAbilityApi(context);
        }
        dormancyHelper.setAbility(deviceInfo.deviceCode, "timeDormancyFlag",
                2, new ResultCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity data) {
                        dormant = false;
                        playBackView.setDormancy(dormant);
                        if (playerController != null) {
                            playerController.connect();
                            SessionManager.getInstance(getApplicationContext()).refresh();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(context, msg);

                        machineControlLoading.setMachineStatus(-6);
                    }
                });
    }

    /**
     * Also resets the UI when only the timer label is visible, so the buttons and ticker stay in
     * step even if the controller no longer reports recording. callback adds the saved toast,
     * media scan and statistics. Returns true when anything was stopped.
     */
    private boolean stopRecording(boolean callback) {
        if (playerController == null) {
            return false;
        }
        // 录像结束
        if (playerController.isRecording() || timeCountView.getVisibility() == View.VISIBLE) {
            timeCountView.setVisibility(View.GONE);
            tapeSwitch.setActivated(false);
            fullScreenTapeSwitch.setActivated(false);
            handler.removeCallbacks(timeTicker);
            playerController.stopRecord();
            if (callback) {
                ToastUtils.show(context, getString(R.string.yj_monitor_videotape_saved));
                if (!TextUtils.isEmpty(savedPath)) {
                    EventTracker.scanMediaFile(context, savedPath.replace("录像已保存到", ""));
                }
                StatEventUtils.report("EH00009", deviceInfo.deviceCode);
                EventTracker.onEvent("yj_device_control_recording");
            }
            return true;
        }
        return false;
    }

    private void setLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * In full screen, back only returns to portrait; the activity finishes only from portrait,
     * after the recording is saved.
     */
    private void handleBack() {
        if (screenMode == 1) {
            stopRecording(true);
            // 禁掉loading
            machineControlLoading.setIsClickBack(true);
            setControlLoading(true);
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * From live it changes only the layout, picking cloud for ruler data type 0 and SD card
     * otherwise; the timeline switches the stream later through setUiState. Going back to live
     * switches the stream at once. If the timeline is on another day, by yyyyMMdd, it also moves
     * to today and reloads that source's data.
     */
    private void toggleTimeline() {
        if (playMode == 1) { //live,直播
            applyPlayMode(playBackView.getCurrentTimeRulerDataType() == 0 ? 2 : 3);
            EventTracker.onEvent("yj_device_timeline_click");
        } else {
            EventTracker.onEvent("yj_device_timeline_live_click");
            applyPlayMode(1);
            switchPlayMode(1);
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            if (!f.format(new Date()).equals(f.format(playBackView.getDate()))) {
                playBackView.setDate(new Date());
                playBackView.setCalendarTxt(playBackView.formatDateDisplay(f.format(playBackView.getDate())));
                if (playBackView.getCurrentTimeRulerDataType() == 0) {
                    playBackView.getCloudVideoData();
                } else {
                    playBackView.getSDCardVideoData();
                }
            }
        }
    }

    /**
     * Tears down the old source (live with its recording, cloud player, or SD card playback), then
     * records the new mode. SD playback renders through DeviceMonitor, so modes 1 and 3 both show
     * monitorTextureView and only cloud shows cloudTextureView. Live starts only with a logged-in
     * controller; otherwise the overlay shows dormancy or disconnection. The zoom is applied last,
     * to whichever texture is now visible.
     */
    private void switchPlayMode(int mode) {
        int oldMode = playBackView.playMode;
        if (oldMode == mode) {
            return;
        }
        if (oldMode == 1) {
            stopRecording(true);
            stopLive();
        } else if (oldMode == 2) {
            releasePlayer();
        } else if (oldMode == 3) {
            stopSdcardVideo();
        }
        playBackView.stopTimer();
        playBackView.playMode = mode;
        switch (mode) {
            case 1:
                cloudTextureView.setVisibility(View.GONE);
                monitorTextureView.setVisibility(View.VISIBLE);
                if (playerController != null && playerController.isLoggedIn()) {//初始化完成
                    Log.i(TAG, "MonitorPlay run: setPlayStatus: MONITOR_STATUS_LIVE");
                    machineControlLoading.setMachineStatus(2);
                    playerController.startLive(definition);
                } else {
                    machineControlLoading.setMachineStatus(dormant ? -6 : -3);
                }
                updateButtons(true);
                break;
            case 2:
                monitorTextureView.setVisibility(View.GONE);
                cloudTextureView.setVisibility(View.VISIBLE);
                updateButtons(false);
                break;
            case 3:
                cloudTextureView.setVisibility(View.GONE);
                monitorTextureView.setVisibility(View.VISIBLE);
                updateButtons(false);
                break;
        }
        if (flowLayout != null) {
            flowLayout.setVisibility(View.GONE);
        }
        adjustTextureScale(false);
    }

    /**
     * Sets mode 3 directly without switchPlayMode and restarts any SD playback. Nothing plays when
     * the timeline has no current file path.
     */
    private void playSdcardVideo() {
        Log.d(TAG, "MonitorPlay: playSDCardVideo");
        playBackView.playMode = 3;
        stopLive();
        if (playerController.isLocalVideoPlaying()) {
            playerController.stopLocalVideo();
        }
        if (!TextUtils.isEmpty(playBackView.getCurrentSDCardVideoPath())) {
            playerController.playLocalVideo(playBackView.getCurrentSDCardVideoPath());
        }
    }

    private void stopSdcardVideo() {
        if (playerController != null && playerController.isLocalVideoPlaying()) {
            playerController.stopLocalVideo();
        }
    }

    /**
     * Does nothing unless a stream is playing. Playback sound is closed before the stream stops.
     */
    private void stopLive() {
        if (playerController != null && playerController.isPlaying()) {
            if (isSoundOn) {
                playerController.closeSound();
            }
            playerController.stopLive();
        }
    }

    private void reconnectWifi() {
        if (netConfigHelper == null) {
            netConfigHelper = new NetConfigHelper(context);
        }
        netConfigHelper.reconnect(deviceInfo.deviceCode);
        EventTracker.onEvent("yj_setting_reconnect");
    }

    /**
     * Needs a logged-in controller. When the network type is 0, a device already marked in
     * notifiedDeviceCodes is skipped. An owned device whose shownDeviceCodes entry is false is
     * skipped too. A found upgrade stores latestVersion and marks the device false in
     * shownDeviceCodes, and only owners see the prompt.
     */
    public void checkUpgrade() {

        if (playerController == null || !playerController.isLoggedIn()) {
            return;
        }

        int type = NetworkUtils.getNetworkType(context);
        if (type == 0) {
            Boolean upgradeNotified = MainActivity.notifiedDeviceCodes.get(deviceInfo.deviceCode);
            if (upgradeNotified != null && upgradeNotified) {
                return;
            }
        }
        Boolean deviceInfoNotified = MainActivity.shownDeviceCodes.get(deviceInfo.deviceCode);
        if (deviceInfoNotified != null && !deviceInfoNotified && deviceInfo.shareFlag == 0) {
            return;
        }

        new DeviceStatusService(context).checkUpgrade(deviceInfo.deviceCode, new DeviceStatusService.DeviceStatusListener() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onLatestVersion(String latestVersion) {
                MonitorActivity.this.latestVersion = latestVersion;
            }

            @Override
            public void onUpgradeAvailable(String latestVersion, final String byteCount) {
                if (isFinishing()) {
                    return;
                }

                MainActivity.shownDeviceCodes.put(deviceInfo.deviceCode, false);
                MonitorActivity.this.latestVersion = latestVersion;
                if (deviceInfo.shareFlag != 0) {
                    return;
                }

                final ConfirmDialog2 dialog = new ConfirmDialog2(context);
                dialog.setContent(null, getString(R.string.yj_machine_control_upgrade_tip_title),
                        getString(R.string.yj_machine_control_upgrade_tip_content));
                dialog.setPositiveButton(getString(R.string.yj_machine_control_upgrade_tip_positive), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        FirmwareUpgradeActivity.start(context, deviceInfo.deviceCode, deviceInfo.fwverType);
                    }
                });
                dialog.setNegativeButton(getString(R.string.yj_machine_control_upgrade_tip_nagetive),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });
    }

    /**
     * Dormancy disables everything. Portrait buttons are disabled, while full-screen ones are
     * hidden. For shared devices talk also needs privilege 3 and talk support, and SD card history
     * needs privilege 6. Owned devices use the enabled flag for talk as it stands.
     */
    private void updateButtons(boolean enabled) {
        enabled = enabled && !dormant;
        int visibility = enabled ? View.VISIBLE : View.GONE;

        tapeSwitch.setEnabled(enabled);
        fullScreenTapeSwitch.setVisibility(visibility);

        snapSwitch.setEnabled(enabled);
        fullScreenSnapSwitch.setVisibility(visibility);

        claritySwitch.setEnabled(enabled);
        fullScreenClaritySwitch.setVisibility(visibility);

        soundSwitch.setEnabled(enabled);
        fullScreenSoundSwitch.setVisibility(visibility);

        boolean sdcardEnabled = playBackView.getSDCardEnabled() && !dormant;
        if (deviceInfo.shareFlag == 1) {
            enabled = enabled &&
                    PrivilegeUtils.hasPrivilege(deviceInfo.ownedPrivilege, 3)
                    && DeviceCodeUtils.supportsTalk(deviceInfo.deviceCode);
            sdcardEnabled = sdcardEnabled &&
                    PrivilegeUtils.hasPrivilege(deviceInfo.ownedPrivilege, 6);
        }
        speakSwitch.setEnabled(enabled);
        fullScreenSpeakSwitch.setVisibility(enabled ? View.VISIBLE : View.GONE);

        toSdcardVideo.setEnabled(sdcardEnabled);
    }

    /**
     * Portrait shows the top, centre and bottom controls and the settings button. Full screen
     * shows the right column instead. The left turn control appears only in full screen, only for
     * doorbell devices in live mode, and for shared devices only with privilege 5.
     */
    private void setControlsVisible(boolean isShow) {
        int controlVisibility = isShow ? View.VISIBLE : View.GONE;
        topControl.setVisibility(controlVisibility);
        centerControl.setVisibility(controlVisibility);
        bottomControl.setVisibility(controlVisibility);
        settingButton.setVisibility(controlVisibility);

        fullScreenRightControl.setVisibility(isShow ? View.GONE : View.VISIBLE);

        boolean showLeftControl;
        if (deviceInfo.shareFlag == 1) {
            showLeftControl = !isShow && isDoorbellDevice &&
                    PrivilegeUtils.hasPrivilege(deviceInfo.ownedPrivilege, 5);
        } else {
            showLeftControl = !isShow && isDoorbellDevice;
        }

        showLeftControl = showLeftControl && playBackView.playMode == 1;

        fullScreenTurnView.setVisibility(showLeftControl ? View.VISIBLE : View.GONE);
        fixBugView.setVisibility(showLeftControl ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by both texture views and told apart by comparing SurfaceTexture instances. The live
     * texture triggers showVideoView at most once per resume cycle, while the cloud texture builds
     * cloudSurface.
     */
    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (surface == monitorTextureView.getSurfaceTexture()) {
                Log.i(TAG, "MonitorPlay: onSurfaceTextureAvailable: mMonitorTextureView.isAvailable()=" + monitorTextureView.isAvailable());
                if (!surfaceReady) {
                    surfaceReady = true;
                    showVideoView();
                }
            } else if (surface == cloudTextureView.getSurfaceTexture()) {
                Log.i(TAG, "onSurfaceTextureAvailable: mCloudTextureView");
                cloudSurface = new Surface(surface);
                if (player != null) {
                    player.setSurface(cloudSurface);
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (surface == monitorTextureView.getSurfaceTexture()) {
                Log.i(TAG, "MonitorPlay onSurfaceTextureDestroyed: mMonitorTextureView");
                monitorTextureView.setSurfaceTextureListener(null);
            } else if (surface == cloudTextureView.getSurfaceTexture()) {
                Log.i(TAG, "onSurfaceTextureDestroyed: mCloudTextureView");
                cloudTextureView.setSurfaceTextureListener(null);
                cloudSurface = null;
            }

            // Returning true lets TextureView release the SurfaceTexture itself. The listener is
            // removed here and set again in onResume.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Skipped for overlay status -4 or a dormant device; dormancy only updates the title, and also
     * the timeline when it is in SD mode or showing ruler data type 1. A logged-in controller is
     * treated as already connected: live reuses the success path, and SD mode resumes at the
     * timeline's current time. Otherwise the buttons are disabled and checkTrafficFlow decides
     * whether to connect.
     */
    private void showVideoView() {
        Log.i(TAG, "MonitorPlay: showVideo2View");
        if (machineControlLoading.getStatus() == -4 || dormant) {
            if (dormant) {
                // 休眠的时候不要加载
                if (playBackView.playMode == 3 ||
                        playBackView.getCurrentTimeRulerDataType() == 1) {
                    playBackView.setDormancy(true);
                }
                cameraNameText.setText(deviceInfo.cameraNickName + "\n休眠");
            }
            return;
        }
        speakingView.setVisibility(View.GONE);
        if (playerController != null) {
            if (playerController.isLoggedIn()) {
                machineControlLoading.setMachineStatus(2);
                if (playBackView.playMode == 1) {//根据模式作判断是否成功
                    onLivePlayResult(true, "设备连接成功");
                } else if (playBackView.playMode == 3) {
                    playBackView.playAtSecond(playBackView.getTimeRulerCurrentTime());
                }
            } else {
                updateButtons(false);
                checkTrafficFlow();
            }
        }
    }

    /**
     * Success checks for firmware upgrades, restarts the snapshot timing, applies sound and image
     * inversion, and enables the buttons. Failure shows the message, shows disconnection on the
     * overlay and reports the reason with network availability, using a fixed default when the
     * message is empty.
     */
    private void onLivePlayResult(boolean success, String errorMessage) {
        if (success) {
            checkUpgrade();

            lastSnapTime = System.currentTimeMillis();
            if (isSoundOn) {
                setSoundOn(true);
            }
            playerController.setInversion(deviceInfo.inversionFlag == 1);

            EventTracker.onEvent("yj_device_control_play_success");
            setControlLoading(false);
            playBackView.startTimer();
            updateButtons(true);
            if (onlineLog != null) {
                onlineLog.rt = 300000;
            }
        } else {
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtils.show(this, errorMessage);
            }
            if (onlineLog != null) {
                onlineLog.rt = 300004;
                onlineLog.msg = TextUtils.isEmpty(errorMessage) ? "设备连接失败" : errorMessage;
            }

            machineControlLoading.setMachineStatus(-3);

            Map<String, String> params = new HashMap<>();
            params.put("deviceCode", deviceInfo.deviceCode);
            params.put("failReason", TextUtils.isEmpty(errorMessage) ? "设备连接失败" : errorMessage);
            params.put("isNetAvailable", NetworkUtils.isNetAvailable(context) ? "true" : "false");
            EventTracker.onEventWithParams("yj_device_control_play_fail", params);
        }

        // Uploaded once per activity. td is the time since onCreate, cr is 2 for high and 1 for
        // standard definition, ri is a random UUID, and t uses the yyyyMMdd-HHmmss.SSS pattern.
        if (onlineLog != null && !logReported) {
            logReported = true;

            onlineLog.td = System.currentTimeMillis() - startTime;
            onlineLog.at = 1;
            onlineLog.cr = definition == 0 ? 2 : 1;
            onlineLog.ri = UUID.randomUUID().toString();
            onlineLog.t = new SimpleDateFormat("yyyyMMdd-HHmmss.SSS").format(new Date());
            EventTracker.uploadLog(this, new com.google.gson.Gson().toJson(onlineLog));
        }
    }

    /**
     * Scales whichever texture view is visible: 1 in full screen and 4/3 in portrait, after
     * clearing any pan offset. VideoScaleHelper is attached with scaling enabled, and in portrait
     * it gets the same 4/3 value again 200 ms later on handler.
     */
    public void adjustTextureScale(boolean isFullScreen) {
        TextureView targetTextureView;
        if (monitorTextureView.getVisibility() == View.VISIBLE) {
            targetTextureView = monitorTextureView;
        } else {
            targetTextureView = cloudTextureView;
        }
        // 全屏时不缩放，竖屏时放大 4/3
        float scale = isFullScreen ? 1 : 4 / 3.0f;
        targetTextureView.setScaleX(scale);
        targetTextureView.setScaleY(scale);
        // 置于中心点
        targetTextureView.setTranslationX(0);
        targetTextureView.setTranslationY(0);
        final VideoScaleHelper scaleHelper = VideoScaleHelper.attach(this,
                (RelativeLayout) videoViewWrap, targetTextureView);
        scaleHelper.setScaleEnabled(true);
        if (!isFullScreen) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scaleHelper.setScale(1 * 4 / 3.0f);
                }
            }, 200L);
        }
    }

    @Override
    protected void onDestroy() {
        // Only a screen that got past onCreate's device check has views and an EventBus
        // registration to clean up. Removing all callbacks drops the record ticker, the snapshot
        // fallback, delayed snapshots and scale posts.
        if (deviceInfo != null) {
            // 屏蔽掉其他异步回调
            machineControlLoading.setIsClickBack(true);
            setControlLoading(true);
            handler.removeCallbacksAndMessages(null);
            playBackView.stopTimer();
            releasePlayer();
            EventBus.getDefault().unregister(this);
        }
        if (statusMonitor != null) {
            statusMonitor.stop();
        }
        // 关闭网络广播
        try {
            // Wrapped in a try block because the receiver was never registered when onCreate
            // finished early.
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IjkMediaPlayer.destoryLogCallBackListener();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PermissionUtils so the recording, snapshot and talk callbacks get
        // their grant or denial.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs on the main thread through EventBus and updates the device copy shared with start().
     * The push-interval and direction messages apply only when the sent device's code matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMesssageEvent(MessageEvent event) {
        switch (event.getMessage()) {

            case "com.cn21.yj.monitor.ui.activity.MonitorActivity.SDCARD_FORMAT":
                playBackView.clearLocalVideos();
                break;

            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_SHARE_COUNT":
                if (deviceInfo != null) {
                    deviceInfo.shareCount = event.getShareCount();
                }
                break;

            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_SN_CODE":

                if (deviceInfo != null) {
                    deviceInfo.snCode = event.getSnCode();
                }
                break;

            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_PUSH_INTERVAL_ACTION":
                DeviceInfo d = (DeviceInfo) event.getObj();
                if (d != null && d.deviceCode.equals(deviceInfo.deviceCode)) {
                    deviceInfo.notifyStatus = d.notifyStatus;
                    deviceInfo.pushInterval = d.pushInterval;
                    deviceInfo.pushFrequency = d.pushFrequency;
                }
                break;

            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.CAMERA_DIRECTION":

                DeviceInfo di2 = (DeviceInfo) event.getObj();
                if (di2 != null && di2.deviceCode.equals(deviceInfo.deviceCode)) {
                    deviceInfo.inversionFlag = di2.inversionFlag;

                }

                break;
            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.CAMERA_DORMANCY":

                // The message object is an Integer; 1 sets dormancy and stops playback. Any other
                // value only clears the flag and leaves playback stopped until the user
                // reconnects.
                if (((Integer) event.getObj()) == 1) {
                    dormant = true;
                    playBackView.setDormancy(dormant);
                    if (playerController != null) {
                        playerController.stopPlay(true);
                    }
                    if (playBackView.playMode == 1 ||
                            playBackView.playMode == 3) {
                        playBackView.stopTimer();
                        machineControlLoading.setMachineStatus(-6);
                    }
                    updateButtons(false);
                } else {
                    dormant = false;
                    playBackView.setDormancy(dormant);
                }
                break;

            // Marks cloud service inactive once, and reloads the timeline only when it is showing
            // cloud data.
            case "com.cn21.yj.cloud.ui.activity.MonitorActivity.Cloud_Server_UPDATE":
                if (deviceInfo.cloudActiveStatus != 0) {
                    deviceInfo.cloudActiveStatus = 0;
                    if (playBackView.getCurrentTimeRulerDataType() == 0) {
                        playBackView.getCloudVideoData();
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Filled by checkUpgrade's callbacks and passed to the detail screen for shared devices. It is
     * null until a check completes.
     */
    private String latestVersion;
}
