/*
 * Shows a live camera stream and lets the user pan the camera, talk, toggle sound, take snapshots,
 * record and switch definition, in portrait or full-screen landscape. The device to show is handed
 * in through a static field set by start and saved across instance-state restores. onCreate binds
 * the views, checks the network and firmware, and builds the CameraPlayer, and onResume starts
 * playback behind a connecting progress task. The player reports back through the PlayerCallback
 * methods, which end the progress task and swap between the video, the disconnected view and
 * toasts. Handler-posted tasks time the recording counter, the snapshot timeout and short deferred
 * steps.
 */
package com.cn21.yj.monitor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.AppInitializer;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.app.utils.StatEventUtils;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.ConfirmDialog;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.cloud.ui.activity.CloudHistoryVideoListActivity;
import com.cn21.yj.device.logic.DeviceCallbackHolder;
import com.cn21.yj.device.service.DeviceUtils;
import com.cn21.yj.device.logic.FirmwareChecker;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.activity.DeviceSettingActivity;
import com.cn21.yj.device.ui.activity.MainActivity;
import com.cn21.yj.device.ui.activity.MessageActivity;
import com.cn21.yj.monitor.logic.CameraPlayer;
import com.cn21.yj.monitor.task.ProgressTask;
import com.cn21.yj.monitor.logic.VideoRecorder;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CloudMachineControlActivity extends BaseActivity2 implements View.OnClickListener, View.OnTouchListener, CameraPlayer.PlayerCallback {
    private static final String TAG = CloudMachineControlActivity.class.getSimpleName();
    /**
     * Shared between start, which sets it before launching, and onCreate or
     * onRestoreInstanceState, which read or restore it; onDestroy sets it back to null, so it
     * holds one device at a time.
     */
    static DeviceInfo deviceInfo;
    private ImageButton fullScreenSnapButton, fullScreenTapeButton;
    private TextView goPresetText, setPresetText,setOsdText,resetText;
    DeviceCallbackHolder callbackHolder;

    private View clarityContainer, fullClarityContainer;
    TextView clarityText, fullClarityText;
    PopupWindow clarityPopup;
    View connectingView;
    TextView connectingText;
    AnimationDrawable connectingAnim;
    ProgressTask progressTask;
    VideoRecorder videoRecorder;
    TextView timeCountText;
    private View disconnectedView;
    View speakingView;
    private View encryptView;
    private TextView disconnectedReasonText;
    private TextView tryAgainText;
    Handler handler;
    String deviceName;
    String recordPath;
    String refreshText;
    Context context;
    CameraPlayer player;
    private SurfaceView surfaceView;
    private ImageView backButton, settingButton;
    private View topControl, centerControl, bottomControl;
    private View fullRightControl, fullLeftControl, fixBugView;
    private ImageButton soundSwitch, speakSwitch, tapeSwitch;
    ImageButton snapSwitch;
    private ImageButton fullSoundSwitch, fullSpeakSwitch;
    /**
     * Tracks the last orientation seen in onConfigurationChanged; back handling, popup layout and
     * the clarity anchor all branch on it.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean ddnsAvailable = false;
    boolean reserved = false;
    /**
     * Remembers that the user wants sound, so onPlayResult can reopen sound after every successful
     * (re)connect.
     */
    private boolean soundOn = false;
    /**
     * lastSpeakTime debounces push-to-talk; lastPlayTime starts at construction and is reset on
     * each successful play, and snapshot deferral and onPause both measure elapsed time from it.
     */
    private long lastSpeakTime = 0L, lastPlayTime = System.currentTimeMillis();
    /**
     * 1 means standard definition and 0 means high, as initViews shows; onCreate sets it from the
     * stored per-device choice before initViews reads it.
     */
    int definition = 0;



    /**
     * The device travels in the static field rather than in the intent, so the launched activity
     * reads the value present when onCreate runs.
     */
    public static void start(Context context, DeviceInfo deviceInfo) {
        Intent starter = new Intent(context, CloudMachineControlActivity.class);
        CloudMachineControlActivity.deviceInfo = deviceInfo;
        context.startActivity(starter);
    }

    /**
     * Lets classes other than this one trigger the connecting overlay, which is private here.
     */
    static void access$5900(CloudMachineControlActivity activity, String message) {
        activity.showConnecting(message);
    }

    /**
     * Same as above for stopping a recording; returns whether anything was stopped.
     */
    static boolean access$6200(CloudMachineControlActivity activity, boolean finish) {
        return activity.stopVideoTape(finish);
    }

    /**
     * Posted one second after recording starts and removed in stopVideoTape, so the counter only
     * runs while the recording UI is shown.
     */
    Runnable recordTimerTask = new CloudMachineControlActivityClosure(this);


    /**
     * Posted 4000 ms after a snapshot is requested; onSnapshotResult removes it, so it only runs
     * when no result arrives in time.
     */
    Runnable snapTimeout = new CloudMachineControlActivityClosure10(this);

    CameraPlayer.ControlCallback controlCallback = new CloudMachineControlActivityClosure11(this);


    /**
     * 预置位点击事件
     */
    private View.OnClickListener presetClickListener = new CloudMachineControlActivityClosure12(this);


    /**
     * Portrait and full-screen layouts each have their own copies of the sound, speak, snapshot,
     * record, clarity and direction controls; both copies share one listener, and the click and
     * touch handlers test both ids.
     */
    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        settingButton = findViewById(R.id.setting_btn);
        settingButton.setOnClickListener(this);

        surfaceView = findViewById(R.id.yj_cloud_video);
        surfaceView.getHolder().addCallback(surfaceCallback);
        topControl = findViewById(R.id.top_control);
        centerControl = findViewById(R.id.center_control);
        bottomControl = findViewById(R.id.bottom_control);
        fullRightControl = findViewById(R.id.full_screen_right_control);
        fullLeftControl = findViewById(R.id.yj_machine_control_full_screen_left_control);
        fixBugView = findViewById(R.id.fixbug_view);

        soundSwitch = findViewById(R.id.sound_switch);
        soundSwitch.setOnClickListener(this);
        speakSwitch = findViewById(R.id.speak_switch);
        speakSwitch.setOnTouchListener(speakTouchListener);
        ImageButton fullScreenButton = findViewById(R.id.full_screen);
        fullScreenButton.setOnClickListener(this);
        ImageButton messageButton = findViewById(R.id.to_alerm_message);
        messageButton.setOnClickListener(this);
        ImageButton historyVideoButton = findViewById(R.id.to_history_video);
        historyVideoButton.setOnClickListener(this);
        snapSwitch = findViewById(R.id.snap_swicth);
        snapSwitch.setOnClickListener(this);
        tapeSwitch= findViewById(R.id.tape_swicth);
        tapeSwitch.setOnClickListener(this);
        clarityContainer = findViewById(R.id.clarity_switch);
        clarityContainer.setOnClickListener(this);
        clarityText = findViewById(R.id.clarity_text);
        fullClarityContainer= findViewById(R.id.full_screen_clarity_switch);
        fullClarityContainer.setOnClickListener(this);
        fullClarityText = findViewById(R.id.full_screen_clarity_text);
        fullSoundSwitch= findViewById(R.id.full_screen_sound_switch);
        fullSoundSwitch.setOnClickListener(this);
        fullSpeakSwitch = findViewById(R.id.full_screen_speak_switch);
        fullSpeakSwitch.setOnTouchListener(speakTouchListener);
        fullScreenSnapButton= findViewById(R.id.full_screen_snap_swicth);
        fullScreenSnapButton.setOnClickListener(this);
        fullScreenTapeButton= findViewById(R.id.full_screen_tape_swicth);
        fullScreenTapeButton.setOnClickListener(this);

        // Both clarity labels are set from definition so they agree with the stored choice before
        // playback starts.
        clarityText.setText(definition == 1 ? R.string.yj_monitor_definition_standard : R.string.yj_monitor_definition_high);
        fullClarityText.setText(definition == 1 ? R.string.yj_monitor_definition_standard : R.string.yj_monitor_definition_high);

        ImageButton turn_top = findViewById(R.id.yj_cloud_turn_top);
        ImageButton turn_bottom = findViewById(R.id.yj_cloud_turn_down);
        ImageButton turn_left = findViewById(R.id.yj_cloud_turn_left);
        ImageButton turn_right = findViewById(R.id.yj_cloud_turn_right);
        turn_top.setOnTouchListener(this);
        turn_bottom.setOnTouchListener(this);
        turn_left.setOnTouchListener(this);
        turn_right.setOnTouchListener(this);

        turn_top = findViewById(R.id.yj_full_screen_cloud_turn_top);
        turn_bottom = findViewById(R.id.yj_full_screen_cloud_turn_down);
        turn_left = findViewById(R.id.yj_full_screen_cloud_turn_left);
        turn_right = findViewById(R.id.yj_full_screen_cloud_turn_right);
        turn_top.setOnTouchListener(this);
        turn_bottom.setOnTouchListener(this);
        turn_left.setOnTouchListener(this);
        turn_right.setOnTouchListener(this);

        timeCountText= findViewById(R.id.timeCount);
        timeCountText.setVisibility(View.GONE);
        connectingView= findViewById(R.id.connecting_view);
        connectingText= findViewById(R.id.connecting_text);
        ImageView connectingImage= findViewById(R.id.connecting_anim);
        connectingAnim = (AnimationDrawable) connectingImage.getDrawable();
        disconnectedView= findViewById(R.id.camera_disconnected);
        disconnectedReasonText= findViewById(R.id.disconnected_reason);
        disconnectedReasonText.setOnClickListener(this);
        tryAgainText= findViewById(R.id.try_connect_again);
        tryAgainText.setOnClickListener(this);
        speakingView= findViewById(R.id.speaking);
        encryptView= findViewById(R.id.video_encrypt_view);
        setPresetText = findViewById(R.id.set_preset);
        setPresetText.setOnClickListener(presetClickListener);
        goPresetText = findViewById(R.id.go_preset);
        goPresetText.setOnClickListener(presetClickListener);
        setOsdText = findViewById(R.id.set_osd);
        setOsdText.setOnClickListener(presetClickListener);
        resetText = findViewById(R.id.reset);
        resetText.setOnClickListener(presetClickListener);
    }

    /**
     * cancel=true aborts the progress task and hides the overlay at once; cancel=false calls
     * complete, leaving the progress task to end the overlay itself. progressTask is the one last
     * created in showConnecting.
     */
    private void stopConnecting(boolean cancel) {
        if (cancel) {
            progressTask.cancel(true);
            connectingView.setVisibility(View.GONE);
        } else {
            progressTask.complete();
        }
    }

    /**
     * The surface gets a 4:3 height of the screen width and a 16:9 width of that height, so it is
     * wider than the screen. Example: widthPixels 1080 gives height 810 and width 1440.
     */
    private void adjustSurfaceSize() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int height = screenWidth * 3 / 4;
        int width = height * 16 / 9;
        surfaceView.getHolder().setFixedSize(width, height);
    }

    /**
     * Each call replaces progressTask with a new task, given 60 and the message to show;
     * stopConnecting only acts on the newest one.
     */
    private void showConnecting(final String message) {
        connectingView.setVisibility(View.VISIBLE);
        connectingAnim.start();
        progressTask = new CloudMachineControlActivityClosure6(this, 60, message);
        progressTask.execute();
    }

    /**
     * 横竖屏显示隐藏控件
     * @param visible
     */
    private void setControlsVisible(boolean visible) {
        // Portrait controls take the given visibility and the full-screen controls take the
        // opposite, so exactly one set shows at a time.
        int visibility = visible ? View.VISIBLE : View.GONE;
        topControl.setVisibility(visibility);
        centerControl.setVisibility(visibility);
        bottomControl.setVisibility(visibility);
        settingButton.setVisibility(visibility);
        visibility = visible ? View.GONE : View.VISIBLE;
        fullRightControl.setVisibility(visibility);
        fullLeftControl.setVisibility(visibility);
        fixBugView.setVisibility(visibility);
    }

    /**
     * Uses the same integer steps as adjustSurfaceSize to get the surface width, then scrolls by
     * half the overflow so the middle of the video is on screen. Example: 1080 gives 1080*3/4*16/9
     * = 1440, so x = (1440 - 1080) / 2 = 180.
     */
    final void scrollVideoToCenter() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int width = screenWidth * 3 / 4 * 16 / 9;
        int x = (width - screenWidth) / 2;
        HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.video_wrap);
        scrollView.scrollTo(x, 0);
    }

    /**
     * On mobile data, a true entry for this device shows the data-usage dialog once and flips the
     * entry to false, so later visits skip it until a non-mobile visit sets it to true again. A
     * null entry on mobile skips the dialog and goes straight to checkFirmware.
     */
    private void checkDeviceOnline() {
        if (NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_MOBILE) {
            Boolean shown = MainActivity.notifiedDeviceCodes.get(deviceInfo.deviceCode);
            if (shown != null && shown) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.setContent(null, null, getString(R.string.yj_machine_control_net_tip));
                confirmDialog.setPositiveButton(getString(R.string.yj_comm_ok), new CloudMachineControlActivityClosure14(this, confirmDialog));
                confirmDialog.setOnDismissListener(new CloudMachineControlActivityClosure15(this));
                confirmDialog.show();
                MainActivity.notifiedDeviceCodes.put(deviceInfo.deviceCode, false);
            } else {
                checkFirmware();
            }
        } else {
            MainActivity.notifiedDeviceCodes.put(deviceInfo.deviceCode, true);
            checkFirmware();
        }
    }

    /**
     * Checks firmware when the device has no entry yet or its entry is true; a false entry
     * suppresses the check.
     */
    final void checkFirmware() {
        Boolean shown = MainActivity.shownDeviceCodes.get(deviceInfo.deviceCode);
        if (shown == null || shown) {
            FirmwareChecker checker = new FirmwareChecker(context);
            checker.check(deviceInfo.deviceCode, new CloudMachineControlActivityClosure16(this));
        }
    }

    /**
     * Must run after initViews because the player draws into surfaceView; it also creates the
     * handler that toggleRecord, onClick and onConfigurationChanged post to.
     */
    private void initPlayer() {
        ddnsAvailable = DeviceUtils.isDdnsAvailable(this, deviceInfo.getDdnsName());
        videoRecorder = new VideoRecorder();
        handler = new Handler();
        player = new CameraPlayer(deviceInfo, surfaceView);
        player.setCallback(this);
    }

    /**
     * Turning sound on is refused while talking; if sound is off and talk is active neither branch
     * runs, yet the statistics events below are still reported.
     */
    private void toggleSound() {
        if (!player.isSoundOn() && !player.isSpeaking()) {
            soundOn = true;
            soundSwitch.setImageResource(R.drawable.yj_machine_control_sound_on);
            fullSoundSwitch.setImageResource(R.drawable.yj_machine_control_full_screen_sound_on);
            player.openSound();
        } else if (player.isSoundOn()) {
            soundOn = false;
            soundSwitch.setImageResource(R.drawable.yj_machine_control_sound_off);
            fullSoundSwitch.setImageResource(R.drawable.yj_machine_control_full_screen_sound_off);
            player.closeSound();
        }
        // Reported on every toggle attempt, whether or not the sound state changed.
        StatEventUtils.report("EH00005");
        EventTracker.onEvent("yj_device_control_sound");
    }

    View.OnTouchListener speakTouchListener = new CloudMachineControlActivityClosure2(this);

    /**
     * Presses within 500 ms of the previous one are ignored, and lastSpeakTime is updated either
     * way, so rapid repeats keep being ignored. Example: previous 700, now 1000 gives 300,
     * skipped, and lastSpeakTime becomes 1000. Sound is closed first so the device's audio is not
     * played back while talking.
     */
    final void startSpeak() {
        long now = System.currentTimeMillis();
        if ((now - lastSpeakTime) > 500) {
            if (player.isSoundOn()) {
                soundOn = false;
                soundSwitch.setImageResource(R.drawable.yj_machine_control_sound_off);
                fullSoundSwitch.setImageResource(R.drawable.yj_machine_control_full_screen_sound_off);
                player.closeSound();
            }
            player.startSpeak();
            speakingView.setVisibility(View.VISIBLE);
        } else {
            Log.w(TAG, "end speak too fast");
        }
        lastSpeakTime = now;
    }

    /**
     * Always reopens sound after talking, even when sound was off before the talk started.
     */
    final void stopSpeak() {
        player.stopSpeak();
        speakingView.setVisibility(View.GONE);
        soundOn = true;
        soundSwitch.setImageResource(R.drawable.yj_machine_control_sound_on);
        fullSoundSwitch.setImageResource(R.drawable.yj_machine_control_full_screen_sound_on);
        player.openSound();
    }

    /**
     * Each new recording gets a fresh VideoRecorder and restarts the one-second counter;
     * bringToFront keeps the counter above the video surface.
     */
    private void toggleRecord() {
        if (!player.isRecording()) {
            videoRecorder = new VideoRecorder();
            timeCountText.setVisibility(View.VISIBLE);
            timeCountText.setText(getString(R.string.yj_monitor_record_start_time_text));
            handler.postDelayed(recordTimerTask, 1000);
            timeCountText.bringToFront();
            tapeSwitch.setImageResource(R.drawable.yj_machine_control_video_tape_on);
            fullScreenTapeButton.setImageResource(R.drawable.yj_machine_control_full_screen_video_tape_on);
            player.startRecord();
            ToastUtils.show(context, getString(R.string.yj_monitor_videotape_start));
        } else {
            stopVideoTape(true);
        }
    }

    /**
     * 停止录像
     * @param finish
     *              为true时提示录像已保存并上报统计
     * @return 是否停止了录像
     */
    private boolean stopVideoTape(boolean finish) {
        boolean stopped = false;
        // The visible counter is also accepted as a sign of recording, so the UI is reset even
        // when the player already reports it is not recording.
        if (player.isRecording() || timeCountText.getVisibility() == View.VISIBLE) {
            timeCountText.setVisibility(View.GONE);
            tapeSwitch.setImageResource(R.drawable.yj_machine_control_video_tape_off);
            fullScreenTapeButton.setImageResource(R.drawable.yj_machine_control_full_screen_video_tape_off);
            handler.removeCallbacks(recordTimerTask);
            player.stopRecord();
            if (finish) {
                ToastUtils.show(context, getString(R.string.yj_monitor_videotape_saved));
                // recordPath is set by onRecordResult. The literal prefix is stripped so that only
                // the file path is passed on; before any successful record result there is no file.
                if (recordPath != null) {
                    EventTracker.scanMediaFile(context, recordPath.replace("录像已保存到", ""));
                }
                StatEventUtils.report("EH00009");
                EventTracker.onEvent("yj_device_control_recording");
            }
            stopped = true;
        }
        return stopped;
    }

    /**
     * The popup layout and anchor follow the current orientation, so portrait and landscape each
     * place it under their own clarity button.
     */
    private void showClarityPopup() {
        View vPopupWindow;
        View parent;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            vPopupWindow = LayoutInflater.from(context).inflate(R.layout.yj_machine_control_clarity_choice_window, null);
            parent = clarityContainer;
        } else {
            vPopupWindow = LayoutInflater.from(context).inflate(R.layout.yj_machine_control_full_screen_clarity_choice_window, null);
            parent = fullClarityContainer;
        }
        // The empty ColorDrawable background together with outside-touchable lets a tap outside
        // the popup dismiss it.
        clarityPopup = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        clarityPopup.setBackgroundDrawable(new ColorDrawable());
        clarityPopup.setOutsideTouchable(true);

        int[] loc = new int[2];
        parent.getLocationInWindow(loc);
        int itemWidth = (int) getResources().getDimension(R.dimen.yj_machine_control_clarity_item_width);
        // Shifts the popup left by half the difference between the item width and the anchor width
        // to centre it. Example: item 200, anchor 120 gives delta_x 40; delta_y is 4/5 of the
        // anchor height in portrait (100 gives 80) and 4/3 in landscape (100 gives 133).
        int delta_x = (itemWidth - parent.getWidth()) / 2;
        int delta_y = orientation == Configuration.ORIENTATION_PORTRAIT ? parent.getHeight()*4/5 : parent.getHeight()*4/3;

        clarityPopup.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, loc[0]-delta_x, loc[1]+delta_y);
        Drawable upArrow = context.getResources().getDrawable(R.drawable.yj_machine_control_triangle_up);
        upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
        // Both labels get the up arrow while the popup is open; the dismiss listener is set right
        // after.
        clarityText.setCompoundDrawables(null, null, upArrow, null);
        fullClarityText.setCompoundDrawables(null, null, upArrow, null);
        clarityPopup.setOnDismissListener(new CloudMachineControlActivityClosure3(this));

        TextView standardText = vPopupWindow.findViewById(R.id.clarity_normal);
        TextView highText = vPopupWindow.findViewById(R.id.clarity_high);
        standardText.setOnClickListener(new CloudMachineControlActivityClosure4(this));
        highText.setOnClickListener(new CloudMachineControlActivityClosure5(this));
    }

    /**
     * Safe to call before any popup was created, since clarityPopup stays null until the first
     * showClarityPopup.
     */
    private void dismissClarityPopup() {
        if (null != clarityPopup) {
            clarityPopup.dismiss();
        }
    }


    private SurfaceHolder.Callback surfaceCallback = new CloudMachineControlActivityClosure13(this);

    private void showDisconnectedDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContent(null, getString(R.string.yj_monitor_camera_disconnected),
                getString(R.string.yj_monitor_camera_disconnected_reason));
        dialog.setPositiveButton(getString(R.string.yj_monitor_camera_reconfig_wifi), new CloudMachineControlActivityClosure7(this, dialog));
        dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new CloudMachineControlActivityClosure8(this, dialog));
        dialog.show();
    }

    /**
     * Only requests landscape; the layout change itself happens in onConfigurationChanged when the
     * rotation arrives.
     */
    private void setLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * In landscape, back returns to portrait instead of leaving; in portrait the recording is
     * saved and the connecting task cancelled before finishing.
     */
    private void handleBack() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            stopVideoTape(true);
            stopConnecting(true);
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDisconnected(String msg) {
        // The overlay is always dismissed, but the stream is only stopped and the disconnected
        // view shown when the message contains one of the three fixed failure substrings; other
        // messages leave playback as is.
        stopConnecting(true);
        if (msg.contains("服务器错误") || msg.contains("失败") || msg.contains("断开")) {
            Log.e(TAG,"连接失败----->");
            stopVideoTape(true);
            player.stop(true);
            disconnectedView.setVisibility(View.VISIBLE);
            disconnectedView.bringToFront();
        }

    }

    @Override
    public void onSwitchResult(boolean ok, String msg) {
        // On success the current definition is applied to the player; on failure the disconnected
        // view replaces the video.
        if (ok) {
            player.setDefinition(definition);
        } else {
            stopConnecting(true);
            ToastUtils.show(this, msg);
            disconnectedView.setVisibility(View.VISIBLE);
            disconnectedView.bringToFront();
        }
    }

    @Override
    public void onInfo(String msg) {
        Log.d("infoMsg-->",msg);
    }

    @Override
    public void onPlayResult(boolean ok, String reason) {
        // Success lets the progress task complete normally; failure cancels it and hides the
        // overlay.
        stopConnecting(!ok);
        if (ok) {
            // Resetting lastPlayTime here starts the 2500 ms snapshot delay and the 4000 ms
            // onPause threshold from this success.
            lastPlayTime = System.currentTimeMillis();
            if (soundOn)
                player.openSound();
            player.setDdnsAvailable(ddnsAvailable);
            EventTracker.onEvent("yj_device_control_play_success");
        } else {
            if (!TextUtils.isEmpty(reason))
                ToastUtils.show(this, reason);
            disconnectedView.setVisibility(View.VISIBLE);
            disconnectedView.bringToFront();
            // Failure tracking sends the device code, the reason or a fixed default when the
            // reason is empty, and whether any network is available.
            Map<String, String> trackProp = new HashMap<String, String>();
            trackProp.put("deviceCode", deviceInfo.deviceCode);
            trackProp.put("failReason", TextUtils.isEmpty(reason) ? "摄像机连接失败" : reason);
            trackProp.put("isNetAvailable", NetworkUtils.isNetworkAvailable(context) ? "true" : "false");
            EventTracker.onEventWithParams("yj_device_control_play_fail", trackProp);
        }
    }

    @Override
    public void onSnapshotResult(boolean ok, String filePath) {
        // Re-enables the snapshot button and removes the timeout that onClick posted.
        snapSwitch.setEnabled(true);
        handler.removeCallbacks(snapTimeout);

        if (ok) {
            // A path inside the screenshot directory is a user snapshot and is added to the media
            // scanner; any other path is stored as the device's preview image, after which the
            // player stops and MainActivity is told over EventBus to refresh.
            if (filePath.contains(AppInitializer.screenshotDir)) {
                ToastUtils.show(context, getString(R.string.yj_monitor_screenshot_saved));
                EventTracker.scanMediaFile(context, filePath.replace("图片已保存到", ""));
                StatEventUtils.report("EH00008");
                EventTracker.onEvent("yj_device_control_screenshot");
            } else {
                DeviceUtils.savePreviewPath(deviceInfo.deviceCode, filePath.replace("图片已保存到", ""));
                player.stop(true);
                EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE_PREVIEW"));
            }
        } else {
            ToastUtils.show(context, filePath);
        }
    }

    @Override
    public void onRecordResult(boolean ok, String filePath) {
        if (ok) {
            // Only a successful result sets recordPath, which stopVideoTape later uses to add the
            // file to the media scanner.
            recordPath = filePath;
        } else {
            ToastUtils.show(context, getString(R.string.yj_monitor_videotape_failed_tip));
            // finish=false resets the recording UI without the saved toast or the statistics
            // events.
            stopVideoTape(false);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View view) {
        Log.e(TAG,"onClick: ------------");
        int id = view.getId();
        if (id == R.id.back_btn) {
            handleBack();
        } else if (id == R.id.setting_btn) {
            // Leaving for settings, messages or history saves any running recording first; the
            // null check covers clicks before initPlayer has run.
            if (player != null)
                stopVideoTape(true);
            DeviceSettingActivity.start(this, deviceInfo);
        } else if (id == R.id.disconnected_reason) {
            showDisconnectedDialog();
        } else if (id == R.id.try_connect_again) {
            // The overlay is shown before the player restarts so the progress task exists when the
            // player's callbacks call stopConnecting.
            showConnecting(getString(R.string.yj_monitor_connecting));
            disconnectedView.setVisibility(View.GONE);
            if (player != null)
                player.start();
            EventTracker.onEvent("yj_device_control_play_reconnect");
        } else if (id == R.id.full_screen) {
            setLandscape();
        } else if (id == R.id.to_alerm_message) {
            if (player != null) {
                stopVideoTape(true);
            }
            MessageActivity.start(this, deviceInfo.deviceCode, deviceInfo.cameraNickName, deviceInfo.shareFlag);
        } else if (id == R.id.to_history_video) {
            if (player != null) {
                stopVideoTape(true);
            }
            CloudHistoryVideoListActivity.start(this, deviceInfo);
            EventTracker.onEvent("yj_device_control_history");
        } else if (player != null && player.isPlaying()) {
            if (id == R.id.clarity_switch || id == R.id.full_screen_clarity_switch) {
                showClarityPopup();
            } else if (id == R.id.sound_switch || id == R.id.full_screen_sound_switch) {
                toggleSound();
            } else if (id == R.id.snap_swicth || id == R.id.full_screen_snap_swicth) {
                // The button stays disabled until onSnapshotResult or the 4000 ms timeout. Within
                // 2500 ms of the last successful play a task is posted 1500 ms later instead of
                // calling snapshot now.
                snapSwitch.setEnabled(false);
                handler.postDelayed(snapTimeout, 4000);
                if ((System.currentTimeMillis() - lastPlayTime) < 2500) {
                    handler.postDelayed(new CloudMachineControlActivityClosure17(this), 1500);
                } else {
                    player.snapshot();
                }

            } else if (id == R.id.tape_swicth || id == R.id.full_screen_tape_swicth) {
                toggleRecord();
            }
        } else {
            ToastUtils.show(context, getString(R.string.yj_monitor_operate_failed));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar and sizes the surface to the full display; portrait
        // restores the 16:9 surface and posts a task 50 ms later.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            surfaceView.getHolder().setFixedSize(dm.widthPixels, dm.heightPixels);
            setControlsVisible(false);
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            adjustSurfaceSize();
            setControlsVisible(true);
            handler.postDelayed(new CloudMachineControlActivityClosure9(this), 50);
        }
        // The popup is anchored to the container of the old orientation, so it is closed on every
        // rotation.
        dismissClarityPopup();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_cloud_machine_control);
        NetworkUtils.setStatusBarColor(this, getResources().getColor(R.color.yj_black));
        context = this;

        // A restored state replaces the static deviceInfo, which may have been cleared while the
        // activity was away; every call below relies on deviceInfo not being null.
        if (savedInstanceState != null) {
            deviceInfo = (DeviceInfo) savedInstanceState.getSerializable("deviceInfo");
        }
        definition = DeviceUtils.isStandardDefinition(deviceInfo.deviceCode) ? 1 : 0;
        callbackHolder = new DeviceCallbackHolder(context);
        Log.d(TAG, deviceInfo.toString());
        // initViews has to come after definition is set and before initPlayer, which needs
        // surfaceView.
        initViews();
        checkDeviceOnline();
        initPlayer();

        adjustSurfaceSize();
        StatEventUtils.report("EH00003");
    }

    @Override
    protected void onDestroy() {
        // Removing every callback and message with a null token stops the record counter, snapshot
        // timeout and deferred tasks from running after destroy.
        stopConnecting(true);
        if (player != null) {
            player.release();
        }
        handler.removeCallbacksAndMessages(null);
        deviceInfo = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recording stops without the saved toast and talk ends before the player stops. If more
        // than 4000 ms have passed since the last successful play the player stops with a preview;
        // otherwise it simply stops.
        if (player != null) {
            stopVideoTape(false);
            if (player.isSpeaking()) {
                stopSpeak();
            }
            if ((System.currentTimeMillis() - lastPlayTime) > 4000)
                player.stopWithPreview();
            else
                player.stop(true);
        }
        // Cancelled after the player work so no connecting overlay stays up while the activity is
        // paused.
        stopConnecting(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        deviceInfo = (DeviceInfo) savedInstanceState.getSerializable("deviceInfo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DDNS availability is read again on each resume, because it may have changed while the
        // activity was in the background.
        ddnsAvailable = DeviceUtils.isDdnsAvailable(this, deviceInfo.getDdnsName());
        // Playback restarts on resume unless the encrypted-video view is showing; the disconnected
        // and speaking views are hidden first.
        if (encryptView.getVisibility() != View.VISIBLE) {
            showConnecting(getString(R.string.yj_monitor_connecting));
            disconnectedView.setVisibility(View.GONE);
            speakingView.setVisibility(View.GONE);
            if (player != null) {
                player.start();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate and onRestoreInstanceState read.
        outState.putSerializable("deviceInfo", deviceInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // When not playing, the touch is consumed with a toast and no move command is sent.
        if (player == null || !player.isPlaying()) {
            ToastUtils.show(context, getString(R.string.yj_monitor_operate_failed));
            return true;
        }

        int id = view.getId();
        // A press starts a continuous move in the button's direction and release stops it, so the
        // camera turns for as long as the button is held.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 方向：0上 1下 2左 3右
                if (id == R.id.yj_cloud_turn_down || id == R.id.yj_full_screen_cloud_turn_down) {
                    player.move(1);
                } else if (id == R.id.yj_cloud_turn_left || id == R.id.yj_full_screen_cloud_turn_left) {
                    player.move(2);
                } else if (id == R.id.yj_cloud_turn_right || id == R.id.yj_full_screen_cloud_turn_right) {
                    player.move(3);
                } else if (id == R.id.yj_cloud_turn_top || id == R.id.yj_full_screen_cloud_turn_top) {
                    player.move(0);
                }
                break;
            case MotionEvent.ACTION_UP:
                player.stopMove();
                StatEventUtils.report("EH00007");
                EventTracker.onEvent("yj_device_control_move");
                break;
        }
        // Returning false lets the button still handle the touch itself, such as showing its
        // pressed state.
        return false;
    }
}
