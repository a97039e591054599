/*
 * Shared screen for a running phone-to-phone transfer. It inflates the progress layout, wires the
 * back button and the single action button, and attaches an empty P2PJobStateAdapter to the task
 * list. On start it binds to the transfer service if that service is already running and, unless
 * the transfer is marked finished, launches a TaskUpdater; on stop it unbinds and cancels that
 * updater. button1State sets both the button's look and what back and button taps do: cancel the
 * job, finish, or nothing.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevan.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService.WifiTransferServiceBinder;
import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;
import com.cn21.base.ecloud.BaseActivity;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class P2PSendAndReceiveBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Arguments to manipulateNotification; any other value throws IllegalArgumentException.
     */
    public static final int NOTIFICATION_STATE_HIDDEN = 0;
    public static final int NOTIFICATION_STATE_SHOW_SUCCESS = 1;
    public static final int NOTIFICATION_STATE_SHOW_FAILURE = 2;

    /**
     * Arguments to manipulateButton1, which also records the last valid one in button1State.
     */
    public static final int BUTTON1_STATE_CANCEL_DISABLED = 0;
    public static final int BUTTON1_STATE_CANCEL_ENABLED = 1;
    public static final int BUTTON1_STATE_FINISH = 2;

    public static final int REFRESH_JOB_STATE_MILLS = 1000;

    static final Logger LOGGER = LoggerFactory.getLogger();

    private static final String KEY_FINISHED = "finished";
    public static final String KEY_ID = "id";

    /**
     * When true, onStart shows the success notice and the finish button instead of starting a
     * TaskUpdater.
     */
    boolean mFinished;

    protected ServiceConnection serviceConn;
    protected WifiTransferServiceBinder p2pService;

    protected TextView titleText;
    protected ImageButton backButton;
    protected Button button1;
    protected ViewGroup notificationLayout;
    protected View notificationSuccessView;
    protected View notificationFailureView;

    protected ListView taskList;
    protected P2PJobStateAdapter taskAdapter;
    protected int button1State;
    protected TaskUpdater taskUpdater;

    /**
     * Taken from the launching intent's KEY_ID extra in initModules and replaced by the saved
     * value in onRestoreInstanceState.
     */
    String mId;

    /**
     * Set only when bindService is called, so disconnectP2PService unbinds once per bind;
     * unbinding a connection that was never bound throws IllegalArgumentException.
     */
    private boolean mConnectionUsed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before initModules, because initModules sets the adapter on the
        // taskList that initViews looks up.
        setContentView(R.layout.cloudbackup_activity_p2p_progress);
        initViews();
        initModules();
        if (savedInstanceState != null) {
            mFinished = savedInstanceState.getBoolean(KEY_FINISHED);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LOGGER.debug("onRestoreInstanceState");

        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onStart, so onStart has already used the mFinished read in onCreate; mId
        // is restored only here.
        mFinished = savedInstanceState.getBoolean(KEY_FINISHED);
        mId = savedInstanceState.getString(KEY_ID);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LOGGER.debug("onSaveInstanceState");

        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_FINISHED, mFinished);
        outState.putString(KEY_ID, mId);
    }

    protected void initViews() {
        titleText = (TextView) findViewById(R.id.cloudbackup_p2p_progress_title);
        button1 = (Button) findViewById(R.id.cloudbackup_p2p_progress_btn_button1);
        button1.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.cloudbackup_p2p_progress_btn_back);
        backButton.setOnClickListener(this);
        notificationLayout = (ViewGroup) findViewById(R.id.cloudbackup_p2p_progress_notification);
        notificationSuccessView = findViewById(R.id.cloudbackup_p2p_progress_notification_success);
        notificationFailureView = findViewById(R.id.cloudbackup_p2p_progress_notification_failure);
        taskList = (ListView) findViewById(R.id.cloudbackup_p2p_progress_task_list);

        // Subclasses call super first, so these defaults are in place before they change the
        // title.
        manipulateNotification(NOTIFICATION_STATE_HIDDEN);
        manipulateButton1(BUTTON1_STATE_CANCEL_ENABLED);
    }

    protected void initModules() {
        serviceConn = new P2PServiceConnection(this);

        // Starts with no job array, so the list shows nothing until job states are set on the
        // adapter.
        taskAdapter = new P2PJobStateAdapter(this, null);
        taskList.setAdapter(taskAdapter);

        mId = getIntent().getStringExtra(KEY_ID);
    }

    protected void manipulateNotification(int state) {
        switch (state) {
            case NOTIFICATION_STATE_HIDDEN:
                // Hiding only the outer layout leaves the inner success and failure views as they
                // were last set.
                notificationLayout.setVisibility(View.GONE);
                break;
            case NOTIFICATION_STATE_SHOW_SUCCESS:
                notificationSuccessView.setVisibility(View.VISIBLE);
                notificationFailureView.setVisibility(View.INVISIBLE);
                notificationLayout.setVisibility(View.VISIBLE);
                break;
            case NOTIFICATION_STATE_SHOW_FAILURE:
                notificationSuccessView.setVisibility(View.INVISIBLE);
                notificationFailureView.setVisibility(View.VISIBLE);
                notificationLayout.setVisibility(View.VISIBLE);
                break;
            default:
                throw new IllegalArgumentException("错误的消息layout控制状态码：" + state);
        }
    }

    protected void manipulateButton1(int button1State) {
        switch (button1State) {
            case BUTTON1_STATE_CANCEL_DISABLED:
                button1.setText("取消");
                button1.setBackgroundResource(R.drawable.cloudbackup_p2p_btn_red);
                button1.setEnabled(false);
                break;
            case BUTTON1_STATE_CANCEL_ENABLED:
                button1.setText("取消");
                button1.setBackgroundResource(R.drawable.cloudbackup_p2p_btn_red);
                button1.setEnabled(true);
                break;
            case BUTTON1_STATE_FINISH:
                button1.setText("完成");
                button1.setBackgroundResource(R.drawable.cloudbackup_p2p_btn_blue);
                button1.setEnabled(true);
                break;
            default:
                throw new IllegalArgumentException("错误的button1控制状态码：" + button1State);
        }

        // Stored after the switch, so an invalid code throws before the recorded state changes.
        this.button1State = button1State;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Binds only to a service that is already running, with flags 0, so binding never starts
        // the service itself.
        if (SystemUtils.isServiceRunning(this, WifiTransferService.class)) {
            connectP2PService();
        }

        // Cleared first so that onStop does not cancel an updater left from an earlier start when
        // this start finds the transfer finished.
        taskUpdater = null;
        if (!mFinished) {
            taskUpdater = new TaskUpdater(this);
            AsyncTaskInstrumentation.execute(taskUpdater, new Void[0]);
        } else {
            manipulateNotification(NOTIFICATION_STATE_SHOW_SUCCESS);
            manipulateButton1(BUTTON1_STATE_FINISH);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        disconnectP2PService();

        if (taskUpdater != null) {
            // cancel(true) also interrupts the updater's background thread if it is running.
            taskUpdater.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        // In BUTTON1_STATE_CANCEL_DISABLED both the back button and button1 do nothing.
        if (v == backButton || v == button1) {
            if (button1State == BUTTON1_STATE_CANCEL_ENABLED) {
                onBack();
            } else if (button1State == BUTTON1_STATE_FINISH) {
                onFinish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the buttons, so the system back key cannot leave the screen
        // while cancel is disabled.
        if (button1State == BUTTON1_STATE_CANCEL_ENABLED) {
            onBack();
        } else if (button1State == BUTTON1_STATE_FINISH) {
            onFinish();
        }
    }

    protected void onBack() {
        // 通知取消任务
        Intent cancelIntent = new Intent(this, WifiTransferService.class);
        // Cancellation goes through startService with the extras_cancel flag rather than through
        // the binder, so it works even when no binding exists.
        cancelIntent.putExtra("extras_cancel", true);
        startService(cancelIntent);
        finish();
    }

    protected void onFinish() {
        finish();
    }


    protected void connectP2PService() {
        // p2pService is filled in by P2PServiceConnection; while it is non-null, no second bind is
        // made.
        if (p2pService == null) {
            mConnectionUsed = true;
            bindService(new Intent(this, WifiTransferService.class), serviceConn, 0);
        }
    }

    protected void disconnectP2PService() {
        if (mConnectionUsed) {
            mConnectionUsed = false;
            // Cleared here because onServiceDisconnected is not called on a normal unbind.
            p2pService = null;
            unbindService(serviceConn);
            LOGGER.debug("P2P服务已断开");
        }
    }
}
