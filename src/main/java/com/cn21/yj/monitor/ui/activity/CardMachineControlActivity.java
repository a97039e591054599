/*
 * Runs a live camera screen that connects to one device, plays its stream on a SurfaceView and
 * offers sound, push-to-talk, snapshots, recording with a running mm:ss counter, a definition
 * switch, full-screen landscape and a horizontal strip of today's cloud videos. onCreate builds
 * the views, checks the network and creates the player, and surfaceCreated hands the surface to
 * that player. onResume then shows a countdown overlay and reconnects. Player callbacks drive the
 * rest: onConnectResult starts play at the current definition and onPlayResult hides or fails the
 * overlay. The device comes from a static field set by start() and cleared in onDestroy, and one
 * Handler created in initPlayer carries every delayed action.
 */
package com.cn21.yj.monitor.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.ConfirmDialog;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.StatEventUtils;
import com.cn21.yj.app.utils.AppInitializer;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.cloud.service.CloudPackageChecker;
import com.cn21.yj.cloud.logic.CloudVideoLoader;
import com.cn21.yj.cloud.ui.activity.CloudHistoryVideoListActivity;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.logic.DeviceCallbackHolder;
import com.cn21.yj.device.service.DeviceUtils;
import com.cn21.yj.device.logic.FirmwareChecker;
import com.cn21.yj.device.ui.activity.DeviceSettingActivity;
import com.cn21.yj.device.ui.activity.MainActivity;
import com.cn21.yj.device.ui.activity.MessageActivity;
import com.cn21.yj.cloud.adapter.CloudVideoAdapter;
import com.cn21.yj.cloud.model.CloudVideo;
import com.cn21.yj.monitor.logic.CameraPlayer;
import com.cn21.yj.monitor.task.ProgressTask;
import com.cn21.yj.monitor.logic.VideoRecorder;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the click listener for most buttons and as the CameraPlayer event listener, so
 * connect, play, snapshot and record results all arrive here.
 */
public class CardMachineControlActivity extends BaseActivity2 implements View.OnClickListener, CameraPlayer.PlayerEventListener {
    private static final String TAG = CardMachineControlActivity.class.getSimpleName();

    private ImageView backButton;
    private ImageView settingButton;
    private SurfaceView videoSurface;
    private View topControl;
    private View centerControl;
    private View bottomControl;
    private View fullScreenRightControl;

    private ImageButton soundButton;
    private ImageButton speakButton;
    ImageButton snapButton;
    private ImageButton tapeButton;
    private ImageButton fullScreenSoundButton;
    private ImageButton fullScreenSpeakButton;
    private ImageButton fullScreenSnapButton;
    private ImageButton fullScreenTapeButton;
    private View clarityLayout;
    private View fullScreenClarityLayout;
    TextView clarityText;
    TextView fullScreenClarityText;
    private TextView setOsdText;
    private TextView resetText;

    ImageView emptyViewImage;
    ImageView emptyViewButton;
    TextView emptyViewText;
    private View videoEncryptView;
    private View disconnectedView;
    private TextView disconnectedReasonText;
    private TextView tryConnectAgainText;
    TextView recordTimeText;
    View speakingView;
    View connectingView;
    TextView connectingText;
    View cloudVideoLoadingView;
    View cloudVideoEmptyView;
    RecyclerView cloudVideoRecycler;
    CloudVideoAdapter cloudVideoAdapter;

    /**
     * Set on the surface's first creation once the holder has been handed to the player; later
     * surface creations skip re-attaching unless pendingText is set.
     */
    boolean isInitialized = false;
    Context context;
    /**
     * Static so that start() can pass the device before the activity exists; onCreate falls back
     * to the intent extra when it is null, and onDestroy clears it.
     */
    static DeviceInfo deviceInfo;
    DeviceCallbackHolder deviceConfigHelper;
    /**
     * Updated only in onConfigurationChanged; it decides whether back leaves the screen or just
     * returns to portrait, and which clarity popup layout is shown.
     */
    private int screenMode = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Passed to player.play on every successful connect and saved per device by the clarity popup
     * items.
     */
    int definition = 0; // 1：标清，0：高清
    CameraPlayer player;
    PopupWindow clarityPopup;
    /**
     * Replaced by each startConnecting call; setConnectingActive acts on whichever task was
     * started last.
     */
    ProgressTask connectTask;
    AnimationDrawable connectingAnim;
    /**
     * Created in initPlayer, and onDestroy clears all of its pending callbacks, so delayed
     * snapshots, record ticks and snap timeouts stop with the activity.
     */
    Handler handler;
    /**
     * Holds the raw message, prefix included, from a successful onRecordResult; stopRecording
     * strips the prefix to get the file path.
     */
    String recordPath; // 录像保存提示，停止录像时从中取出文件路径
    /**
     * When non-null at surface creation, the player is re-attached even after initialization, and
     * the text is shown once and then cleared.
     */
    String pendingText; // surface 创建后显示的连接提示
    /**
     * Refreshed in onCreate and onResume, and handed to the player through setDdnsMode after each
     * successful play.
     */
    private boolean isDdnsReachable = false;
    /**
     * onResume compares this with deviceInfo.cloudActiveStatus so that an activation made
     * elsewhere triggers exactly one list load.
     */
    private boolean cloudActive = false; // 当前是否已开通卡包
    CloudVideoLoader cloudVideoLoader;
    VideoRecorder recorder;

    /**
     * Count handed to ProgressTask; each progress tick shows the connecting text followed by the
     * counter in parentheses.
     */
    private static final int MAX_PLAY_TIMEOUT = 60;
    /**
     * Starts at construction time and is reset on each successful play; onPause compares it with
     * 4000 ms and snapshots compare it with 2500 ms.
     */
    private long lastPlayTime = System.currentTimeMillis();
    /**
     * Time of the last press on a speak button, used to ignore presses that arrive less than 500
     * ms apart.
     */
    private long lastSpeakTime = 0;

    /**
     * The user's sound choice, kept apart from the player so that onPlayResult can turn sound back
     * on after every reconnect.
     */
    private boolean soundOn = false;


    /**
     * Stores the device both in the static field and as a serializable extra, so onCreate can
     * still recover it when the static was cleared.
     */
    public static void start(Context context, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, CardMachineControlActivity.class);
        CardMachineControlActivity.deviceInfo = deviceInfo;
        intent.putExtra("deviceInfo", deviceInfo);
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calls super first, then hands the result to PermissionUtils, which handles the
        // permission requests made for this screen.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate, so onCreate itself has to recover the device from the
        // intent extra; this then overwrites it with the saved copy.
        super.onRestoreInstanceState(savedInstanceState);
        deviceInfo = (DeviceInfo) savedInstanceState.getSerializable("deviceInfo");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same "deviceInfo" key that onRestoreInstanceState reads back.
        outState.putSerializable("deviceInfo", deviceInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops recording without the saved toast and ends any talk session before the stream is
        // paused or stopped.
        if (player != null) {
            stopRecording(false);
            if (player.isSpeaking()) {
                restoreSound();
            }

            // A stream that has played for more than 4000 ms is only paused, while a newer one is
            // fully stopped. Example: 5000 ms after a successful play the call is pause(); 1000 ms
            // after it the call is stopPlay(true).
            if (System.currentTimeMillis() - lastPlayTime > 4000L) {
                player.pause();
            } else {
                player.stopPlay(true);
            }
        }

        // Cancels the countdown and hides the connecting overlay so neither stays active while the
        // screen is in the background.
        setConnectingActive(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        isDdnsReachable = DeviceUtils.isDdnsAvailable(this, deviceInfo.getDdnsName());

        // Example: the package was opened from another screen, so cloudActive is false and the
        // status is 1; the list loads and the flag flips, and the next resume skips this block.
        if (!cloudActive && deviceInfo.cloudActiveStatus == 1) {
            // 云视频卡包
            cloudVideoEmptyView.setVisibility(View.GONE);
            cloudVideoLoadingView.setVisibility(View.VISIBLE);
            cloudActive = true;
            loadCloudVideos();
        }

        // Reconnecting is skipped while the encryption view is showing. Otherwise the countdown is
        // shown first and stale disconnected and speaking overlays are hidden, then the player
        // reconnects.
        if (videoEncryptView.getVisibility() != View.VISIBLE) {
            startConnecting(getString(R.string.yj_monitor_connecting));
            disconnectedView.setVisibility(View.GONE);
            speakingView.setVisibility(View.GONE);

            if (this.player != null) {
                player.reconnect();
            }
        }

    }

    /**
     * The call order matters. initViews must run before initPlayer because the player needs the
     * SurfaceView, and cloudVideoLoader must exist before loadCloudVideos because the active
     * branch uses it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_card_machine_control);

        // Status bar is painted black to match the video area.
        NetworkUtils.setStatusBarColor(this, getResources().getColor(R.color.yj_black));

        context = this;

        // 进程被回收后静态字段为空，从启动参数中恢复
        if (deviceInfo == null) {
            deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        }

        /**
         * 清晰度 (1:标清, 0:高清)
         */
        definition = DeviceUtils.isStandardDefinition(deviceInfo.deviceCode)
                ? 1
                : 0;

        // Built with this activity as its context.
        deviceConfigHelper = new DeviceCallbackHolder(context);
        // Mirrors the current status so that the onResume check right after creation does not
        // start a second list load.
        cloudActive = deviceInfo.cloudActiveStatus == 1;

        Log.d(TAG, deviceInfo.toString());

        initViews();
        // Runs before the player is built and may show a one-time network dialog, which defers the
        // device state query until the dialog is dismissed.
        checkNetworkAndDevice();
        initPlayer();
        // Applies the portrait surface size at once, because onConfigurationChanged only runs on
        // later rotations.
        adjustVideoSize();

        cloudVideoLoader = new CloudVideoLoader(context);
        loadCloudVideos();

        // Reports a statistics event each time the screen opens.
        StatEventUtils.report("EH00003");
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown and hides the overlay before the player is released.
        setConnectingActive(true);
        if (player != null) {
            player.release();
        }
        // Passing null removes every pending runnable and message, so nothing posted earlier can
        // touch the released player or views.
        handler.removeCallbacksAndMessages(null);
        // Cleared so that the next launch uses the device passed by start() or the intent, not
        // this one.
        deviceInfo = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Goes through exitScreen, so in landscape back first returns to portrait instead of
        // closing.
        exitScreen();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape stretches the surface to the full display and swaps the portrait controls for
        // the full-screen right column; portrait restores the 16:9 size, shows the toolbars and
        // re-centres the scroll.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenMode = Configuration.ORIENTATION_LANDSCAPE;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            DisplayMetrics dm2 = getResources().getDisplayMetrics();
            // Fixed to the display size, unlike portrait, where adjustVideoSize makes the surface
            // wider than the screen.
            videoSurface.getHolder().setFixedSize(dm2.widthPixels, dm2.heightPixels);
            setControlsVisible(false);
        } else {
            screenMode = Configuration.ORIENTATION_PORTRAIT;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 调整视频尺寸
            adjustVideoSize();

            // 显示工具栏
            setControlsVisible(true);

            // 延迟居中
            handler.postDelayed(new Runnable() {
                // Runs 50 ms later, after the layout has been measured at the new size, because
                // scrolling the view before then would use the old width.
                public void run() {
                    centerVideoScroll();
                }
            }, 50);
        }
        // Any open clarity popup is closed because it was placed for the layout before rotation.
        dismissClarityMenu();
    }

    /**
     * Both the portrait and the full-screen buttons share the same click listener and the same
     * speak touch listener, so each pair behaves the same way.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        settingButton = (ImageView) findViewById(R.id.setting_btn);
        settingButton.setOnClickListener(this);
        videoSurface = (SurfaceView) findViewById(R.id.yj_cloud_video);
        videoSurface.getHolder().addCallback(surfaceCallback);

        topControl = findViewById(R.id.top_control);
        centerControl = findViewById(R.id.center_control);
        bottomControl = findViewById(R.id.bottom_control);
        fullScreenRightControl = findViewById(R.id.full_screen_right_control);

        soundButton = (ImageButton) findViewById(R.id.sound_switch);
        soundButton.setOnClickListener(this);
        speakButton = (ImageButton) findViewById(R.id.speak_switch);
        // Speak uses a touch listener rather than a click listener: pressing starts talking and
        // releasing ends it.
        speakButton.setOnTouchListener(speakTouchListener);
        findViewById(R.id.full_screen).setOnClickListener(this);
        findViewById(R.id.to_alerm_message).setOnClickListener(this);
        findViewById(R.id.to_history_video).setOnClickListener(this);

        snapButton = (ImageButton) findViewById(R.id.snap_swicth);
        snapButton.setOnClickListener(this);
        tapeButton = (ImageButton) findViewById(R.id.tape_swicth);
        tapeButton.setOnClickListener(this);
        clarityLayout = findViewById(R.id.clarity_switch);
        clarityLayout.setOnClickListener(this);
        clarityText = (TextView) findViewById(R.id.clarity_text);

        fullScreenClarityLayout = findViewById(R.id.full_screen_clarity_switch);
        fullScreenClarityLayout.setOnClickListener(this);
        fullScreenClarityText = (TextView) findViewById(R.id.full_screen_clarity_text);
        fullScreenSoundButton = (ImageButton) findViewById(R.id.full_screen_sound_switch);
        fullScreenSoundButton.setOnClickListener(this);
        fullScreenSpeakButton = (ImageButton) findViewById(R.id.full_screen_speak_switch);
        fullScreenSpeakButton.setOnTouchListener(speakTouchListener);
        fullScreenSnapButton = (ImageButton) findViewById(R.id.full_screen_snap_swicth);
        fullScreenSnapButton.setOnClickListener(this);
        fullScreenTapeButton = (ImageButton) findViewById(R.id.full_screen_tape_swicth);
        fullScreenTapeButton.setOnClickListener(this);

        // Both labels start from the stored definition so that either layout shows the same
        // choice.
        clarityText.setText(definition == 1
                ? R.string.yj_monitor_definition_standard
                : R.string.yj_monitor_definition_high);
        fullScreenClarityText.setText(definition == 1
                ? R.string.yj_monitor_definition_standard
                : R.string.yj_monitor_definition_high);

        recordTimeText = (TextView) findViewById(R.id.timeCount);
        recordTimeText.setVisibility(View.GONE);

        disconnectedView = findViewById(R.id.camera_disconnected);
        disconnectedReasonText = (TextView) findViewById(R.id.disconnected_reason);
        disconnectedReasonText.setOnClickListener(this);
        tryConnectAgainText = (TextView) findViewById(R.id.try_connect_again);
        tryConnectAgainText.setOnClickListener(this);
        speakingView = findViewById(R.id.speaking);
        connectingView = findViewById(R.id.connecting_view);
        connectingText = (TextView) findViewById(R.id.connecting_text);
        ImageView anim = (ImageView) findViewById(R.id.connecting_anim);
        // The cast requires the connecting image's drawable, as set in the layout, to be an
        // AnimationDrawable.
        connectingAnim = (AnimationDrawable) anim.getDrawable();

        videoEncryptView = findViewById(R.id.video_encrypt_view);

        cloudVideoRecycler = (RecyclerView) findViewById(R.id.cloud_video_rv);
        // The adapter starts with no videos; cloudListener fills it once the list has loaded.
        cloudVideoAdapter = new CloudVideoAdapter(this, null);
        cloudVideoAdapter.setListener(adapterListener);
        cloudVideoRecycler.setAdapter(cloudVideoAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cloudVideoRecycler.setLayoutManager(layoutManager);
        cloudVideoLoadingView = findViewById(R.id.cloud_video_loading_view);
        cloudVideoEmptyView = findViewById(R.id.cloud_video_empty_view);
        emptyViewImage = (ImageView) findViewById(R.id.empty_view_img);
        emptyViewText = (TextView) findViewById(R.id.empty_view_text);
        emptyViewButton = (ImageView) findViewById(R.id.empty_view_btn);

        setOsdText = (TextView) findViewById(R.id.set_osd);
        // OSD and reset use a separate listener that only needs a player, not a playing stream.
        setOsdText.setOnClickListener(settingClickListener);
        resetText = (TextView) findViewById(R.id.reset);
        resetText.setOnClickListener(settingClickListener);
    }

    /**
     * true cancels the countdown and hides the overlay; false calls complete() on the task.
     * onPlayResult passes !success, so success completes the task and failure cancels it and hides
     * the overlay.
     */
    private void setConnectingActive(boolean active) {
        if (active) {
            connectTask.cancel(true);
            connectingView.setVisibility(View.GONE);
        } else {
            connectTask.complete();
        }
    }

    private void adjustVideoSize() {
        // Height is three quarters of the screen width and width is 16:9 of that height, so the
        // surface is wider than the screen. Example: 1080 px gives height 810 and width 1440, and
        // the extra 360 px can be scrolled inside the HorizontalScrollView.
        int height = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        int width = height * 16 / 9;
        videoSurface.getHolder().setFixedSize(width, height);
    }

    /**
     * Each call replaces connectTask with a new countdown. Example: text "Connecting" and a tick
     * of 42 show "Connecting (42)".
     */
    private void startConnecting(final String text) {
        connectingView.setVisibility(View.VISIBLE);
        connectingAnim.start();

        connectTask = new ProgressTask(MAX_PLAY_TIMEOUT) {
            @Override
            protected void onProgressUpdate(Integer... counter) {
                String msg = text + " (" + counter[0] + ")";
                connectingText.setText(msg);
            }
        };
        connectTask.execute();
    }

    private void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        topControl.setVisibility(visibility);
        centerControl.setVisibility(visibility);
        bottomControl.setVisibility(visibility);
        settingButton.setVisibility(visibility);

        // The full-screen right column is always the opposite of the portrait controls.
        fullScreenRightControl.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    final void centerVideoScroll() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Scrolls by half of the overflow that adjustVideoSize creates, with the same integer
        // order. Example: 1080 px gives 1080*3/4=810, then 810*16/9=1440, then (1440-1080)/2=180.
        int x = (width * 3 / 4 * 16 / 9 - width) / 2;
        HorizontalScrollView videoWrap = (HorizontalScrollView) findViewById(R.id.video_wrap);
        videoWrap.scrollTo(x, 0);
    }

    /**
     * The reminder shows only when NetworkUtils.getNetworkType returns 0 and this device's
     * notifiedDeviceCodes entry is true; the entry is then set to false, so it shows once until
     * another network type stores true again.
     */
    private void checkNetworkAndDevice() {
        if (NetworkUtils.getNetworkType(context) == 0) {
            Boolean status = MainActivity.notifiedDeviceCodes.get(deviceInfo.deviceCode);
            if (status != null && status) {
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setContent(null, null, getString(R.string.yj_machine_control_net_tip));
                dialog.setPositiveButton(getString(R.string.yj_comm_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The device state query waits until the reminder is closed.
                        checkDeviceOnline();
                    }
                });
                dialog.show();
                // Cleared so the reminder is not shown again for this device until another network
                // type resets the entry.
                MainActivity.notifiedDeviceCodes.put(deviceInfo.deviceCode, false);
                return;
            }

        } else {
            // Any non-zero network type re-arms the reminder for this device.
            MainActivity.notifiedDeviceCodes.put(deviceInfo.deviceCode, true);
        }

        checkDeviceOnline();
    }

    final void checkDeviceOnline() {
        // 不需要再查询
        Boolean result = MainActivity.shownDeviceCodes.get(deviceInfo.deviceCode);
        if (result != null && !result) {
            return;
        }

        FirmwareChecker checker = new FirmwareChecker(context);
        checker.queryDeviceState(deviceInfo.deviceCode, new FirmwareChecker.Callback() {
            @Override
            public void onResult(boolean success, String errorText) {
            }
        });
    }

    private void initPlayer() {
        // Computed here as well as in onResume, because the player's first play can finish before
        // onResume runs again.
        isDdnsReachable = DeviceUtils.isDdnsAvailable(this, deviceInfo.getDdnsName());
        // The player is bound to the view now, but it gets the SurfaceHolder only in
        // surfaceCreated.
        player = new CameraPlayer(deviceInfo, videoSurface);
        player.setEventListener(this);

        // The handler is created here, so any code that posts to it has to run after initPlayer.
        handler = new Handler();
    }

    final void loadCloudVideos() {
        // When the package is not active yet, the list is hidden and the package status is
        // checked; when it is active, today's list is loaded, or the network error path runs if
        // there is no network.
        if (deviceInfo.cloudActiveStatus != 1) {
            cloudVideoRecycler.setVisibility(View.GONE);

            CloudPackageChecker checker = new CloudPackageChecker(context);
            checker.checkStatus(false, new CloudPackageChecker.Callback() {
                @Override
                public void onResult(boolean success, boolean active) {
                    if (success && active) {
                        // 已开通卡包
                        cloudActive = true;
                        // Recording status 1 makes the recursive call below take the loading
                        // branch, so it does not loop.
                        deviceInfo.cloudActiveStatus = 1;
                        cloudVideoEmptyView.setVisibility(View.GONE);
                        cloudVideoLoadingView.setVisibility(View.VISIBLE);
                        loadCloudVideos();
                    } else {
                        // 开通卡包
                        emptyViewImage.setImageResource(R.drawable.yj_cloudvideo_open);
                        emptyViewText.setText(getString(R.string.yj_cloudvideo_open_text));
                        emptyViewButton.setImageResource(R.drawable.yj_cloudvideo_open_button);
                        cloudVideoEmptyView.setVisibility(View.VISIBLE);
                        cloudVideoLoadingView.setVisibility(View.GONE);
                    }
                }
            });

        } else {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // Reuses the list error path so that the empty view, message and retry button look
                // the same as after a failed load.
                cloudListener.onVideoListError(getString(R.string.yj_comm_network_error));
            } else {
                // Locale.CHINA keeps the yyyyMMdd day string in the same digits and format
                // whatever the device locale is.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                String today = sdf.format(new Date());
                cloudVideoLoader.loadVideoList(cloudListener, deviceInfo.deviceCode, today, 1, 10, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A request code of 1 returning RESULT_OK is taken to mean that the package has been
        // opened, so the status is marked active and today's list is loaded.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            cloudVideoEmptyView.setVisibility(View.GONE);
            cloudVideoLoadingView.setVisibility(View.VISIBLE);

            deviceInfo.cloudActiveStatus = 1;
            cloudActive = true;
            loadCloudVideos();
        }
    }

    @Override
    public void onClick(View v) {
        // Navigation and reconnect ids work in any player state; the remaining ids need a playing
        // stream.
        int id = v.getId();
        if (id == R.id.back_btn) {
            exitScreen();
        } else if (id == R.id.setting_btn) {
            if (player != null) {
                // A recording in progress is stopped and saved before leaving the screen, so it
                // does not keep running behind the next activity.
                stopRecording(true);
            }
            DeviceSettingActivity.start(this, deviceInfo);
        } else if (id == R.id.disconnected_reason) {
            showDisconnectedDialog();
        } else if (id == R.id.try_connect_again) {
            // Restarts the countdown and hides the disconnected overlay before asking the player
            // to reconnect.
            startConnecting(getString(R.string.yj_monitor_connecting));
            disconnectedView.setVisibility(View.GONE);
            if (player != null) {
                player.reconnect(); // 重新连接
            }

            EventTracker.onEvent("yj_device_control_play_reconnect");
        } else if (id == R.id.full_screen) {
            // Only requests landscape; the layout change happens in onConfigurationChanged.
            setLandscape();
        } else if (id == R.id.to_alerm_message) {
            if (player != null) {
                stopRecording(true);
            }
            MessageActivity.start(this, deviceInfo.deviceCode, deviceInfo.cameraNickName, deviceInfo.shareFlag);
        } else if (id == R.id.to_history_video) {
            if (player != null) {
                stopRecording(true);
            }
            CloudHistoryVideoListActivity.start(this, deviceInfo);

            EventTracker.onEvent("yj_device_control_history");
        } else {
            // 播放器操作
            if (player == null || !player.isPlaying()) {
                ToastUtils.show(context, getString(R.string.yj_monitor_operate_failed));
                return;
            }

            if (id == R.id.sound_switch || id == R.id.full_screen_sound_switch) {
                toggleSound();
            } else if (id == R.id.snap_swicth || id == R.id.full_screen_snap_swicth) {
                // 截图，刚开始播放时延迟执行
                snapButton.setEnabled(false);
                handler.postDelayed(snapTimeoutRunnable, 4000L);
                if (System.currentTimeMillis() - lastPlayTime < 2500L) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            player.snapshot();
                        }
                    }, 1500L);
                } else {
                    player.snapshot();
                }
            } else if (id == R.id.tape_swicth || id == R.id.full_screen_tape_swicth) {
                toggleRecording();
            } else if (id == R.id.clarity_switch || id == R.id.full_screen_clarity_switch) {
                showClarityMenu();
            }
        }
    }

    @Override
    public void onConnectResult(boolean success, String msg) {
        // On success, play starts at the current definition; on failure, the countdown stops and
        // the disconnected overlay is brought above the video.
        if (success) {
            player.play(definition);
        } else {
            setConnectingActive(true);
            ToastUtils.show(this, msg);
            disconnectedView.setVisibility(View.VISIBLE);
            disconnectedView.bringToFront();
        }
    }

    @Override
    public void onError(String msg) {
        // The countdown always stops. Only messages containing 服务器错误 (server error), 失败 (failed)
        // or 断开 (disconnected) also stop recording, stop play and show the disconnected overlay.
        setConnectingActive(true);
        if (msg.contains("服务器错误") || msg.contains("失败") || msg.contains("断开")) {
            Log.e(TAG, "连接失败----->");
            stopRecording(true);
            player.stopPlay(true);

            disconnectedView.setVisibility(View.VISIBLE);
            disconnectedView.bringToFront();
        }
    }

    @Override
    public void onInfo(String msg) {
        // Info messages are only logged.
        Log.d("infoMsg-->", msg);
    }

    @Override
    public void onPlayResult(boolean success, String msg) {
        // Success completes the countdown; failure cancels it and hides the overlay.
        setConnectingActive(!success);

        if (success) {
            lastPlayTime = System.currentTimeMillis();
            // Reapplies the user's sound choice because a new stream starts muted on the player
            // side.
            if (soundOn) { // 恢复声音
                player.openSound();
            }
            player.setDdnsMode(isDdnsReachable);

            EventTracker.onEvent("yj_device_control_play_success");
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(this, msg);
            }
            disconnectedView.setVisibility(View.VISIBLE);
            disconnectedView.bringToFront();

            Map<String, String> eventDataMap = new HashMap<>();
            eventDataMap.put("deviceCode", deviceInfo.deviceCode);
            // An empty message is reported as 摄像机连接失败 (camera connection failed), along with the
            // device code and whether the network was available.
            eventDataMap.put("failReason", TextUtils.isEmpty(msg) ? "摄像机连接失败" : msg);
            eventDataMap.put("isNetAvailable", NetworkUtils.isNetworkAvailable(context) ? "true" : "false");
            EventTracker.onEventWithParams("yj_device_control_play_fail", eventDataMap);
        }
    }

    @Override
    public void onSnapshotResult(boolean success, String msg) {
        Log.v(TAG, "snap msg" + msg);
        // Re-enables the button and cancels the 4000 ms timeout, whatever the outcome.
        snapButton.setEnabled(true);
        handler.removeCallbacks(snapTimeoutRunnable);
        if (success) {
            // A path inside the screenshot directory counts as a user snapshot; any other path
            // counts as a preview image for this device, which stops play and posts an EventBus
            // update for the preview.
            if (msg.contains(AppInitializer.screenshotDir)) {
                ToastUtils.show(context, getString(R.string.yj_monitor_screenshot_saved));

                // The message is 图片已保存到 (image saved to) followed by the path, so removing that
                // prefix leaves the file path for the media scan.
                String path = msg.replace("图片已保存到", "");
                EventTracker.scanMediaFile(context, path);
                StatEventUtils.report("EH00008");
                EventTracker.onEvent("yj_device_control_screenshot");
            } else {
                String path = msg.replace("图片已保存到", "");
                DeviceUtils.savePreviewPath(deviceInfo.deviceCode, path);
                // After the preview is saved the stream is stopped, and the EventBus message asks
                // the device list to refresh its preview.
                player.stopPlay(true);
                // 通知更新
                EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE_PREVIEW"));
            }
        } else {
            ToastUtils.show(context, msg);
        }
    }

    @Override
    public void onRecordResult(boolean success, String msg) {
        // The message is kept whole; stopRecording strips its prefix when the recording is saved.
        if (success) {
            this.recordPath = msg;
        } else {
            ToastUtils.show(context, getString(R.string.yj_monitor_videotape_failed_tip));
            // A failed start resets the timer and icons without the saved toast or media scan.
            stopRecording(false);
        }
    }

    /**
     * 启用或禁用播放控制按钮
     */
    CameraPlayer.ControlCallback playerListener = new CameraPlayer.ControlCallback() {
        @Override
        public void onControlEnabled() {
            // The portrait and full-screen sets change together; the speak buttons and clarity
            // switches are left as they are.
            soundButton.setEnabled(true);
            snapButton.setEnabled(true);
            tapeButton.setEnabled(true);
            fullScreenSoundButton.setEnabled(true);
            fullScreenSnapButton.setEnabled(true);
            fullScreenTapeButton.setEnabled(true);
        }

        @Override
        public void onControlDisabled() {
            soundButton.setEnabled(false);
            snapButton.setEnabled(false);
            tapeButton.setEnabled(false);
            fullScreenSoundButton.setEnabled(false);
            fullScreenSnapButton.setEnabled(false);
            fullScreenTapeButton.setEnabled(false);
        }
    };

    private void toggleSound() {
        // Sound opens only when it is off and no talk is active, and closes when it is on. While
        // talking with sound off, nothing changes, but the statistics are still reported.
        if (!player.isSoundOn() && !player.isSpeaking()) {
            soundOn = true;
            soundButton.setImageResource(R.drawable.yj_machine_control_sound_on);
            fullScreenSoundButton.setImageResource(R.drawable.yj_machine_control_full_screen_sound_on);
            player.openSound();
        } else if (player.isSoundOn()) {
            soundOn = false;
            soundButton.setImageResource(R.drawable.yj_machine_control_sound_off);
            fullScreenSoundButton.setImageResource(R.drawable.yj_machine_control_full_screen_sound_off);
            player.closeSound();
        }

        StatEventUtils.report("EH00005");
        EventTracker.onEvent("yj_device_control_sound");
    }

    final void endSpeak() {
        long time = System.currentTimeMillis();
        // Presses less than 500 ms after the previous one are ignored. lastSpeakTime moves on
        // every press, so with presses at 300 and 700 ms the second is also rejected, because only
        // 400 ms passed.
        if (time - lastSpeakTime > 500) {
            // The sound is closed before talking starts, and soundOn is cleared so that a
            // reconnect does not reopen it.
            if (player.isSoundOn()) {
                soundOn = false;
                soundButton.setImageResource(R.drawable.yj_machine_control_sound_off);
                fullScreenSoundButton.setImageResource(R.drawable.yj_machine_control_full_screen_sound_off);

                player.closeSound();
            }
            player.startSpeak();

            speakingView.setVisibility(View.VISIBLE);
        } else {
            Log.w(TAG, "end speak too fast");
        }

        lastSpeakTime = time;
    }

    final void restoreSound() {
        // Called on release and from onPause. It always turns sound on afterwards, whatever it was
        // before the talk began.
        player.stopSpeak();
        speakingView.setVisibility(View.GONE);

        soundOn = true;
        soundButton.setImageResource(R.drawable.yj_machine_control_sound_on);
        fullScreenSoundButton.setImageResource(R.drawable.yj_machine_control_full_screen_sound_on);

        player.openSound();
    }

    private void toggleRecording() {
        // Starting shows the start text and schedules the first tick after 1000 ms; a second press
        // stops and saves the recording.
        if (!player.isRecording()) {
            recorder = new VideoRecorder();
            // start record
            recordTimeText.setVisibility(View.VISIBLE);
            recordTimeText.setText(getString(R.string.yj_monitor_record_start_time_text));
            handler.postDelayed(recordTimeUpdater, 1000L);
            // Brought to front so the counter draws above the video and any overlays.
            recordTimeText.bringToFront();
            tapeButton.setImageResource(R.drawable.yj_machine_control_video_tape_on);
            fullScreenTapeButton.setImageResource(R.drawable.yj_machine_control_full_screen_video_tape_on);

            player.startRecord();
            ToastUtils.show(this, getString(R.string.yj_monitor_videotape_start));
        } else {
            stopRecording(true);
        }
    }

    Runnable recordTimeUpdater = new Runnable() {
        public void run() {
            // The first tick replaces the start text with the base time text. Later ticks parse
            // "mm:ss", add one second and carry at 60, then pad with zeros. Example: "01:59"
            // becomes "02:00".
            CharSequence text = recordTimeText.getText();
            if (text.toString().equals(getString(R.string.yj_monitor_record_start_time_text))) {
                recordTimeText.setText(getString(R.string.yj_monitor_record_time_text));
            } else {
                String[] times = text.toString().split(":");
                // The text must split on ':' into minutes first and seconds second, or parseInt
                // fails.
                int seconds = Integer.parseInt(times[1]);
                int minutes = Integer.parseInt(times[0]);
                seconds++;
                if (seconds == 60) {
                    seconds = 0;
                    minutes++;
                }
                String secondText = seconds <= 9 ? "0" + seconds : String.valueOf(seconds);
                // Only values up to 9 are padded, so minutes past 99 print three digits.
                String minuteText = minutes <= 9 ? "0" + minutes : String.valueOf(minutes);
                recordTimeText.setText(minuteText + ":" + secondText);
            }
            // Reposts itself every second until stopRecording removes it.
            handler.postDelayed(this, 1000L);
        }
    };

    private boolean stopRecording(boolean saveRecording) {
        // A visible timer also counts as recording, so the UI resets even when the player has
        // already stopped. Returns true only when something was reset.
        if (player.isRecording() || recordTimeText.getVisibility() == View.VISIBLE) {
            recordTimeText.setVisibility(View.GONE);
            tapeButton.setImageResource(R.drawable.yj_machine_control_video_tape_off);
            fullScreenTapeButton.setImageResource(R.drawable.yj_machine_control_full_screen_video_tape_off);
            handler.removeCallbacks(recordTimeUpdater);
            player.stopRecord();

            if (saveRecording) {
                ToastUtils.show(context, getString(R.string.yj_monitor_videotape_saved));
                // This needs recordPath to have been set by onRecordResult. If saving happens
                // before any successful record result, there is no file to scan.
                if (recordPath != null) {
                    // Strips the 录像已保存到 (recording saved to) prefix so that only the file path is
                    // scanned into the media library.
                    String path = recordPath.replace("录像已保存到", "");
                    EventTracker.scanMediaFile(context, path);
                }
                StatEventUtils.report("EH00009");
                EventTracker.onEvent("yj_device_control_recording");
            }

            return true;
        }
        return false;
    }

    /**
     * Safety net that re-enables the snap button if no snapshot result arrives within 4000 ms.
     */
    Runnable snapTimeoutRunnable = new Runnable() {
        public void run() {
            snapButton.setEnabled(true);
        }
    };

    private void showClarityMenu() {
        View view;
        // Each call creates a new focusable popup whose background lets outside taps close it. In
        // portrait it uses the portrait layout and anchor; otherwise it uses the full-screen ones.
        if (screenMode == Configuration.ORIENTATION_PORTRAIT) {
            view = LayoutInflater.from(context).inflate(R.layout.yj_machine_control_clarity_choice_window, null);
            clarityPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            clarityPopup.setBackgroundDrawable(new ColorDrawable());
            clarityPopup.setOutsideTouchable(true);

            int[] location = new int[2];
            clarityLayout.getLocationInWindow(location);
            int widthMargin = (int) getResources().getDimension(R.dimen.yj_machine_control_clarity_item_width);
            // Centres the wider popup under the anchor. Example: item width 120 and anchor width
            // 80 give a margin of 20, so x is the anchor x minus 20.
            widthMargin = (widthMargin - clarityLayout.getWidth()) / 2;
            // Portrait places the popup 4/5 of the anchor's height below its top; the full-screen
            // version uses 4/3.
            int height = clarityLayout.getHeight() * 4 / 5;
            clarityPopup.showAtLocation(clarityLayout, Gravity.LEFT | Gravity.TOP, location[0] - widthMargin, location[1] + height);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.yj_machine_control_full_screen_clarity_choice_window, null);
            clarityPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            clarityPopup.setBackgroundDrawable(new ColorDrawable());
            clarityPopup.setOutsideTouchable(true);

            int[] location = new int[2];
            fullScreenClarityLayout.getLocationInWindow(location);
            int widthMargin = (int) getResources().getDimension(R.dimen.yj_machine_control_clarity_item_width);
            widthMargin = (widthMargin - fullScreenClarityLayout.getWidth()) / 2;
            int height = fullScreenClarityLayout.getHeight() * 4 / 3;
            clarityPopup.showAtLocation(fullScreenClarityLayout, Gravity.LEFT | Gravity.TOP, location[0] - widthMargin, location[1] + height);
        }

        // The arrow points up while the popup is open, and the dismiss listener turns it back down
        // on both labels.
        Drawable triangle = context.getResources().getDrawable(R.drawable.yj_machine_control_triangle_up);
        triangle.setBounds(0, 0, triangle.getMinimumWidth(), triangle.getMinimumHeight());
        clarityText.setCompoundDrawables(null, null, triangle, null);
        fullScreenClarityText.setCompoundDrawables(null, null, triangle, null);

        clarityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Drawable triangle = context.getResources().getDrawable(R.drawable.yj_machine_control_triangle_down);
                triangle.setBounds(0, 0, triangle.getMinimumWidth(), triangle.getMinimumHeight());
                clarityText.setCompoundDrawables(null, null, triangle, null);
                fullScreenClarityText.setCompoundDrawables(null, null, triangle, null);
            }
        });

        TextView standDefinitionItem = (TextView) view.findViewById(R.id.clarity_normal);
        TextView highDefinitionItem = (TextView) view.findViewById(R.id.clarity_high);

        standDefinitionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissClarityMenu();
                // The label updates at once; after 210 ms the choice is saved, play stops and a
                // definition-change countdown starts.
                definition = 1;
                clarityText.setText(R.string.yj_monitor_definition_standard);
                fullScreenClarityText.setText(R.string.yj_monitor_definition_standard);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // definition is read when the runnable runs, so if both items are tapped
                        // within 210 ms, each runnable saves the later choice.
                        DeviceUtils.setStandardDefinition(deviceInfo.deviceCode, definition == 1);
                        player.stopPlay(false);
                        startConnecting(getString(R.string.yj_monitor_change_definition));
                    }
                }, 210L);
            }
        });

        highDefinitionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissClarityMenu();
                definition = 0;
                clarityText.setText(R.string.yj_monitor_definition_high);
                fullScreenClarityText.setText(R.string.yj_monitor_definition_high);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        DeviceUtils.setStandardDefinition(deviceInfo.deviceCode, definition == 1);
                        player.stopPlay(false);
                        startConnecting(getString(R.string.yj_monitor_change_definition));
                    }
                }, 210L);
            }
        });
    }

    private void dismissClarityMenu() {
        // clarityPopup stays null until the first menu is shown.
        if (clarityPopup != null) clarityPopup.dismiss();
    }

    private void showDisconnectedDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContent(null, getString(R.string.yj_monitor_camera_disconnected),
                getString(R.string.yj_monitor_camera_disconnected_reason));
        dialog.setPositiveButton(getString(R.string.yj_monitor_camera_reconfig_wifi), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The positive button opens the system Wi-Fi picker so the user can reconnect the
                // phone.
                Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                startActivity(intent);
            }
        });
        dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setLandscape() {
        // The layout actually changes in onConfigurationChanged once the rotation arrives.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void exitScreen() {
        // Portrait saves any recording, stops the countdown and closes the screen; landscape only
        // rotates back.
        if (screenMode == Configuration.ORIENTATION_PORTRAIT) {
            stopRecording(true);
            setConnectingActive(true);
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // The first creation gives the player its holder and control callback; later
            // recreations leave the player untouched unless pendingText is set.
            if (pendingText != null) {
                player.setSurfaceHolder(surfaceHolder);
                player.setPlayerListener(playerListener);
                connectingText.setText(pendingText);
                pendingText = null;
            } else if (!isInitialized) {
                player.setSurfaceHolder(surfaceHolder);
                player.setPlayerListener(playerListener);
                isInitialized = true;
            }
        }

        // Size changes are not forwarded to the player; sizing goes through setFixedSize instead.
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        }
    };

    private View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Needs only a player, not a playing stream, unlike the media buttons in onClick.
            if (player == null) {
                return;
            }
            if (id == R.id.set_osd) {
                player.setOsd();
            } else if (id == R.id.reset) {
                player.resetDevice();
            }
        }
    };

    private CloudVideoAdapter.CloudVideoAdapterListener adapterListener = new CloudVideoAdapter.CloudVideoAdapterListener() {
        @Override
        public void playVideo(CloudVideo video) {
            // Tapping any item saves a running recording and opens this device's history list.
            stopRecording(true);
            CloudHistoryVideoListActivity.start(CardMachineControlActivity.this, deviceInfo);
        }
    };

    CloudVideoLoader.VideoListCallback cloudListener = new CloudVideoLoader.VideoListCallback() {
        @Override
        public void onVideoListLoaded(List<CloudVideo> videoList) {
            // The adapter is filled from the loader's own list; the empty and loading views are
            // hidden and the strip is shown.
            cloudVideoAdapter.setVideos(cloudVideoLoader.getVideoList());

            if (cloudVideoEmptyView.getVisibility() == View.VISIBLE) {
                cloudVideoEmptyView.setVisibility(View.GONE);
            }
            if (cloudVideoLoadingView.getVisibility() == View.VISIBLE) {
                cloudVideoLoadingView.setVisibility(View.GONE);
            }
            cloudVideoRecycler.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoListEmpty(String msg) {
            // An empty list is shown the same way as an error, with its message and a retry
            // button.
            onVideoListError(msg);
        }

        @Override
        public void onVideoListError(String msg) {
            cloudVideoEmptyView.setVisibility(View.VISIBLE);
            cloudVideoLoadingView.setVisibility(View.GONE);
            emptyViewImage.setImageResource(R.drawable.yj_cloudvideo_empty);
            emptyViewText.setText(msg);
            // The retry listener is replaced on each error; it shows loading and runs the whole
            // load path again.
            emptyViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudVideoEmptyView.setVisibility(View.GONE);
                    cloudVideoLoadingView.setVisibility(View.VISIBLE);
                    loadCloudVideos();
                }
            });

            ToastUtils.show(context, msg);
        }
    };

    View.OnTouchListener speakTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            // Pressing calls endSpeak, which starts talking, and releasing calls restoreSound;
            // returning false lets the button's own touch handling run as well.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                endSpeak();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                restoreSound();
            }
            return false;
        }
    };
}
