/*
 * Shows the sending side of a Wi-Fi transfer. While the screen is visible, it binds to
 * WifiTransferService and runs UpdateUiTask, which polls the binder every 500 ms to refresh two
 * status texts and a grid of icons for the selected data types. A selected type switches to its
 * finished image once the service status holds a success count for it. A Timer drives MyTask every
 * 700 ms to pulse six ring images in turn. A completion broadcast from the service hands its
 * counts to WifiSuccessActivity and closes this screen; the cancel button asks the service to
 * cancel, and pressing it again only closes the screen.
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

/**
 * 发送端界面
 */
public class WifiSendActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Also used by WifiServiceConnection to log binding events.
     */
    final static Logger LOGGER = LoggerFactory.getLogger();

    private GridView cloudbackup_layout1;

    private TextView phoneName;

    /**
     * Set in WifiServiceConnection.onServiceConnected and cleared on disconnect; read by
     * UpdateUiTask and the cancel dialog, so every reader must allow null before the service
     * connects.
     */
    WifiTransferService.WifiTransferServiceBinder binder;

    /**
     * A fresh connection is created on each onStart; onStop unbinds the one created last.
     */
    private WifiServiceConnection connection;

    private UpdateUiTask updateUiTask;

    private Button pause;

    private Button cancel;
    
    /**
     * message1 and message2 are filled from the binder's title and message on each refresh.
     */
    TextView message1;
    
    TextView message2;

    private Person mePerson;

    private Person person;

    /**
     * Boolean flags keyed by the same data-type names as the static maps; they decide which icons
     * appear. They are saved under "selects" but read from the launching Intent under "select".
     */
    Bundle selects;

    /**
     * Icons for types that have a success count in the transfer status.
     */
    private static Map<String, Integer> dataDrawableMap_finish;
    
    /**
     * Icons for types that are selected but have no success count yet.
     */
    private static Map<String, Integer> dataDrawableMap_select = new HashMap<String, Integer>();;

    /**
     * Maps each type name to the integer key looked up in WifiStatus.successCount, for example
     * "短信" to 1.
     */
    private static Map<String, Integer> dataTypeMap;

    private MyBroadcastReceiver myBroadcastReceiver;
    
    ImageView imageView2;
    
    ImageView imageView3;
    
    ImageView imageView4;
    
    ImageView imageView5;
    
    ImageView imageView6;
    
    ImageView imageView7;
    
    boolean cancelled = false;

    private Timer timer;

    /**
     * All three maps use the same seven names. Any name tested in updateIcons must be present in
     * dataTypeMap, because unboxing a missing entry into int throws NullPointerException.
     */
    static
    {
    	dataDrawableMap_select.put("通讯录", R.drawable.cloudbackup_btn_01_1);
    	dataDrawableMap_select.put("短信", R.drawable.cloudbackup_btn_02_1);
    	dataDrawableMap_select.put("图片", R.drawable.cloudbackup_btn_03_1);
    	dataDrawableMap_select.put("应用程序", R.drawable.cloudbackup_btn_04_1);
    	dataDrawableMap_select.put("音乐", R.drawable.cloudbackup_btn_music_n);
    	dataDrawableMap_select.put("通话记录", R.drawable.cloudbackup_btn_call_n);
    	dataDrawableMap_select.put("日历", R.drawable.cloudbackup_btn_calendar_n);
    	
        dataDrawableMap_finish = new HashMap<>();
    	dataDrawableMap_finish.put("通讯录", R.drawable.cloudbackup_btn_01);
    	dataDrawableMap_finish.put("短信", R.drawable.cloudbackup_btn_02);
    	dataDrawableMap_finish.put("图片", R.drawable.cloudbackup_btn_03);
    	dataDrawableMap_finish.put("应用程序", R.drawable.cloudbackup_btn_04);
    	dataDrawableMap_finish.put("音乐", R.drawable.cloudbackup_btn_music_s);
    	dataDrawableMap_finish.put("通话记录", R.drawable.cloudbackup_btn_call_s);
    	dataDrawableMap_finish.put("日历", R.drawable.cloudbackup_btn_calendar_s);

        dataTypeMap = new HashMap<String, Integer>();
        dataTypeMap.put("应用程序", 4);
        dataTypeMap.put("短信", 1);
        dataTypeMap.put("通讯录", 0);
        dataTypeMap.put("图片", 5);
        dataTypeMap.put("音乐", 6);
        dataTypeMap.put("通话记录", 2);
        dataTypeMap.put("日历", 3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or every findViewById there returns null.
        setContentView(R.layout.cloudbackup_activity_wifireciver);

        initView();
        // Runs after initView, so the receiver is registered and the parameters are read only once
        // the views exist.
        initParms(savedInstanceState);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    	// Read again on every resume, so a device name changed on another screen shows up on
    	// return.
    	String deviceName = Settings.getCustomedDeviceNameSetting();
    	phoneName.setText("本机：" + deviceName);
    }

    @Override
    protected void onDestroy()
    {
        // Stopping the timer ends the MyTask pulses. The receiver is registered once per instance
        // in initParms, so it is unregistered exactly once here.
        if (timer != null)
        {
            timer.cancel();
        }
        if (myBroadcastReceiver != null)
        {
            unregisterReceiver(myBroadcastReceiver);
        }
        super.onDestroy();
    }

    private void registerBrocast()
    {
        myBroadcastReceiver = new MyBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter("com.cn21.ecloud.cloudbackup.api.WifiTransferService.action_notify_complete");
        // From API 33 the receiver is registered as not exported, so only broadcasts from inside
        // the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(myBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(myBroadcastReceiver, filter);
        }
    }

    /**
     * Called from MyBroadcastReceiver. Passes the service's count Bundle, which is null if the
     * broadcast carried none, and the exit flag on to WifiSuccessActivity, then closes this
     * screen.
     */
    final void finishOut(Bundle completeCount, boolean exitNormally) {
    	Intent out = new Intent(WifiSendActivity.this, WifiSuccessActivity.class);
        out.putExtra("key_complete_count", completeCount);
        out.putExtra("key_normal_exit", exitNormally);
        AppHelper.getInstance(WifiSendActivity.this).startActivity(out);
        finish();
    }
    
    @Override
    protected void onStart()
    {
        // Binding and polling start here and stop in onStop, so the service is polled only while
        // the activity is visible.
        connectAndStartUpdateUi();
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        disconnectAndStopUpdateUi();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        LOGGER.debug("保存BackupActivity状态");
        // These keys must match the ones initParms reads back on restore.
        savedInstanceState.putSerializable("me", this.mePerson);
        savedInstanceState.putSerializable("person", this.person);
        savedInstanceState.putBundle("selects", selects);
        super.onSaveInstanceState(savedInstanceState);
    }

    private void initParms(Bundle savedInstanceState)
    {
    	registerBrocast();
        // Saved state takes priority over the Intent, so a recreated activity keeps the selection
        // it had before.
        if (savedInstanceState != null)
        {
            this.mePerson = (Person) savedInstanceState.getSerializable("me");
            this.person = (Person) savedInstanceState.getSerializable("person");
            selects = savedInstanceState.getBundle("selects");
            LOGGER.debug("恢复WifiInActivity状态");
        } else
        {

            Intent intent = getIntent();
            if (intent != null)
            {
                if (intent.getSerializableExtra("me") != null)
                    this.mePerson = (Person) intent.getSerializableExtra("me");

                if (intent.getSerializableExtra("person") != null)
                    this.person = (Person) intent.getSerializableExtra("person");
                // If the Intent has no extras, selects stays null and onProgressUpdate never draws
                // icons.
                if(intent.getExtras() != null)
                	selects = intent.getBundleExtra("select");
            }
        }
    }

    private void initView()
    {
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

    private void initAnimation()
    {
        imageView2 = (ImageView) findViewById(R.id.cloudbackup_image_2);
        imageView3 = (ImageView) findViewById(R.id.cloudbackup_image_3);
        imageView4 = (ImageView) findViewById(R.id.cloudbackup_image_4);
        imageView5 = (ImageView) findViewById(R.id.cloudbackup_image_5);
        imageView6 = (ImageView) findViewById(R.id.cloudbackup_image_6);
        imageView7 = (ImageView) findViewById(R.id.cloudbackup_image_7);
        // The timer fires every 700 ms until it is cancelled in onDestroy.
        timer = new Timer();
        // First run after 1 ms. Six 700 ms ticks make one 4200 ms cycle, which equals the
        // animation length, so each ring restarts just as its previous pulse ends.
        timer.scheduleAtFixedRate(new MyTask(this), 1, 700);
    }

    private void connectAndStartUpdateUi()
    {
        connectToWifiService();
        updateUiTask = new UpdateUiTask(this);
        Void[] params = new Void[0];
        // UpdateUiTask extends AsyncTask, so the instrumented execute branch is the one taken.
        if (!(updateUiTask instanceof AsyncTask))
        {
            updateUiTask.execute(params);
        } else
        {
            AsyncTaskInstrumentation.execute((AsyncTask) updateUiTask, params);
        }
    }

    private boolean connectToWifiService()
    {
    	connection = new WifiServiceConnection(this);
        // Flags are 0, without BIND_AUTO_CREATE, so binding does not start the service; a binder
        // arrives only while the service exists.
        return bindService(new Intent(WifiSendActivity.this, WifiTransferService.class), connection, 0);
    }

    final void disconnectToWifiService()
    {
        unbindService(connection);
    }

    private void disconnectAndStopUpdateUi()
    {
        disconnectToWifiService();
        if (updateUiTask != null)
        {
            // cancel(false) does not interrupt the sleep, so the loop ends at its next check, up
            // to 500 ms later; onProgressUpdate drops any update delivered in between.
            updateUiTask.cancel(false);
        }
    }

    /**
     * Scales and fades the view together around its centre. MyTask passes a 1 to 6 scale and a 1
     * to 0 alpha over 4200 ms, so each ring grows sixfold while fading out.
     */
    public void flash2(ImageView imageView, float fromX, float toX, float fromY, float toY, float alpahfrom, float alpahto, int duration)
    {
        Animation fromZoom = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation alpha = new AlphaAnimation(alpahfrom, alpahto);
        fromZoom.setDuration(duration);
        alpha.setDuration(duration);
        // true makes the scale and the alpha share one interpolator, so they stay in step.
        AnimationSet animation1 = new AnimationSet(true);
        animation1.addAnimation(fromZoom);
        animation1.addAnimation(alpha);
        animation1.setFillEnabled(true);
        imageView.setAnimation(animation1);
        animation1.startNow();
    }

    /**
     * Builds drawable ids in a fixed order (通讯录, 短信, 应用程序, 图片, 音乐, 通话记录, 日历) and pads the rest
     * with the blank icon. For example, three selected types in a three-key bundle give three
     * icons plus one blank at index 3.
     */
    final void updateIcons(Bundle selects2, WifiStatus wifiStatus)
    {
        Integer[] datas = new Integer[4];
        // size() counts every key, true or false, so the 8-slot array is chosen from the number of
        // keys, not from the number of selected types.
        if (selects2.size() > 4)
        {
            datas = new Integer[8];
        }

        if (selects2 != null)
        {
            int i = 0;
            if (selects2.getBoolean("通讯录", false))
            {
                int type = dataTypeMap.get("通讯录");
                // A missing entry returns the default -1 and means "not finished". A null status,
                // which occurs before the service binds, shows every selected type as not
                // finished.
                datas[i++] = (wifiStatus == null || wifiStatus.successCount.get(type, -1) == -1) ? dataDrawableMap_select
                        .get("通讯录") : dataDrawableMap_finish.get("通讯录");
            }
            if (selects2.getBoolean("短信", false))
            {
                int type = dataTypeMap.get("短信");
                datas[i++] = (wifiStatus == null || wifiStatus.successCount.get(type, -1) == -1) ? dataDrawableMap_select
                        .get("短信") : dataDrawableMap_finish.get("短信");
            }
            if (selects2.getBoolean("应用程序", false))
            {
                int type = dataTypeMap.get("应用程序");
                datas[i++] = (wifiStatus == null || wifiStatus.successCount.get(type, -1) == -1) ? dataDrawableMap_select
                        .get("应用程序") : dataDrawableMap_finish.get("应用程序");
            }
            if (selects2.getBoolean("图片", false))
            {
                int type = dataTypeMap.get("图片");
                datas[i++] = (wifiStatus == null || wifiStatus.successCount.get(type, -1) == -1) ? dataDrawableMap_select
                        .get("图片") : dataDrawableMap_finish.get("图片");
            }
            if (selects2.getBoolean("音乐", false))
            {
                int type = dataTypeMap.get("音乐");
                datas[i++] = (wifiStatus == null || wifiStatus.successCount.get(type, -1) == -1) ? dataDrawableMap_select
                        .get("音乐") : dataDrawableMap_finish.get("音乐");
            }
            if (selects2.getBoolean("通话记录", false))
            {
                int type = dataTypeMap.get("通话记录");
                datas[i++] = (wifiStatus == null || wifiStatus.successCount.get(type, -1) == -1) ? dataDrawableMap_select
                        .get("通话记录") : dataDrawableMap_finish.get("通话记录");
            }
            if (selects2.getBoolean("日历", false))
            {
                int type = dataTypeMap.get("日历");
                datas[i++] = (wifiStatus == null || wifiStatus.successCount.get(type, -1) == -1) ? dataDrawableMap_select
                        .get("日历") : dataDrawableMap_finish.get("日历");
            }

            // Fills the first row of four slots whether or not any type was selected.
            for (; i < 4; i++)
            {
                datas[i] = R.drawable.cloudbackup_btn_non;
            }
            // Only when more than four icons were placed are the slots up to 8 padded; five icons,
            // for example, leave indexes 5 to 7 blank.
            if (i > 4)
            {
                for (; i < 8; i++)
                {
                    datas[i] = R.drawable.cloudbackup_btn_non;
                }
            }

            // A new adapter is set on every refresh, so the grid is rebuilt every 500 ms.
            cloudbackup_layout1.setAdapter(new WifiAdapter(WifiSendActivity.this, datas));
        }
    }

    /**
     * Only confirming with the positive button cancels. The cancelled flag is set even when the
     * binder is still null, so the next press of the cancel button simply finishes the activity.
     */
    private void cancel()
    {
        AlertDialog.Builder buider = new android.app.AlertDialog.Builder(WifiSendActivity.this);
        buider.setTitle("确认取消当前传输？");
        buider.setPositiveButton("是", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (binder != null)
                {
                    binder.cancel();
                }
                cancelled = true;
            }
        });
        buider.setNegativeButton("否", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        buider.create();
        buider.show();
    }
    
    @Override
    public void onClick(View view)
    {
        // Reports the click to the UI event collector before handling it.
        UiEventCollector.callOnClick(view);
        switch (view.getId())
        {
        case R.id.cloudbackup_pause:
            // 暂停按钮没有操作
            break;
        case R.id.cloudbackup_cancel:
            // The first press asks for confirmation; once cancelled is set, a press closes the
            // screen.
            if(!cancelled)
            	cancel();
            else
            	finish();
            break;
        }
    }

    /**
     * Holds the activity so a completion broadcast can call finishOut on it.
     */
    static class MyBroadcastReceiver extends BroadcastReceiver
    {
		final WifiSendActivity activity;
	
		MyBroadcastReceiver(WifiSendActivity activity) {
			this.activity = activity;
		}
	
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Compares against the same action string as the IntentFilter in registerBrocast.
            if (action.equals("com.cn21.ecloud.cloudbackup.api.WifiTransferService.action_notify_complete"))
            {
                Bundle completeCount = intent.getBundleExtra("key_complete_count");
                // If the extra is missing, the exit is treated as normal.
                boolean exitNormally = intent.getBooleanExtra("key_normal_exit", true);
                activity.finishOut(completeCount, exitNormally);
            }
        }
    }

    /**
     * Runs on the Timer's thread. Each tick starts one ring's pulse, in order from imageView2 to
     * imageView7.
     */
    static class MyTask extends TimerTask
    {
		final WifiSendActivity activity;
	
        MyTask(WifiSendActivity activity) {
        	this.activity = activity;
        }
    
        /**
         * Index of the ring to pulse on the next tick, in the range 2 to 7.
         */
        int i = 2;

        @Override
        public void run()
        {
            if (i == 2)
            {
                activity.flash2(activity.imageView2, 1.0f, 6.0f, 1.0f, 6.0f, 1.0f, 0f, 4200);
            } else if (i == 3)
            {
            	activity.flash2(activity.imageView3, 1.0f, 6.0f, 1.0f, 6.0f, 1.0f, 0f, 4200);
            } else if (i == 4)
            {
            	activity.flash2(activity.imageView4, 1.0f, 6.0f, 1.0f, 6.0f, 1.0f, 0f, 4200);
            } else if (i == 5)
            {
            	activity.flash2(activity.imageView5, 1.0f, 6.0f, 1.0f, 6.0f, 1.0f, 0f, 4200);
            } else if (i == 6)
            {
            	activity.flash2(activity.imageView6, 1.0f, 6.0f, 1.0f, 6.0f, 1.0f, 0f, 4200);
            } else if (i == 7)
            {
            	activity.flash2(activity.imageView7, 1.0f, 6.0f, 1.0f, 6.0f, 1.0f, 0f, 4200);
                // Setting i to 1 and then incrementing it below brings the next tick back to
                // imageView2.
                i = 1;
            }
            i++;
        }
    }

    /**
     * 发送端界面刷新：服务绑定后定时读取其标题、消息和传输状态，刷新文字和各项数据的图标
     */
    static class UpdateUiTask extends AsyncTask<Void, WifiStatus, Void> {

        /**
         * Polling period in milliseconds.
         */
        private static final long REFRESH_INTERVAL = 500;

        final WifiSendActivity activity;

        UpdateUiTask(WifiSendActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each pass publishes one status snapshot, so updates arrive roughly every
            // REFRESH_INTERVAL.
            while (!isCancelled()) {
                // binder stays null until the service connection arrives; the icons then show the
                // selected types as not finished.
                WifiTransferServiceBinder binder = activity.binder;
                publishProgress(binder != null ? binder.getStatus() : null);
                try {
                    Thread.sleep(REFRESH_INTERVAL);
                } catch (InterruptedException e) {
                    // An interrupt also ends polling, in the same way as a cancel.
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(WifiStatus... values) {
            // Ignores snapshots that arrive after the task is cancelled or while the activity is
            // closing, so views being torn down are not touched.
            if (isCancelled() || activity.isFinishing()) {
                return;
            }
            WifiTransferServiceBinder binder = activity.binder;
            if (binder != null) {
                activity.message1.setText(binder.getTitle());
                activity.message2.setText(binder.getMsg());
            }
            // With no selection bundle only the texts are refreshed.
            if (activity.selects != null) {
                activity.updateIcons(activity.selects, values[0]);
            }
        }
    }

    /**
     * Shares the binder with the activity through its package-visible field.
     */
    static class WifiServiceConnection implements ServiceConnection
    {
		final WifiSendActivity activity;
	
		WifiServiceConnection(WifiSendActivity activity) {
			this.activity = activity;
		}
	
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            WifiSendActivity.LOGGER.debug("WifiTransferService Connected");
            activity.binder = (WifiTransferServiceBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            WifiSendActivity.LOGGER.debug("WifiTransferService Disconnected");
            // When the binder is cleared, polls publish null until the service connects again, and
            // the icons fall back to the not-finished images.
            activity.binder = null;
        }
    }
}
