/*
 * Shows the receiving side of a Wi-Fi transfer between phones. While the activity is started it
 * binds to WifiTransferService and runs a background task that reads the binder's WifiStatus every
 * 500 ms, redrawing a grid with one icon per data type. A Timer plays a repeating zoom-and-fade
 * animation over six image views. When a completion broadcast arrives, the completion bundle is
 * passed to WifiSuccessActivity and this screen finishes. The binder field is shared: the service
 * connection sets it on the main thread and the polling task reads it from its worker thread.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevan.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.adapter.WifiAdapter;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService.WifiTransferServiceBinder;
import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.data.AppHelper;
import com.cn21.base.ecloud.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class WifiReceiveActivity extends BaseActivity implements View.OnClickListener {

    static final Logger LOGGER = LoggerFactory.getLogger();

    private TextView phoneName, message1, message2;

    private Button pause, cancel;

    // 保存要显示数据
    private static Map<String, Integer> dataDrawableMap_select = new HashMap<String, Integer>();

    /**
     * Maps each data-type name to its key in WifiStatus.successCount, so contacts is 0, SMS 1,
     * call log 2, calendar 3, apps 4, pictures 5, music 6.
     */
    private static Map<String, Integer> dataTypeMap;

    /**
     * Icon shown once a type has a count other than -1; the select map above supplies the icon for
     * -1.
     */
    private static Map<String, Integer> dataDrawableMap_finish = new HashMap<String, Integer>();

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; UpdateUiTask publishes
     * a null status while it is null.
     */
    WifiTransferService.WifiTransferServiceBinder binder;
    private UpdateUiTask updateUiTask;
    private WifiServiceConnection connection;

    private MyBroadcastReceiver myBroadcastReceiver;

    private Person me;
    private Person person;

    private GridView cloudbackup_layout1;
    private Timer animTimer;
    ImageView imageView2, imageView3, imageView4, imageView5, imageView6, imageView7;

    static {
        dataDrawableMap_select.put("通讯录", R.drawable.cloudbackup_btn_01_1);
        dataDrawableMap_select.put("短信", R.drawable.cloudbackup_btn_02_1);
        dataDrawableMap_select.put("图片", R.drawable.cloudbackup_btn_03_1);
        dataDrawableMap_select.put("应用程序", R.drawable.cloudbackup_btn_04_1);
        dataDrawableMap_select.put("音乐", R.drawable.cloudbackup_btn_music_n);
        dataDrawableMap_select.put("通话记录", R.drawable.cloudbackup_btn_call_n);
        dataDrawableMap_select.put("日历", R.drawable.cloudbackup_btn_calendar_n);

        dataDrawableMap_finish.put("通讯录", R.drawable.cloudbackup_btn_01);
        dataDrawableMap_finish.put("短信", R.drawable.cloudbackup_btn_02);
        dataDrawableMap_finish.put("图片", R.drawable.cloudbackup_btn_03);
        dataDrawableMap_finish.put("应用程序", R.drawable.cloudbackup_btn_04);
        dataDrawableMap_finish.put("音乐", R.drawable.cloudbackup_btn_music_s);
        dataDrawableMap_finish.put("通话记录", R.drawable.cloudbackup_btn_call_s);
        dataDrawableMap_finish.put("日历", R.drawable.cloudbackup_btn_calendar_s);

        // 各项数据对应的类型编号
        dataTypeMap = new HashMap<String, Integer>();
        dataTypeMap.put("应用程序", 4);
        dataTypeMap.put("短信", 1);
        dataTypeMap.put("通讯录", 0);
        dataTypeMap.put("图片", 5);
        dataTypeMap.put("音乐", 6);
        dataTypeMap.put("通话记录", 2);
        dataTypeMap.put("日历", 3);
    }

    /**
     * Set only after the user confirms cancelling, so a later cancel press finishes at once
     * instead of asking again.
     */
    boolean cancelled = false;

    /**
     * 从WifiStatus刷新各项数据的图标
     * 
     * @param status
     */
    final void updateIcons(WifiStatus status) {

        // The grid holds 4 slots, or 8 when the status has more than four entries; a null status
        // keeps 4 slots, all left for the blank icon.
        int iconCount = 4;
        if (status != null && status.successCount.size() > 4) {
            iconCount = 8;
        }
        Integer[] drawables = new Integer[iconCount];

        // 根据status向其中填充绘制资源id

        int iPoint = 0;
        int index;

        // 0.通讯录
        index = dataTypeMap.get("通讯录");
        // -2 is the default for a missing key, so only types present in the status take a slot.
        if (status != null && status.successCount.get(index, -2) > -2) { // 存在且有改变
            drawables[iPoint] = status.successCount.get(index, -2) == -1 ? dataDrawableMap_select
                    .get("通讯录") : dataDrawableMap_finish.get("通讯录");
            iPoint++;
        }

        // 1.短信
        index = dataTypeMap.get("短信");
        if (status != null && status.successCount.get(index, -2) > -2) {
            drawables[iPoint] = status.successCount.get(index, -2) == -1 ? dataDrawableMap_select
                    .get("短信") : dataDrawableMap_finish.get("短信");
            iPoint++;
        }

        // 2.应用程序
        index = dataTypeMap.get("应用程序");
        if (status != null && status.successCount.get(index, -2) > -2) {
            drawables[iPoint] = status.successCount.get(index, -2) == -1 ? dataDrawableMap_select
                    .get("应用程序") : dataDrawableMap_finish.get("应用程序");
            iPoint++;
        }

        // 3.图片
        index = dataTypeMap.get("图片");
        if (status != null && status.successCount.get(index, -2) > -2) {
            drawables[iPoint] = status.successCount.get(index, -2) == -1 ? dataDrawableMap_select
                    .get("图片") : dataDrawableMap_finish.get("图片");
            iPoint++;
        }

        // 4.音乐

        index = dataTypeMap.get("音乐");
        if (status != null && status.successCount.get(index, -2) > -2) {
            drawables[iPoint] = status.successCount.get(index, -2) == -1 ? dataDrawableMap_select
                    .get("音乐") : dataDrawableMap_finish.get("音乐");
            iPoint++;
        }

        // 5.通话记录
        index = dataTypeMap.get("通话记录");
        if (status != null && status.successCount.get(index, -2) > -2) {
            drawables[iPoint] = status.successCount.get(index, -2) == -1 ? dataDrawableMap_select
                    .get("通话记录") : dataDrawableMap_finish.get("通话记录");
            iPoint++;
        }

        // 6.日历
        index = dataTypeMap.get("日历");
        if (status != null && status.successCount.get(index, -2) > -2) {
            drawables[iPoint] = status.successCount.get(index, -2) == -1 ? dataDrawableMap_select
                    .get("日历") : dataDrawableMap_finish.get("日历");
            iPoint++;
        }

        int initPoint = 0;

        // Pads the unused slots with the blank icon so the grid always shows a full row of 4, or 8
        // when more than four types were filled.
        if (iPoint < 4) {
            for (initPoint = iPoint; initPoint < 4; initPoint++) {
                drawables[initPoint] = R.drawable.cloudbackup_btn_non;
            }
        }

        if (iPoint > 4) {
            for (initPoint = iPoint; initPoint < 8; initPoint++) {
                drawables[initPoint] = R.drawable.cloudbackup_btn_non;
            }
        }

        // A new adapter is built on every call, which happens on each 500 ms refresh.
        cloudbackup_layout1.setAdapter(new WifiAdapter(this, drawables));
    }

    private void registerBrocast() {
        myBroadcastReceiver = new MyBroadcastReceiver(this);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter
                .addAction("com.cn21.ecloud.cloudbackup.api.WifiTransferService.action_notify_complete");
        // From Android 13 on, the flag form is used; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering this action to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myBroadcastReceiver, myIntentFilter);
        }
    }

    /**
     * Forwards the bundle and exit flag unchanged under the same extra keys, then closes this
     * screen so back navigation does not return to a finished transfer.
     */
    final void finishIn(Bundle b, boolean normalExit) {
        Intent intent = new Intent(WifiReceiveActivity.this,
                WifiSuccessActivity.class);
        intent.putExtra("key_complete_count", b);
        intent.putExtra("key_normal_exit", normalExit);
        AppHelper.getInstance(WifiReceiveActivity.this).startActivity(intent);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudbackup_activity_wifireciver);
        // The views must exist before initParms runs; initParms also registers the receiver, which
        // is unregistered in onDestroy.
        initView();
        initParms(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so a device name changed in settings appears when the user returns.
        phoneName.setText("本机：" + Settings.getCustomedDeviceNameSetting());
    }

    @Override
    protected void onDestroy() {
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
        if (animTimer != null) {
            // Stops the Timer thread, so MyTask no longer animates views of a destroyed activity.
            animTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Binding and polling last only while the activity is started; onStop undoes both.
        connectAndStartUpdateUi();
        super.onStart();
    }

    @Override
    protected void onStop() {
        disconnectAndStopUpdateUi();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LOGGER.debug("保存BackupActivity状态");
        // Lets initParms restore both peers after the activity is recreated.
        outState.putSerializable("me", me);
        outState.putSerializable("person", person);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化参数
     * 
     * @param savedInstanceState
     */
    private void initParms(Bundle savedInstanceState) {
        registerBrocast();// 注册广播

        // Saved state takes priority over the launch intent; intent extras are copied only when
        // present, so a missing one leaves the field null.
        if (savedInstanceState != null) {
            me = (Person) savedInstanceState.getSerializable("me");
            person = (Person) savedInstanceState.getSerializable("person");

            LOGGER.debug("恢复WifiInActivity状态");
        } else {
            Intent intent = this.getIntent();
            if (intent != null) {
                if (intent.getSerializableExtra("me") != null) {
                    me = (Person) intent.getSerializableExtra("me");
                }
                if (intent.getSerializableExtra("person") != null) {
                    person = (Person) intent.getSerializableExtra("person");
                }
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        phoneName = (TextView) findViewById(R.id.cloudbackup_phonename);
        message1 = (TextView) findViewById(R.id.cloudbackup_message1);
        message2 = (TextView) findViewById(R.id.cloudbackup_message2);

        pause = (Button) findViewById(R.id.cloudbackup_pause);
        pause.setOnClickListener(this);

        cancel = (Button) findViewById(R.id.cloudbackup_cancel);
        cancel.setOnClickListener(this);
        cloudbackup_layout1 = (GridView) findViewById(R.id.cloudbackup_layout1);
        initAnimation();
    }

    private void initAnimation() {
        imageView2 = (ImageView) findViewById(R.id.cloudbackup_image_2);
        imageView3 = (ImageView) findViewById(R.id.cloudbackup_image_3);
        imageView4 = (ImageView) findViewById(R.id.cloudbackup_image_4);
        imageView5 = (ImageView) findViewById(R.id.cloudbackup_image_5);
        imageView6 = (ImageView) findViewById(R.id.cloudbackup_image_6);
        imageView7 = (ImageView) findViewById(R.id.cloudbackup_image_7);

        // 定时任务
        // 第一个参数定义任务,第二个参数定义第一次执行的时间,第三个参数定义每次间隔的时间
        animTimer = new Timer();
        // First run after 1 ms, then every 700 ms on the Timer's own thread.
        animTimer.scheduleAtFixedRate(new MyTask(this), 1, 700);
    }

    private void startWifiService() {
        final Intent service = new Intent(this, WifiTransferService.class);
        startService(service);
    }

    private void connectAndStartUpdateUi() {
        connectToWifiService();

        updateUiTask = new UpdateUiTask(this);
        AsyncTaskInstrumentation.execute(updateUiTask, new Void[0]);
    }

    private boolean connectToWifiService() {
        connection = new WifiServiceConnection(this);
        // Flags 0 (no BIND_AUTO_CREATE) mean the bind does not create the service; it connects
        // only if the service is already running. The boolean result is ignored by the caller.
        return this
                .bindService(new Intent(this, WifiTransferService.class),
                        connection, 0);
    }

    private void disconnectAndStopUpdateUi() {
        disconnectToWifiService();
        if (updateUiTask != null) {
            // cancel(false) does not interrupt the sleep; the loop sees isCancelled within one 500
            // ms interval and ends.
            updateUiTask.cancel(false);
        }
    }

    final void disconnectToWifiService() {
        // Unbinds the connection created by the most recent connectToWifiService call.
        this.unbindService(connection);
    }

    /**
     * The arguments map to ScaleAnimation's fromX, toX, fromY, toY, pivoting on the view's center.
     * MyTask passes 6, 1, 6, 1 with alpha 0 to 1, so each image shrinks from six times its size to
     * normal while fading in over 4200 ms.
     */
    public void flash2(ImageView view, float scalex, float scaley,
            float scalex1, float scaley1, float a1, float a2, int times) {
        Animation translateAnimation = new ScaleAnimation(scalex, scaley,
                scalex1, scaley1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        Animation alpha = new AlphaAnimation(a1, a2);
        translateAnimation.setDuration(times);
        alpha.setDuration(times);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alpha);
        set.setFillEnabled(true);
        view.setAnimation(set);
        // 重启动画
        set.startNow();// 立即执行动画
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);

        switch (v.getId()) {
        case R.id.cloudbackup_pause:
            break;

        case R.id.cloudbackup_cancel:
            // The first press asks for confirmation; once cancelled is true, the press just closes
            // the screen.
            if (!cancelled) {
                cancel();
            } else {
                this.finish();
            }
            break;

        }

    }

    /**
     * 取消按钮
     */
    private void cancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认取消当前传输？");

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The binder is null if the service has not connected yet; then only the local
                // flag is set and the screen closes, with no cancel sent to the service.
                if (binder != null) {
                    binder.cancel();
                }
                cancelled = true;
                WifiReceiveActivity.this.finish();

            }
        });
        // The negative button has an empty handler, so the dialog is only dismissed and the
        // transfer continues.
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Static nested class holding an explicit activity reference instead of an implicit outer
     * instance.
     */
    static class MyBroadcastReceiver extends BroadcastReceiver {

        final WifiReceiveActivity activity;

        MyBroadcastReceiver(WifiReceiveActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("com.cn21.ecloud.cloudbackup.api.WifiTransferService.action_notify_complete"))
            {
                // If the exit flag is missing, the exit is treated as normal (true).
                activity.finishIn(
                		intent.getBundleExtra("key_complete_count"), 
                		intent.getBooleanExtra("key_normal_exit", true));
            }
        }

    }

    /**
     * 进入页面显示的数据滚动
     */
    static class MyTask extends TimerTask {

		/**
		 * Cycles 2 through 7, one image per tick. At 7 it is reset to 1 and then incremented back
		 * to 2, so six ticks of 700 ms make a 4200 ms cycle, matching the animation length.
		 */
		int i=2;
		final WifiReceiveActivity activity;

		MyTask(WifiReceiveActivity activity) {
			super();
			this.activity = activity;
		}


		@Override
		public void run() {

			if (i == 2) {
				activity.flash2(activity.imageView2, 6.0f, 1.0f, 6.0f, 1.0f, 0.0f, 1.0f, 4200);

			} else if (i == 3) {
				activity.flash2(activity.imageView3, 6.0f, 1.0f, 6.0f, 1.0f, 0.0f, 1.0f, 4200);

			} else if (i == 4) {
				activity.flash2(activity.imageView4, 6.0f, 1.0f, 6.0f, 1.0f, 0.0f, 1.0f, 4200);

			} else if (i == 5) {
				activity.flash2(activity.imageView5, 6.0f, 1.0f, 6.0f, 1.0f, 0.0f, 1.0f, 4200);

			} else if (i == 6) {
				activity.flash2(activity.imageView6, 6.0f, 1.0f, 6.0f, 1.0f, 0.0f, 1.0f, 4200);

			} else if (i == 7) {
				activity.flash2(activity.imageView7, 6.0f, 1.0f, 6.0f, 1.0f, 0.0f, 1.0f, 4200);
				i = 1;
			}

			i++;

		}
	
    }

    /**
     * 接收端界面刷新：服务绑定后定时读取传输状态，刷新各项数据的图标
     */
    static class UpdateUiTask extends AsyncTask<Void, WifiStatus, Void> {

        private static final long REFRESH_INTERVAL = 500;

        final WifiReceiveActivity activity;

        UpdateUiTask(WifiReceiveActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs until cancelled by disconnectAndStopUpdateUi, publishing one status per pass.
            while (!isCancelled()) {
                // binder stays null until the service connection arrives; updateIcons then shows the
                // empty grid.
                WifiTransferServiceBinder binder = activity.binder;
                publishProgress(binder != null ? binder.getStatus() : null);
                try {
                    Thread.sleep(REFRESH_INTERVAL);
                } catch (InterruptedException e) {
                    // An interrupt ends polling, the same as cancellation.
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(WifiStatus... values) {
            // Progress that arrives after cancel or while the activity is finishing is dropped, so
            // the grid is not rebuilt on a screen that is going away.
            if (isCancelled() || activity.isFinishing()) {
                return;
            }
            // onProgressUpdate runs on the main thread, so updating the grid here is allowed.
            activity.updateIcons(values[0]);
        }
    }

    static class WifiServiceConnection implements ServiceConnection {

		final WifiReceiveActivity activity;

		WifiServiceConnection(WifiReceiveActivity activity) {
			super();
			this.activity = activity;
		}


		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			WifiReceiveActivity.LOGGER.debug("WifiTransferService Connected");
			// Runs on the main thread; from then on the polling task reads real status instead of
			// null.
			activity.binder = (WifiTransferServiceBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			WifiReceiveActivity.LOGGER.debug("WifiTransferService Disconnected");
			// This is called when the service's process is lost, not on unbindService; clearing
			// the field makes the grid fall back to blank icons.
			activity.binder = null;
		}
    }

}
