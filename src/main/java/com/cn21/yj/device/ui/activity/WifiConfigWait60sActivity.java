/*
 * Drives the waiting screen shown while a camera joins the network by Wi-Fi broadcast or by cable,
 * then binds it to the account. onCreate reads the intent, starts the Wi-Fi broadcast when needed,
 * and starts a tick loop: progressRunnable runs on a fresh thread, advances the progress ring, and
 * posts message 102 to the main-looper handler, which starts the next thread about 120 ms later.
 * Every 50 ticks the loop chains three network steps (DDNS lookup, device status query, then
 * bind), using canRetry as a guard that each callback resets. Message 101 ends the wait and opens
 * the success or failure screen.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.ActivityStack;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.ImageLoader;
import com.cn21.base.util.common.Logger2;
import com.cn21.yj.cloud.model.ConfigNetLogBean;
import com.cn21.yj.device.request.BindDeviceTask;
import com.cn21.yj.device.logic.DeviceListLoader;
import com.cn21.yj.device.request.DdnsFetcher;
import com.cn21.yj.device.model.DDNSInfo;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.widget.CompletedView;
import com.cn21.yj.netconfig.model.DeviceBindInfo;
import com.cn21.yj.netconfig.ui.activity.WaitConfigActivity;
import com.cn21.yjwificonfig.WiFiConfigManager;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class WifiConfigWait60sActivity extends BaseActivity2 implements View.OnClickListener{

    private static final String TAG = WifiConfigWait60sActivity.class.getSimpleName();
    private View headerBack;
    private TextView headerTitle;
    private TextView nextStepBtn;
    private TextView countDownText;
    
    private String ssid;
    private String psw;
    private DeviceBindInfo deviceBindInfo;
    /**
     * Chooses the layout in initViews, whether startWifiConfig sends the Wi-Fi broadcast, and
     * which failure screen finishConfig(1) opens; initViews lays out any value other than 2 as
     * Wi-Fi.
     */
    private int configType; //配网方式，1:wificonfig, 2:wiredconfig

    private CompletedView animImage;
    private View wificonfigLayout;
    private View wiredConfigLayout;

    private Handler handler;
    // 后台刷新 UI 的线程
    private Thread progressThread;
    /**
     * Counts ticks since the last status check and resets to 0 at 50, so with about 120 ms per
     * tick a check runs roughly every 6 seconds.
     */
    private int tickCount = 0;
    /**
     * Grows by 0.1 per tick and drives the progress ring; once it reaches 100, after about 1000
     * ticks, the wait ends with message 101.
     */
    private float progress = 0.0f; // 进度指示
    private boolean bindSucceeded = false; // 是否已经绑定成功
    /**
     * Set by onPause, onDestroy, finishConfig and by the tick that sees success; while it is true
     * a starting tick does nothing and posts no follow-up, so the loop stays stopped until
     * onResume clears it.
     */
    private boolean stopped = false;

    /**
     * Starts from the intent extra and is then set from the device status query; together with
     * bindSucceeded it decides the success path in message 101.
     */
    private boolean isOnline = false; // 是否上线成功
    /**
     * Holds one entry built from the DDNS result and is passed to DeviceListLoader; it stays null
     * until a DDNS lookup returns a camera server URI.
     */
    private ArrayList<DeviceInfo> deviceList; // 获取到的设备列表
    private DdnsFetcher ddnsInfoLoader;
    private BindDeviceTask bindTask;
    /**
     * Stays null until a DDNS reply with a non-empty cameraServerUri arrives; while it is null,
     * each periodic check requests DDNS again.
     */
    private DDNSInfo ddnsInfo;
    private DeviceListLoader deviceListLoader; // 获取设备列表
    private DeviceInfo deviceInfo; // 传入的设备信息

    /**
     * False while a request started by the tick loop is waiting for its answer, and each callback
     * sets it back to true, so a check sends no new request until the previous one has answered.
     * onDestroy reads false as a request still in flight.
     */
    private boolean canRetry = true;

    private ConfigNetLogBean configLogBean;

    /**
     * Used to fill td, the elapsed milliseconds in the uploaded log.
     */
    private long startTime; // 配网开始的时间点
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_wificonfig_wait60s);
        // Keeps the screen on so the display does not turn off during the long wait.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        ssid = intent.getStringExtra("ssid");
        psw = intent.getStringExtra("psw");
        deviceBindInfo = (DeviceBindInfo) intent.getSerializableExtra("deviceBindInfo");
        isOnline = intent.getBooleanExtra("isOnline", false);
        // Defaults to 1, the Wi-Fi flow, when the extra is missing.
        configType = intent.getIntExtra("configType", 1);
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");

        // Builds the log record at the start of the wait: ri is a fresh random UUID for this
        // screen and t uses the pattern yyyyMMdd-HHmmss.SSS. The record is uploaded as JSON only
        // when message 101 finds the device bound and online.
        configLogBean = new ConfigNetLogBean();
        configLogBean.at = 3;
        configLogBean.ri = UUID.randomUUID().toString();
        SimpleDateFormat dateFormat =  new SimpleDateFormat( "yyyyMMdd-HHmmss.SSS");
        configLogBean.t = dateFormat.format(new Date());
        configLogBean.pt = "sc";
        setVideoOnlineLogBean(configLogBean, deviceInfo);
        startTime = System.currentTimeMillis();

        // Views must exist before the tick thread starts, because the first tick writes progress
        // to animImage.
        initViews();
        initHandlerAndThread();
        
        // Sends the Wi-Fi broadcast only for the Wi-Fi flow with an offline device; the wired flow
        // just polls for the camera.
        startWifiConfig();

        EventTracker.trackEvent("yj_wificonfig_step2_finish");

    }

    private void initViews() {
        wificonfigLayout = findViewById(R.id.wificomfig_layout);
        wiredConfigLayout = findViewById(R.id.wiredconfig_layout);

        headerTitle = findViewById(R.id.header_title);
        if (configType == 2) {
            headerTitle.setText(getResources().getString(R.string.yj_wificonfig_wait60s_title_wired));
            wificonfigLayout.setVisibility(View.GONE);
            wiredConfigLayout.setVisibility(View.VISIBLE);
            ImageView wiredConfigImg = findViewById(R.id.wired_connecting_anim);
            ImageLoader.loadImage(this, R.drawable.yj_wired_config_connecting, wiredConfigImg);
        } else {
            headerTitle.setText(getResources().getString(R.string.yj_wificonfig_wait60s_title_wifi));
            wificonfigLayout.setVisibility(View.VISIBLE);
            wiredConfigLayout.setVisibility(View.GONE);
        }
        headerBack = findViewById(R.id.header_back);
        headerBack.setOnClickListener(this);

        nextStepBtn = findViewById(R.id.next_step_btn);
        nextStepBtn.setOnClickListener(this);

        countDownText = findViewById(R.id.count_down_text);
        countDownText.setText(getString(R.string.yj_wificonfig_wait60s_countdown));
        animImage = findViewById(R.id.anim_image);

        // 动画左边距为屏幕宽度的 197/375 减去 38dp
        WindowManager windowsManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowsManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        ViewGroup.LayoutParams lp = animImage.getLayoutParams();
        // Example: on a screen 1080 pixels wide, 1080 * 197 / 375 gives 567 with integer division,
        // and 38 dp converted to pixels is then subtracted, so the ring's left edge scales with
        // screen width.
        int margin = (width * 197 / 375) - EventTracker.dip2px(this, 38.0f);
        // Keeps the existing top, right and bottom margins; when the parent's params carry no
        // margins, they are copied into a MarginLayoutParams so the left margin can still be set.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(margin, ((ViewGroup.MarginLayoutParams) lp).topMargin,
                    ((ViewGroup.MarginLayoutParams) lp).rightMargin, ((ViewGroup.MarginLayoutParams) lp).bottomMargin);
            animImage.setLayoutParams(lp);
        } else {
            ViewGroup.MarginLayoutParams newLayout = new ViewGroup.MarginLayoutParams(lp);
            newLayout.setMargins(margin, newLayout.topMargin, newLayout.rightMargin, newLayout.bottomMargin);
            animImage.setLayoutParams(newLayout);
        }

        // The label comes from the bind info; pressing the button calls finishConfig(0), which
        // abandons the wait for the failure screen.
        nextStepBtn.setText(deviceBindInfo.deviceNetConfigInfo.configingNoticeBtn);
        nextStepBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        nextStepBtn.getPaint().setAntiAlias(true);//抗锯齿
    }
    
    private void initHandlerAndThread() {
        // The handler runs on the main looper, so the result screens are started on the UI thread
        // whichever tick thread sent the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 101 ends the wait: it stops the broadcast, cancels any pending tick
                    // and interrupts the tick thread before choosing the next screen.
                    case 101:
                        WiFiConfigManager.getInstance().stopConfig();
                        if (progressRunnable != null) {
                            handler.removeCallbacks(progressRunnable);
                        }
                        try {
                            progressThread.interrupt();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Success needs both flags; in any other case the timeout path
                        // finishConfig(1) picks the failure screen by configType.
                        if (bindSucceeded && isOnline) {
                            // In reconnect mode the runnable sets bindSucceeded as soon as the
                            // camera is online, without calling bind; this branch then logs result
                            // code 500004 and opens the failure screen with type 5 rather than the
                            // success screen.
                            if (deviceBindInfo.isReconnectCamera) {
                                if (configLogBean != null ) {
                                    configLogBean.rt = 500004;
                                    configLogBean.msg = "配网超时失败";
                                    configLogBean.td = System.currentTimeMillis() - startTime;
                                    EventTracker.uploadLog(WifiConfigWait60sActivity.this, new Gson().toJson(configLogBean));
                                }
                                AddDeviceFailedActivity.startWithBindInfo(WifiConfigWait60sActivity.this, deviceBindInfo, 5, deviceInfo);
                            } else { // 绑定成功
                                // For a normal bind, logs result code 500000 with the elapsed time
                                // and opens the bind-success screen for the device code.
                                if (configLogBean != null ) {
                                    configLogBean.rt = 500000;
                                    configLogBean.td = System.currentTimeMillis() - startTime;
                                    EventTracker.uploadLog(WifiConfigWait60sActivity.this, new Gson().toJson(configLogBean));
                                }
                                BindSuccessActivity.start(WifiConfigWait60sActivity.this, deviceBindInfo.deviceCode);
                            }
                            // Closes WaitConfigActivity as well, so it is not left under the
                            // result screen.
                            ActivityStack.getInstance().finishActivity(WaitConfigActivity.class);
                            EventTracker.trackEvent("yj_wificonfig_wait60s_finish");
                        } else {
                            finishConfig(1);
                        }
                        finish();
                        break;
                    // Message 102 schedules ticks: it removes any pending post of
                    // progressRunnable, such as the one onResume queues, and starts a new thread
                    // for the next tick, so only one tick chain keeps running.
                    case 102:
                        if (progressRunnable != null) {
                            handler.removeCallbacks(progressRunnable);
                        }
                        try {
                            progressThread.interrupt();
                            progressThread = new Thread(progressRunnable);
                            progressThread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;

                }
            }
        };

        // The first tick runs immediately from onCreate; later ticks come through message 102.
        progressThread = new Thread(progressRunnable);
        progressThread.start();

    }

    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!stopped) {
                // Checked before progress advances, so success ends the wait on the very next
                // tick; setting stopped keeps any later tick from sending a second 101.
                if (bindSucceeded && isOnline) { // 已绑定且设备在线，直接结束
                    handler.sendEmptyMessage(101);
                    stopped = true;
                    return;
                }

                progress += 0.1;
                animImage.setProgress(progress);
                tickCount++;
                // Progress rises by 5.0 every 50 ticks, so checks fall at about 5, 10, 15 and so
                // on, and the progress >= 3 test passes on every check.
                if (tickCount == 50) { // 每 50 次检查一次配网状态
                    tickCount = 0;
                    if (progress >= 3) {
                        // At most one branch runs per check, in order: DDNS first, then the online
                        // query once DDNS is known, then the bind once the device is online;
                        // canRetry must be true, so a request that has not answered is never sent
                        // again.
                        if (ddnsInfo == null && canRetry) {
                            fetchDdnsInfo(); // 获取 ddns 信息
                            canRetry = false;
                        } else if (ddnsInfo != null && !isOnline && canRetry) {
                            fetchDeviceList(); // 查询摄像机是否上线
                            canRetry = false;
                        } else if (isOnline && !bindSucceeded && progress <= 95.0f && canRetry) { // 获取到了设备上线信息，但还没绑定上
                            if (!deviceBindInfo.isReconnectCamera) {
                                canRetry = false;
                                bindDevice(); // 重新绑定设备
                            } else { // 不需要重新绑定设备，直接返回绑定成功
                                bindSucceeded = true;
                            }
                        }
                    }
                }

                // Float steps of 0.1 reach 100 after roughly 1000 ticks, about two minutes in all;
                // until then the next tick is requested 120 ms later.
                if (progress >= 100) {
                    handler.sendEmptyMessage(101);
                } else {
                    handler.sendEmptyMessageDelayed(102, 120);
                }
            }
        }
    };

    /**
     * Stops the tick loop and leaves for a failure screen. finishType 0 means the user gave up
     * through the next-step button and opens type 3; 1 is the timeout and opens type 4 for Wi-Fi
     * or the wired-failure screen for cable. Any other value opens nothing and only finishes.
     */
    private void finishConfig(int finishType) {
        stopped = true;
        if (progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
            try {
                progressThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //配网失败
        if (finishType == 0) {
            AddDeviceFailedActivity.startWithBindInfo(this, deviceBindInfo, 3, deviceInfo);
        } else if (finishType == 1) {
            if (configType == 1) {
                AddDeviceFailedActivity.startWithBindInfo(this, deviceBindInfo, 4, deviceInfo);
            } else if (configType == 2) {
                WiredConfigFailedActivity.start(this, deviceBindInfo, deviceInfo);
            }
        }
        finish();
    }

    /**
     * Uses the ssid and psw from the intent; it is skipped when the device is already online or
     * when setup is by cable.
     */
    private void startWifiConfig() {
        if (!isOnline && configType == 1) {
            WiFiConfigManager wiFiConfigManager = WiFiConfigManager.getInstance();
            wiFiConfigManager.startConfig(this, deviceBindInfo.deviceCode, ssid, psw);
        }

    }

    private void fetchDdnsInfo() {
        // Reached from the first status check; a device marked online by the intent goes straight
        // to bind and skips the DDNS and status queries.
        if (isOnline && !deviceBindInfo.isReconnectCamera) { // 摄像机已上线，直接请求绑定
            bindDevice();
        } else {
            ddnsInfoLoader = new DdnsFetcher(WifiConfigWait60sActivity.this);
            ddnsInfoLoader.fetch(deviceBindInfo.deviceCode, ddnsCallback);
        }
    }

    /**
     * 获取 ddns 信息的回调
     */
    DdnsFetcher.DdnsCallback ddnsCallback = new DdnsFetcher.DdnsCallback() {
        @Override
        public void onError() {
            // On error only the guard is released, so the next check repeats the lookup.
            canRetry = true;
        }

        @Override
        public void onSuccess(DDNSInfo ddnsInfoResult) {
            canRetry = true;
            // A null result or an empty cameraServerUri leaves ddnsInfo null, so the next check
            // asks again.
            if (ddnsInfoResult == null) {
                return;
            }
            if (!TextUtils.isEmpty(ddnsInfoResult.cameraServerUri)) {
                Logger2.log(TAG, ddnsInfoResult.toString());
                ddnsInfo = ddnsInfoResult;
                // This local deviceInfo shadows the field and carries only the code and server URL
                // needed for the status query, which starts at once instead of waiting for the
                // next check.
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.deviceCode = ddnsInfoResult.deviceCode;
                deviceInfo.cameraServerUrl = ddnsInfoResult.cameraServerUri;
                deviceList = new ArrayList<>();
                deviceList.add(deviceInfo);
                fetchDeviceList();
            }
        }
    };

    /**
     * Queries the status of the device in deviceList; the answer arrives in deviceListCallback.
     */
    private void fetchDeviceList() {
        deviceListLoader = new DeviceListLoader(WifiConfigWait60sActivity.this);
        DeviceListLoader.DeviceListCallback callback = deviceListCallback;
        deviceListLoader.load(callback, deviceList);
    }

    DeviceListLoader.DeviceListCallback deviceListCallback = new DeviceListLoader.DeviceListCallback() {
        @Override
        public void onResult(ArrayList<DeviceInfo> result, boolean hasFailed) {
            canRetry = true;
            // Only the first entry is read; status 1 sets isOnline and, unless the camera is
            // reconnecting, starts the bind right away. A null result leaves isOnline unchanged.
            if (result != null) {
                DeviceInfo deviceInfo = result.get(0);
                // 设备在线则请求绑定
                if (deviceInfo.deviceStatus == 1) {
                    isOnline = true;
                    if (!deviceBindInfo.isReconnectCamera) {
                        bindDevice();
                    }
                } else {
                    // Any other status marks the device offline, so later checks query its status
                    // again.
                    isOnline = false;
                }
            }
        }
    };

    /**
     * Binds with the code, ctei and password from the bind info; the answer goes to bindCallback.
     */
    private void bindDevice() {
        bindTask = new BindDeviceTask(WifiConfigWait60sActivity.this);
        bindTask.bind(deviceBindInfo.deviceCode, deviceBindInfo.ctei, deviceBindInfo.passwd, null,
                false, false, bindCallback);
    }

    BindDeviceTask.BindCallback bindCallback = new BindDeviceTask.BindCallback() {
        @Override
        public void onError() {
            canRetry = true;
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            canRetry = true;
            // Error 10026 goes through onSuccess and is handled like a completed bind.
            if (errorCode == 10026) {
                onSuccess(null); // 按绑定成功处理
            } else {
                // Other failures are only reported as an event; bindSucceeded stays false, so a
                // later check retries the bind while progress is at most 95.
                Map<String, String> map = new HashMap<>();
                map.put("deviceCode", deviceBindInfo.deviceCode);
                map.put("failReason", errorMsg);
                EventTracker.trackEvent("yj_add_device_bind_fail", map);
            }
        }

        @Override
        public void onSuccess(DeviceInfo result) {
            // 绑定设备成功, 更新设备列表
            bindSucceeded = true;
            // Together with isOnline, this flag makes the next tick send 101 and end the wait.
            canRetry = true;
            EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE"));
            EventTracker.trackEvent("yj_add_device_bind_success");
        }
    };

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
                    MainActivity.start(WifiConfigWait60sActivity.this);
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
        } else if (id == R.id.next_step_btn) {
            // Gives up on the wait and opens the failure screen with type 3.
            finishConfig(0);
        }
    }
    
    @Override
    protected void onDestroy() {
        // Stops the tick loop and the Wi-Fi broadcast before teardown.
        stopped = true;
        WiFiConfigManager.getInstance().stopConfig();
        // Here canRetry false means a request started by the tick loop had not answered when the
        // screen closed.
        if (isOnline && !deviceBindInfo.isReconnectCamera
                && !canRetry && !bindSucceeded) { // 设备已上线但绑定请求未成功时通知解绑
            EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UNBIND"));
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The next tick that starts sees stopped and posts nothing further, which pauses the
        // chain.
        stopped = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        if (handler != null) {
            // Restarts the chain 1.2 seconds after resuming; if a chain is already running, its
            // next 102 removes this pending post.
            handler.postDelayed(progressRunnable, 1200);
        }
    }

    /**
     * isChangeConnectorWifi becomes the isOnline extra: true skips the Wi-Fi broadcast and lets
     * the first check bind directly.
     */
    public static void start(Context context, String ssid, String psd, DeviceBindInfo deviceBindInfo, boolean isChangeConnectorWifi, int configType, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, WifiConfigWait60sActivity.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("psw", psd);
        intent.putExtra("deviceBindInfo", deviceBindInfo);
        intent.putExtra("isOnline", isChangeConnectorWifi);
        intent.putExtra("configType", configType);
        intent.putExtra("deviceInfo", deviceInfo);
        context.startActivity(intent);
    }
}
