/*
 * Runs backup missions one at a time on a worker HandlerThread and tracks their pausing, paused
 * and cancelled state, exposing control through a SyncService binder. A lazily created singleton
 * registers network and battery receivers. Those receivers, and running missions, report back as
 * messages 0 to 3 on serviceHandler. Environment changes pause automatic missions when backup is
 * not allowed and resume them once it is allowed again. Final statuses are saved through
 * SyncPersistenceHelper, and a resume file lets startLastMission restart unfinished work. The
 * state flags are guarded by a ReentrantLock in most paths, while the start methods use the object
 * monitor.
 */
package com.cn21.ecloud.cloudbackup.api.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.report.ActionBroadcast;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.job.AbstractJob;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Mission;
import com.cn21.ecloud.cloudbackup.api.sync.mission.MissionStatus;
import com.cn21.ecloud.cloudbackup.api.sync.mission.RunnableMission;

import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

public class LocalSyncManager {

	private static final String TAG = "LocalSyncManager";

	private static LocalSyncManager sInstance = null;

	private LocalSyncServiceBinder binder;

	/**
	 * The first call creates the instance and runs init. init needs ApplicationEx.app set and a
	 * calling thread with a Looper, because serviceHandler binds to that thread's looper.
	 */
	public static LocalSyncManager get() {
		if (sInstance == null) {
			sInstance = new LocalSyncManager();
			sInstance.init();
		}
		return sInstance;
	}

	// 提交的任务是手动任务还是自动任务
	private boolean isManual = true;

	private ReentrantLock lock;
	// 当前任务
	private RunnableMission currentMission;

	// 最后一个已完成任务的状态
	private MissionStatus lastMissionStatus;

	
	/**
	 * Synchronized on the instance monitor, not on the ReentrantLock used by the pause and resume
	 * methods.
	 */
	private synchronized String getCurrentMissionId() {
		String missionId = null;
		

		if (currentMission != null) {
			missionId = currentMission.getMissionId();
		}

		return missionId;
	}

	/**
	 * Looks in order at the current mission when the ids match, then at the saved status file,
	 * then at the last completed status. An unknown id therefore gets the last completed mission's
	 * status, or null if there is none.
	 */
	private MissionStatus getMissionStatus(String missionId) {
		MissionStatus missionStatus = null;
		if (currentMission != null
				&& currentMission.getMissionId().equals(missionId)) {
			missionStatus = currentMission.getMissionStatus();
		} else if (SyncPersistenceHelper.missionStatusFileExists(missionId)) {
			missionStatus = SyncPersistenceHelper
					.readMissionStatusFromRom(missionId);
		} else {
			if (lastMissionStatus != null) {
				missionStatus = lastMissionStatus;
			}
		}

		return missionStatus;
	}

	// 当前任务是否已取消
	private boolean currentMissionCancelled;
	// 当前是否已暂停任务
	private boolean currentMissionPaused;
	// 当前是否在暂停任务
	private boolean currentMissionPausing;
	
	// 是否自动暂停任务
	private boolean autoPause;
	
	Context context;
	private NetworkStateReceiver networkStateReceiver;
	private BatteryStateReceiver batteryStateReceiver;


	private boolean isAutoPause(){
		boolean bln;
		lock.lock();
		try {
			bln = autoPause;
		} finally {
			lock.unlock();
		}
		return bln;
	}

	/**
	 * Code 0 is a mission pause, with the mission id in obj; 1 is completion; 2 is a network
	 * change; 3 is a battery change. Returning false also lets the Handler's own handleMessage
	 * run.
	 */
	private final Handler.Callback mHandlerCallback=new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				onMissionPaused((String) msg.obj);
				break;
			case 1:
				onMissionCompleted();
				break;
			case 2:
				onNetworkStateChanged();
				break;
			case 3:
				onBatteryStateChanged();
				break;
			}
			return false;
		}
	};

	private Handler serviceHandler;

	private NotificationCompat.Builder builder;

	private Notification notification;

	private NotificationManager notificationManager;

	public SyncService getLocalSyncService(){
		return binder;
	}
	
	/**
	 * Environment check values 0 and 1 pass. Automatic missions must also pass the battery test
	 * under the power-constraint setting; manual missions skip it, and so does any mission once
	 * the battery receiver is unregistered.
	 */
	private boolean isBackupAvailable(){
		int environmentCheckValue = PhoneStateHelper.checkBackupEnvironment(isManual);
		if((environmentCheckValue==0 || 
				environmentCheckValue==1)){

			if(!isManual){
				boolean powerConstrain=Settings.getPowerConstrainSetting();
				if(batteryStateReceiver!=null && !batteryStateReceiver.canBackupImage(powerConstrain)){
					return false;
				}				
			}			
			return true;			
		}
		return false;

	}
	public void init() {
		Logger2.d(TAG,"创建LocalSyncService");
        context=ApplicationEx.app;
        binder=new LocalSyncServiceBinder();
        worker=new HandlerThread("SyncServiceWorker");
        worker.start();
        workerHandler = new Handler(worker.getLooper());
        // serviceHandler and the lock are created before the receivers, which are built with
        // serviceHandler and whose messages lead into methods that take the lock.
        serviceHandler=new Handler(mHandlerCallback);
		lock=new ReentrantLock();
		
        // 注册监听系统状态变化的广播接收器
        registerNetworkStateReceiver();
        registerBatteryStateReceiver();
	}

	private void registerBatteryStateReceiver() {
		Logger2.d(TAG, "注册电池状态监听器");
		batteryStateReceiver=new BatteryStateReceiver(serviceHandler);
		IntentFilter batteryIntentFilter = new IntentFilter();
		batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		batteryIntentFilter.addAction(BatteryStateReceiver.ACTION_BATTERY_SETTING_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering soon delivers the current
        // battery state and triggers an initial check.
        context.registerReceiver(batteryStateReceiver, batteryIntentFilter);		
	}

	
	private void registerNetworkStateReceiver() {
		Logger2.d(TAG,"注册网络状态监听器");
		networkStateReceiver=new NetworkStateReceiver(serviceHandler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkStateReceiver, intentFilter);		
	}

	private HandlerThread worker;
	private Handler workerHandler;

	final void onBatteryStateChanged() {
		// Battery changes reuse the network path because isBackupAvailable weighs both the
		// environment and the battery.
		onNetworkStateChanged();
	}

	final void onMissionCompleted() {
		Logger2.d(TAG,"SyncService收到任务完成，关闭服务");
		RunnableMission completedMission = currentMission;
		
		if (completedMission != null) {
			lastMissionStatus = completedMission.getMissionStatus();
			// Saves the final status under the mission id, so getMissionStatus can still find it
			// after doMissionCompleted clears currentMission.
			SyncPersistenceHelper.writeMissionStatusToRom(completedMission.getMissionId(), lastMissionStatus);
		}
		
		ActionBroadcast
				.sendMissionStatusBroadcast(
						"com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionFinished",
						isManual);
		doMissionCompleted();
	}

	
	

	final void onMissionPaused(String pausedMissionId) {
		Logger2.d(TAG,"SyncService收到任务暂停");
		lock.lock();
		try{
			if (currentMission != null){
				// The ids are compared with ==, which holds only when both refer to the same
				// String object.
				if (currentMission.getMissionId() == pausedMissionId) {
					currentMissionPausing = false;
					currentMissionPaused = true;
					if (currentMissionCancelled) {
						Logger2.d(TAG,"任务取消，关闭服务");
						// A cancel that arrived while the pause was pending ends the mission here,
						// once the pause is confirmed.
						doMissionCompleted();
					}
				} else{
					// 将当前任务状态写入文件
					SyncPersistenceHelper.writeMissionStatusToRom(currentMission.getMissionId(),
							currentMission.getMissionStatus());
				}
			}			
		} finally{
			// Sent in every case, including a plain pause, because it sits in the finally block.
			ActionBroadcast.sendMissionStatusBroadcast(
					"com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionFinished", isManual);
			lock.unlock();
		}
	}
	
	final void onNetworkStateChanged() {
		// Example: with the environment check passing, an automatic mission at 15 percent,
		// unplugged, is paused and autoPause is set. Plugging in then makes the check pass again
		// and resumes it. Manual missions are never auto-paused here.
		if(!isBackupAvailable()){
			if(!isCurrentMissionPausing() && !isCurrentMissionPaused()){
				if(!isManual){
					Logger2.d(TAG,"手机网络或电量状态改变，自动暂停任务");
					autoPause=true;
					pauseCurrentMission();
				}			
			}
		} else{
			if(autoPause){
				Logger2.d(TAG,"手机网络或电量状态改变，自动恢复任务");
				resumeCurrentMission();
			}	
		}
	}
	
	private void cancelCurrentMission() {
		lock.lock();
		try {
			if (currentMission != null && !currentMissionCancelled) {
				Logger2.d(TAG,"SyncService取消当前任务");
				currentMissionCancelled = true;
				// If a pause is already pending or done, the mission ends at once; otherwise it is
				// asked to pause, and onMissionPaused finishes the cancel when the pause is
				// reported.
				if (currentMissionPausing || currentMissionPaused) {
					doMissionCompleted();
				} else {
					currentMission.pause();
					currentMissionPausing = true;
				}
	
			}
		} finally{
			lock.unlock();
		}
	}

	/**
	 * Deletes the resume file, so startLastMission will not bring this mission back, and drops
	 * the ended mission's pause and cancel flags, so a pause that met it as it ended does not
	 * hold the next mission.
	 */
	private void doMissionCompleted() {
		Logger2.d(TAG,"删除任务文件并停止服务");
		SyncPersistenceHelper.deleteLastMissionFile();
		currentMission = null;
		currentMissionPausing = false;
		currentMissionPaused = false;
		currentMissionCancelled = false;
	}

	/**
	 * Pauses the current mission immediately.
	 */
	public void pause() {
		Logger2.d(TAG,"LocalSyncService被Unbind");
		// unbind之后，立即将当前Mission暂停
		pauseCurrentMission();
	}

	private boolean isCurrentMissionPaused() {
		lock.lock();
		try {
			return currentMission != null && currentMissionPaused;
		} finally {
			lock.unlock();
		}
	}

	private boolean isCurrentMissionPausing() {
		lock.lock();
		try {
			// Pausing means a pause was requested but message 0 has not yet confirmed it.
			return currentMission != null && currentMissionPausing
					&& !currentMissionPaused;
		} finally {
			lock.unlock();
		}

	}

	private void pauseCurrentMission() {
		lock.lock();
		try {
			if (currentMission != null && !currentMissionPaused) {
				// A second call while a pause is pending does not ask the mission to pause again.
				if (!currentMissionPausing) {
					Logger2.d(TAG,"SyncService暂停当前任务");
					currentMission.pause();
					currentMissionPausing = true;
				}
			}			
		} finally {
			lock.unlock();
		}

	}
	
	private void resumeCurrentMission() {
		lock.lock();
		try {
			if (currentMission != null && !currentMissionCancelled) {
				if (currentMissionPaused) {
					Logger2.d(TAG,"SyncService恢复当前任务");
					// Re-posting the same RunnableMission runs it again on the worker thread.
					workerHandler.post(currentMission);
					ActionBroadcast
					.sendMissionStatusBroadcast(
							"com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionStart",
							isManual);
					currentMissionPaused = false;
					autoPause=false;
				} else if (currentMissionPausing) {
					// A pause not yet confirmed is withdrawn through cancelPause; this branch
					// leaves autoPause as it is.
					currentMissionPausing = false;
					currentMission.cancelPause();
				}
			}
		} finally {
			lock.unlock();
		}
	}
	

	private synchronized String startLastMission() {
		String lastMissionId = null;
		// Acts only when no mission is current. It returns the restarted mission's id, or null if
		// there is no resume file or the saved mission had completed, in which case the file is
		// deleted.
		if (currentMission == null) {
			currentMissionCancelled = false;
			if (SyncPersistenceHelper.lastMissionFileExists()) {
				Mission lastMission = SyncPersistenceHelper.readLastMissionFromRom();
				if (!lastMission.getMissionStatus().isCompleted()) {
					Logger2.d(TAG,"LocalSyncService加载未完成的任务");
					lastMissionId = lastMission.getMissionId();
					currentMission = new RunnableMission(lastMission, serviceHandler);
					workerHandler.post(currentMission);
					ActionBroadcast.sendMissionStatusBroadcast(
							"com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionStart", isManual);
				} else {
					SyncPersistenceHelper.deleteLastMissionFile();
				}
			}
		}
		
		return lastMissionId;
	}
	
	public synchronized String startManualMission(int requestCharging, boolean manual,
			AbstractJob... jobs) {
		// Cleared so that unknown ids cannot resolve to the previous mission's status.
		lastMissionStatus = null;
		
		String missionId=UUID.randomUUID().toString();
		// isManual applies to the whole manager: it decides whether environment changes may
		// auto-pause and what the broadcasts report.
		isManual = manual;
		
		if (currentMission != null) {
			currentMission.pause();
			// The old worker is quit so its queued runs are dropped and the new mission does not
			// wait behind them; quit does not interrupt a run already executing.
			worker.quit();
			worker=new HandlerThread(missionId);
			worker.start();
			workerHandler=new Handler(worker.getLooper());
			currentMissionPausing = false;
			currentMissionPaused = false;
			currentMissionCancelled = false;
		}
		
		RunnableMission mission=new RunnableMission(
				requestCharging, missionId, manual, serviceHandler, jobs);
		
		workerHandler.post(mission);
		currentMission=mission;
		
		ActionBroadcast.sendMissionStatusBroadcast(
				"com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService.missionStart", manual);
		return missionId;
	}

	private void unregisterNetworkStateReceiver() {
		Logger2.d(TAG,"卸载网络状态监听器");
		if (networkStateReceiver != null) {
			context.unregisterReceiver(networkStateReceiver);
			networkStateReceiver = null;
		}		
	}
	
	private void unregisterBatteryStateReceiver() {
		Logger2.d(TAG, "卸载电池状态监听器");
		if (batteryStateReceiver != null) {
			context.unregisterReceiver(batteryStateReceiver);
			batteryStateReceiver=null;
		}
	}
	
	/**
	 * The singleton stays in sInstance, so get() afterwards returns this instance with its
	 * receivers unregistered and its worker quit.
	 */
	public void shutdown(){
		// 注销监听系统状态变化的广播接收器
		unregisterNetworkStateReceiver();
		unregisterBatteryStateReceiver();

		// 关闭工作线程
		if(worker!=null) worker.quit();
	}
	
	/**
	 * Delegates to the manager; startAutoMission is startManualMission with requestCharging 0 and
	 * manual set to false.
	 */
	public class LocalSyncServiceBinder implements SyncService {

		@Override
		public void pauseCurrentMission() {
			LocalSyncManager.this.pauseCurrentMission();
		}

		@Override
		public void cancelCurrentMission() {
			LocalSyncManager.this.cancelCurrentMission();
		}

		@Override
		public void resumeCurrentMission() {
			LocalSyncManager.this.resumeCurrentMission();
		}

		@Override
		public String startManualMission(int requestCharging,
				AbstractJob... jobs) {
			return LocalSyncManager.this.startManualMission(requestCharging,
					true, jobs);
		}

		@Override
		public String startAutoMission(AbstractJob... jobs) {
			return LocalSyncManager.this.startManualMission(
					0, false, jobs);
		}

		@Override
		public boolean isCurrentMissionPaused() {
			return LocalSyncManager.this.isCurrentMissionPaused();
		}

		@Override
		public boolean isCurrentMissionPausing() {
			return LocalSyncManager.this.isCurrentMissionPausing();
		}

		@Override
		public String getCurrentMissionId() {
			return LocalSyncManager.this.getCurrentMissionId();
		}

		@Override
		public MissionStatus getMissionStatus(String missionId) {
			return LocalSyncManager.this.getMissionStatus(missionId);
		}

		@Override
		public String getCurrentJobName() {
			String jobName = null;
			
			// Returns null when no mission is current.
			if (currentMission != null) {
				jobName = currentMission.getMissionStatus().getCurrentJobName();
			}
			
			return jobName;
		}

		@Override
		public boolean isAutoPause() {
			return LocalSyncManager.this.isAutoPause();
		}

		@Override
		public String startLastMission() {
			return LocalSyncManager.this.startLastMission();
		}
	}
}
