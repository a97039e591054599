/*
 * Runs a foreground Android service that carries out one Wi-Fi peer-to-peer transfer at a time:
 * either it sends selected data categories to a remote Person or it receives from one. A transfer
 * is started by a start intent or through the binder, which creates a SenderTask or ReceiverTask
 * in the single task field. That task reports back by posting messages to progressHandler, and
 * handleMessage keeps the latest WifiStatus, which the title, message and weighted-progress
 * getters read for bound clients. On completion the service broadcasts per-type success counts,
 * stores job states under the id from the start intent, and stops itself a second later. A cancel
 * extra or the binder aborts the current task.
 */
package com.cn21.ecloud.cloudbackup.api.p2p;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import com.mibevan.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p.task.AbortableTask;
import com.cn21.ecloud.cloudbackup.api.p2p.task.ReceiverTask;
import com.cn21.ecloud.cloudbackup.api.p2p.task.SenderTask;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;
import com.cn21.ecloud.cloudbackup.api.sync.SyncOptionsHelper;
import com.cn21.ecloud.cloudbackup.api.sync.SyncPersistenceHelper;

import java.util.ArrayList;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * The service is its own Handler.Callback, so the messages a task posts are handled here, on the
 * main looper where Android constructs services.
 */
public class WifiTransferService extends Service implements Handler.Callback {
    /**
     * Package-private so StopSelfRunnable can log through it.
     */
    final static Logger LOGGER = LoggerFactory.getLogger();
    /**
     * Extras read in onStartCommand: two serializable Persons, a Bundle of selected options, three
     * boolean switches, and the id that job states are later stored under.
     */
    public static final String EXTRAS_LOCAL = "extras_local";
    public static final String EXTRAS_REMOTE = "extras_remote";
    public static final String EXTRAS_SEND = "extras_send";
    public static final String EXTRAS_RECEIVE = "extras_receive";
    public static final String EXTRAS_TASKS = "extras_tasks";
    public static final String EXTRAS_CANCEL = "extras_cancel";
    public static final String EXTRAS_ID = "extras_id";
    /**
     * Sent on completion, carrying KEY_EXIT_NORMAL and a Bundle of counts under
     * KEY_COMPLETE_COUNT.
     */
    public static final String ACTION_NOTIFY_COMPLETE = "com.cn21.ecloud.cloudbackup.api.WifiTransferService.action_notify_complete";
    public static final String KEY_COMPLETE_COUNT = "key_complete_count";
    public static final String KEY_EXIT_NORMAL = "key_normal_exit";
    public static final String ACTION_NOTIFY_CONNECTED = "com.cn21.ecloud.cloudbackup.api.WifiTransferService.action_notify_connected";
    /**
     * Latest status posted by the task; it stays null until the first MSG_STATUS_UPDATE, and every
     * getter treats null as still connecting.
     */
    WifiStatus status = null;
    public static final int MSG_STATUS_UPDATE = 0;
    public static final int MSG_MISSION_PAUSED = 1;
    public static final int MSG_MISSION_COMPLETED = 2;
    public static final int MSG_CONNECTED = 3;
    private final Handler progressHandler = new Handler(this);
    /**
     * Taken from EXTRAS_ID only when a start request actually launched a task.
     */
    private String mId; 
    /**
     * Shared by sending and receiving, so a new transfer starts only when this is null or
     * FINISHED.
     */
    private  AbortableTask task = null;
    /**
     * Weights for the read, transfer and write stages; each triple sums to 1, so full progress
     * through every stage reaches 100.
     */
    public final static float[] imageWeight = new float[]{0, 1f, 0};
    public final static float[] smsOutWeight = new float[]{0.1f,0.2f,0.7f};
    public final static float[] smsInWeight = new float[]{0.1f,0.2f,0.7f};
    private Person counterSide;

    public WifiTransferService() {
    }

    @SuppressLint("NewApi")
    public boolean startSending(Bundle selectedOptions, Person localPerson, Person remotePerson) {
        LOGGER.debug("本机 %s 开始往  %s 发送数据", localPerson, remotePerson);
        counterSide = remotePerson;
        // Returns false without starting anything while a task is pending or running; counterSide
        // has already been replaced either way.
        if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
            ArrayList<String> tasks = new ArrayList<String>(SyncOptionsHelper.getSelectedOptionNames(selectedOptions));
            task = new SenderTask(progressHandler, tasks, localPerson);
            // From SDK 10 up, the task runs on AsyncTask's shared thread pool rather than the
            // default executor; both paths go through the instrumentation wrapper.
            if(Build.VERSION.SDK_INT >= 10 ){
                AsyncTaskInstrumentation.executeOnExecutor((AsyncTask) task, AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]); 
            }else{
                AsyncTaskInstrumentation.execute((AsyncTask) task, new Void[0]); 
            }
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
	public boolean startReceiving(Person localPerson, Person remotePerson) {
        LOGGER.debug("本机 %s 开始从  %s 接收数据", localPerson, remotePerson);
        counterSide = remotePerson;
        if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
            // The receiver is given the remote peer, while the sender is given the local one.
            task = new ReceiverTask(remotePerson, progressHandler);
            if(Build.VERSION.SDK_INT >= 10 ){
                AsyncTaskInstrumentation.executeOnExecutor((AsyncTask) task, AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]); 
            }else{
            	AsyncTaskInstrumentation.execute((AsyncTask) task, new Void[0]);
            }
            return true;
        }
        return false;
    }

    private Notification notification;
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        // The service goes foreground as soon as it is created, before any start request is read.
        showNotificationAndStartForeground();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOGGER.debug("P2P服务已启动，收到启动请求");
        // A cancel request aborts the current task and stops the service; any start extras in the
        // same intent are ignored.
        boolean cancel = intent.getBooleanExtra(WifiTransferService.EXTRAS_CANCEL, false);
        if (cancel) {
            cancelTask();
            stopSelf();
        } else {
            boolean send = intent.getBooleanExtra(WifiTransferService.EXTRAS_SEND, false);
            boolean recv = intent.getBooleanExtra(WifiTransferService.EXTRAS_RECEIVE, false);
            Person localPerson = (Person) intent.getSerializableExtra(WifiTransferService.EXTRAS_LOCAL);
            Person remotePerson = (Person)intent.getSerializableExtra(WifiTransferService.EXTRAS_REMOTE);
            // If both send and receive are set, the send starts first and the receive is refused
            // because the task is then running, so mId comes from the send.
            if (send) {
                Bundle options = intent.getBundleExtra(WifiTransferService.EXTRAS_TASKS);
                if (startSending(options, localPerson, remotePerson)) {
                    mId = intent.getStringExtra(EXTRAS_ID);
                }
            }
            if (recv) {
                if (startReceiving(localPerson, remotePerson)) {
                    mId = intent.getStringExtra(EXTRAS_ID);
                }
            }
        }
        // The system does not recreate the service after killing it unless start intents are
        // pending.
        return START_NOT_STICKY;
    }

    private void showNotificationAndStartForeground() {
        notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
        int largeIconId = ApiEnvironment.getAutoSyncNotification().getIconResourceId();
        // The auto-sync icon id becomes the small icon, and only when it is positive.
        if(largeIconId > 0){
        	nb.setSmallIcon(largeIconId);
        }
        nb.setContentTitle("一键换机正在执行...");
        nb.setContentText("一键换机正在执行...");
        nb.setAutoCancel(false);
        nb.setOngoing(true);
        nb.setContentIntent(null);
        notification = nb.build();
        // startForeground needs a non-zero id; the notification stays until stopForeground in
        // onDestroy.
        startForeground(0x17640, notification);
    }

    /**
     * Flag 0 is sending, 1 receiving and 2 connecting; any other flag gives an empty string. It
     * reads counterSide, which a start call sets.
     */
    private String mapDirection(int flag) {
        String msg = "";
        String name = counterSide.getName();
        // A name of 12 or more characters is cut to its first 11 plus "...", so a 15-character
        // name shows 11 characters; an 11-character name stays whole.
        if (name.length() >= 12) {
            name = name.substring(0, 11) + "...";
        }

        switch (flag) {
            case 0:
                msg =  "正在发送数据至" + name;
                break;
            case 1:
                msg =  "正在接收来自" + name + "的数据";
                break;
            case 2:
                msg =  "正在与" + name + "建立连接";
                break;
        }
        return msg;
    }

    /**
     * Stage -1 comes before any data moves, 0 is reading or waiting, 1 is transfer and 2 is
     * writing; flag 1 picks the receive-side wording, and unknown stages give "".
     */
    private static String mapStage(int flag, int stage) {
        String msg = "";
        switch (stage) {
            case -1:
                msg = flag == 1 ? "等待接收数据" : "准备发送数据";
                break;
            case 0:
                msg = flag == 1 ? "等待接收" : "读取数据";
                break;
            case 1:
                msg = "传输";
                break;
            case 2:
                msg = flag == 1 ? "写入" : "写入";
                break;
        }
        return msg;
    }

    private static String mapDataType(int type) {
        String msg = "";
        switch (type) {
            case -1:
                msg =  "数据";
                break;
            case 0:
                msg =  "联系人";
                break;
            case 1:
                msg =  "短信";
                break;
            case 2:
                msg =  "通话记录";
                break;
            case 3:
                msg =  "日程日历";
                break;
            case 4:
                msg =  "应用程序";
                break;
            case 5:
                msg =  "相册";
                break;
            case 6:
                msg =  "音乐";
                break;
        }
        return msg;
    }

    /**
     * Types 0 to 3 take the in or out triple by direction (1 means receiving), types 4 to 6 take
     * imageWeight, and -1 or any other type gives null.
     */
    private static float[] mapWeight(WifiStatus status) {
        float[] weights = null;
        switch (status.dataType) {
            case -1:
                break;
            case 0:
            case 1:
            case 2:
            case 3:
                if (status.direction == 1) {
                    weights = smsInWeight;
                } else {
                    weights = smsOutWeight;
                }
                break;
            case 4:
            case 5:
            case 6:
                weights = imageWeight;
        }
        return weights;
    }

    /**
     * Example: outgoing type 1 at stage 1 with progress 50 gives 100*0.1 + 50*0.2 = 20; at stage 2
     * with progress 50 it gives 100*0.3 + 50*0.7 = 65. For types 4 to 6, stage 1 equals the
     * progress and stage 2 jumps to 100.
     */
    public int getIntProgress() {
        int ret = 0;
        if (status != null) {
            float pr = status.progress;
            float[] weights = mapWeight(status);
            // Null weights, meaning type -1 or an unknown type, leave the bar at 0, as stage -1
            // and unknown stages do.
            if (weights == null || weights.length < 3) {
                return ret;
            }
            // each stage's weight is a share of 100; earlier stages count as finished
            switch (status.stage) {
                case -1:
                    break;
                case 0:
                    ret = (int) (pr * weights[0]);
                    break;
                case 1:
                    ret = (int) (100 * weights[0] + pr * weights[1]);
                    break;
                case 2:
                    ret = (int) (100 *( weights[0] + weights[1]) + pr * weights[2]);
                    break;
            }
        }
        return ret;
    }

    public String getMsg1() {
        String msg1 = "";
        if (status == null) {
            msg1 = "正在建立连接";
        } else {
            // After the first update, the title follows the direction.
            msg1 = mapDirection(status.direction);
        }
        return msg1;
    }

    public String getMsg2() {
        String msg2 = "";
        if (status == null) {
            return msg2;
        }
        // Every job state is logged each time the message is built.
        for (int i = 0; i < status.jobStates.size(); i++) {
        	LOGGER.info(status.jobStates.valueAt(i).toString());
        }
        // Example: direction 0, stage 1, type 1, with 3 of 10 processed, yields "正在传输[短信] ...
        // (3/10)"; stage -1 omits the type tag, and stages -1 and 0 omit the count.
        msg2 = "正在" + mapStage(status.direction, status.stage);
        if (status.stage != -1) {
            msg2 += "[" + mapDataType(status.dataType) + "]";
        }
        msg2 += " ... ";
        if (status.stage == 1 || status.stage == 2) {
            msg2 += "(" + status.processed + "/" + status.total + ")";
        }
        return msg2;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LOGGER.verbose("bind");

        // Each bind returns a new binder whose methods are plain Java calls on this instance,
        // usable by clients in the same process.
        return new WifiTransferServiceBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LOGGER.verbose("unbind");
        // Returning true makes the system call onRebind when clients bind again after all had
        // unbound.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        LOGGER.verbose("rebind");
    }

    public void onMissionPaused() {
    }

    /**
     * The abort reaches the current task whatever its status; with no task the request is only
     * logged.
     */
    public void cancelTask() {
        LOGGER.debug("P2P服务收到取消任务请求");
        if (task != null) {
            task.abort();
        }
    }

    private void onConnected(){
    	   Intent intent = new Intent();
           intent.setAction(ACTION_NOTIFY_CONNECTED);
           sendBroadcast(intent);
    }
    
    public void onMissionCompleted() {
        Intent intent = new Intent();
        intent.setAction(ACTION_NOTIFY_COMPLETE);
        Bundle bundle = new Bundle();
        if (status != null) {
            intent.putExtra(KEY_EXIT_NORMAL, status.normalExit);
            // Only types with a positive count are added; for example, successCount {0:5, 5:0}
            // gives a bundle holding just key 0's label with 5.
            for (int i = 0; i < status.successCount.size(); i++) {
				int val = status.successCount.valueAt(i);
				int key = status.successCount.keyAt(i);
				if(val > 0){
					String type;
					switch(key){
					case 0:type="通讯录";break;
					case 1:type="短信";break;
					case 2:type="通话记录";break;
					case 3:type="日历";break;
					case 4:type="应用程序";break;
					case 5:type="图片";break;
					case 6:type="音乐";break;
					// Key 7 and unknown keys reuse key 1's label, and putInt under a label already
					// present replaces its earlier value.
					case 7:
					default:
						type="短信";break;
					}
					bundle.putInt(type, val);
				}
			}
        }
        // The bundle is attached even when status is null; it is then empty, and KEY_EXIT_NORMAL
        // is absent.
        intent.putExtra(KEY_COMPLETE_COUNT, bundle);
        sendBroadcast(intent);
        // The order is broadcast, then store job states, then stop one second later on the same
        // handler.
        saveLastStatusFile();
        progressHandler.postDelayed(new StopSelfRunnable(this), 1000);
    }

    /**
     * Keeps only job states above -1, in SparseArray index order, and stores them under mId.
     */
    private void saveLastStatusFile(){
    	LOGGER.debug("写完成状态到文件...");
        if (status == null) {
            return;
        }
        SparseArray<P2PJobState> jobs = status.jobStates;
        int count=0;
        for (int i = 0; i < jobs.size(); i++) {
            // By position: a phone without a calendar has no job state under its key.
            P2PJobState state = jobs.valueAt(i);
            if(state.getState() > -1){
            	count++;
            }
        }
        // Two passes are made, one to size the array and one to fill it; states -1, 2, 0 give
        // count 2 and the array [2, 0].
        P2PJobState[] states = new P2PJobState[count];
        int index=0;
        for (int i = 0; i < jobs.size(); i++) {
            P2PJobState state = jobs.valueAt(i);
            if(state.getState() > -1){
            	states[index++] = state;
            }
        }
    	SyncPersistenceHelper.storeJobStates(mId,states);
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_STATUS_UPDATE:
        	LOGGER.debug("Received update status msg");
           // status becomes the posted object itself, so the binder's getStatus hands out the
           // task's own instance.
           status = (WifiStatus) msg.obj;
           break;
        case MSG_MISSION_PAUSED:
            onMissionPaused();
            break;
        case MSG_CONNECTED:
        	onConnected();
            break;
        case MSG_MISSION_COMPLETED:
            onMissionCompleted();
            break;
        }
        // Returning false lets Handler run its own handleMessage too, which does nothing for this
        // plain Handler.
        return false;
    }

    /**
     * Each method forwards to the service, so the start rules and null-status defaults above apply
     * to bound clients.
     */
    public static class WifiTransferServiceBinder extends Binder {
    	final WifiTransferService service;

    	public WifiTransferServiceBinder(WifiTransferService service) {
    		this.service = service;
    	}

    	public boolean startSend(Bundle selectedOptions, Person localPerson, Person remotePerson) {
    		return service.startSending(selectedOptions, localPerson, remotePerson);
    	}

    	public boolean startReceive(Person localPerson, Person remotePerson) {
    		return service.startReceiving(localPerson, remotePerson);
    	}

    	public String getTitle() {
    		return service.getMsg1();
    	}

    	public String getMsg() {
    		return service.getMsg2();
    	}

    	public int getProgress() {
    		return service.getIntProgress();
    	}

    	public WifiStatus getStatus(){
    		return service.status;
    	}
    	
    	/**
    	 * Unlike a cancel intent, this aborts the task without stopping the service.
    	 */
    	public void cancel() {
    		service.cancelTask();
    	}
    }
}
