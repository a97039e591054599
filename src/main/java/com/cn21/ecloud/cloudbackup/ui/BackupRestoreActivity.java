/*
 * Shows the progress of a backup, restore, export or import mission and lets the user cancel it.
 * On a fresh launch it reads the mission type and job list from the intent and starts
 * LocalSyncService; the mission itself starts only when the binding arrives, and its id is kept.
 * While resumed, the activity binds to the service and runs a background poller every 200 ms that
 * reads the mission status from the service, or from a persisted status file when unbound, and
 * feeds per-job statuses to the list adapter. When the poller returns, the activity unbinds and
 * shows the completion view, which offers to turn on auto backup.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.adapter.BackupRestoreAdapter;
import com.cn21.ecloud.cloudbackup.api.data.AppHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.LocalSyncService;
import com.cn21.ecloud.cloudbackup.api.sync.ServiceNotification;
import com.cn21.ecloud.cloudbackup.api.sync.SyncPersistenceHelper;
import com.cn21.ecloud.cloudbackup.api.sync.SyncService;
import com.cn21.ecloud.cloudbackup.api.sync.job.AbstractJob;
import com.cn21.ecloud.cloudbackup.api.sync.job.JobStatus;
import com.cn21.ecloud.cloudbackup.api.sync.mission.MissionState;
import com.cn21.ecloud.cloudbackup.api.sync.mission.MissionStatus;
import com.cn21.base.ecloud.BaseActivity;

import java.util.ArrayList;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 备份/恢复进度Activity
 */
public class BackupRestoreActivity extends BaseActivity implements View.OnClickListener{

	public static final String BEGINBACKUP = "beginbackup";
	public static final String FINISHBACKUP = "finishbackup";
	/**
	 * Keys used both for the launching intent's extras and for saved instance state;
	 * startLastMission is read only from the intent.
	 */
	public static final String KEY_MISSION_TYPE = "missionType";
	public static final String KEY_MISSION_COMPLETED = "missionCompleted";
	public static final String KEY_NEW_JOBS = "jobs";
	public static final String KEY_MISSION_ID = "missionId";
	public static final String KEY_START_LAST_MISSION = "startLastMission";
	private static final String LOG_TAG = "BackupRestoreActivity";
	
	/**
	 * @see {@link #KEY_MISSION_TYPE}
	 */
	public static final int MISSION_TYPE_BACKUP = 0;
	/**
	 * @see {@link #KEY_MISSION_TYPE}
	 */
	public static final int MISSION_TYPE_RESTORE = 1;
	/**
	 * @see {@link #KEY_MISSION_TYPE}
	 */
	public static final int MISSION_TYPE_EXPORT = 2;
	/**
	 * @see {@link #KEY_MISSION_TYPE}
	 */
	public static final int MISSION_TYPE_IMPORT = 3;
	
	private static final Logger LOGGER = LoggerFactory.getLogger();
	
	private Button cancelBtn;
	private ListView contentList;
	private BackupRestoreAdapter adapter;
	private TextView title;
	private Button backBtn;
	/**
	 * Null until the service starts a mission; while it is null the poller only sleeps.
	 */
	private String missionId;
	/**
	 * The order of this array sets the order of the statuses handed to the adapter.
	 */
	private AbstractJob[] jobs;
	/**
	 * Set on the poller's background thread when the mission completes and read on the UI thread
	 * by back and cancel handling.
	 */
	private boolean missionCompleted;
	private int missionType;
	private UpdateUiTask updateUiTask;
	/**
	 * True only on a fresh launch with jobs, and cleared after the first connection starts the
	 * mission, so rebinding after a later resume does not start another one.
	 */
	private boolean startMissionAfterConnected;
	private boolean startLastMission;
	private RelativeLayout cloudbackup_layout_success;
	CheckBox cloudbackup_auto;
	private Button cloudbackup_abort;
	/**
	 * Set as soon as binding is requested, not when the connection arrives, so it prevents a
	 * second bind while syncService may still be null.
	 */
	private boolean connected = false;
	SyncService syncService = null;
	private ServiceConnection connection = new SyncServiceConnection();
	
	private class SyncServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(LOG_TAG, "SyncService Connected");
			// The returned binder must itself be a SyncService, or this cast throws.
			syncService = (SyncService) service;
			connected = true;
			if (startMissionAfterConnected){
				Log.d(LOG_TAG, "Starting new mission");
				// startLastMission chooses resuming the previous mission over starting a manual
				// one with this activity's type and jobs; either way the returned id drives the
				// poller.
				if (startLastMission){
					missionId = syncService.startLastMission();
				}else{
					missionId = syncService.startManualMission(missionType, jobs);
				}
				startMissionAfterConnected = false;
			}
			// The adapter receives the service on every connection, including each rebind after
			// onResume.
			adapter.setService(syncService);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cloudbackup_activity_backuprestore);
		cloudbackup_layout_success = (RelativeLayout)findViewById(R.id.cloudbackup_layout_success);
		cloudbackup_abort = (Button)findViewById(R.id.cloudbackup_abort);
		// Saved state means the activity is being recreated after the mission already exists, so
		// it restores the id and jobs and never starts another mission.
		if (savedInstanceState != null) {
			LOGGER.debug("恢复BackupActivity状态");
			missionType = savedInstanceState.getInt(KEY_MISSION_TYPE);
			missionId = savedInstanceState.getString(KEY_MISSION_ID);
			missionCompleted = savedInstanceState.getBoolean(KEY_MISSION_COMPLETED);
			Object[] tmpJobs = (Object[]) savedInstanceState.getSerializable(KEY_NEW_JOBS);
			// Non-null entries are copied in order to the front of an array of the original
			// length.
			jobs = new AbstractJob[tmpJobs.length];
			int i = 0;
			for (Object o : tmpJobs) {
				if (o != null){
					jobs[i++] = (AbstractJob) o;
				}
			}
			startMissionAfterConnected = false;
		} else {
			// A missing mission type defaults to backup, and a missing startLastMission flag
			// defaults to false.
			missionType = getIntent().getIntExtra(KEY_MISSION_TYPE, MISSION_TYPE_BACKUP);
			startLastMission = getIntent().getBooleanExtra(KEY_START_LAST_MISSION, false);
			Object[] tmpJobs = (Object[]) getIntent().getSerializableExtra(KEY_NEW_JOBS);
			// Without a job list there is nothing to show, so the activity finishes, though
			// execution still continues to findView below.
			if (tmpJobs == null) {
				finish();
			}
			else {
				jobs = new AbstractJob[tmpJobs.length];
				int i = 0;
				for (Object o : tmpJobs) {
					if (o != null){
						jobs[i++] = (AbstractJob) o;
					}
				}
				missionCompleted = false;
				LOGGER.debug("启动并连接SyncService");
				// The service is only started here; onResume binds to it, and the mission begins
				// in onServiceConnected.
				startSyncService();
				startMissionAfterConnected = true;
			}
		}
		// findView must run after missionType is set, because it picks the button and title text
		// from it.
		findView();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		LOGGER.debug("BackupActivity返回前台");
		// Each return to the foreground clears the warned flag and rebuilds the network-lost
		// dialog if onStop dropped it; its confirm button cancels the running mission and closes
		// the activity.
		warned = false;
		if (warnNetworkBuilder == null){
			warnNetworkBuilder = new AlertDialog.Builder(this);
			warnNetworkBuilder.setTitle("网络已经断开！");
			warnNetworkBuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 立刻取消正在进行的任务
							syncService.cancelCurrentMission();
							finish();
						}
					});
			warnNetworkBuilder.create();
		}
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		LOGGER.debug("BackupActivity退到后台");
		// Dropping the builder here makes the next onStart create a fresh one.
		warnNetworkBuilder = null;
		super.onStop();
	}
	
	private void connectAndStartUpdateUi(){
		// Binds only when AppHelper reports the service running; the bind flags are 0, so binding
		// by itself does not create the service.
		if (AppHelper.isServiceRunning(getApplicationContext(), LocalSyncService.class)){
			connectToSyncService();
		}
		// A new poller is created on every resume because an AsyncTask instance can execute only
		// once.
		updateUiTask = new UpdateUiTask();
		updateUiTask.execute();
	}
	
	private void connectToSyncService(){
		if (!connected){
			bindService(new Intent(BackupRestoreActivity.this, LocalSyncService.class), connection, 0);
			connected = true;
		}
	}
	
	private void disconnectAndStopUpdateUi(){
		disconnectToSyncService();
		if (updateUiTask != null){
			// cancel(false) does not interrupt the thread; the poller stops when its loop next
			// checks isCancelled.
			updateUiTask.cancel(false);
		}
	}
	
	private void disconnectToSyncService(){
		if (connected){
			// With syncService cleared, a poller still running falls back to reading the persisted
			// status file.
			unbindService(connection);
			connected = false;
			syncService = null;
		}
	}
	
	@Override
	protected void onResume() {
		cloudbackup_auto = (CheckBox)findViewById(R.id.cloudbackup_auto);
		// Refreshes the checkbox from the stored setting each time, since the setting may have
		// changed while the activity was hidden.
		cloudbackup_auto.setChecked(Settings.getAutoBackupSetting());
		connectAndStartUpdateUi();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		disconnectAndStopUpdateUi();
		super.onPause();
	}
	
	boolean cancelled = false;

	@Override
	public void onBackPressed() {
		LOGGER.debug("按下Back按钮");
		// With no bound service or a finished mission, back closes at once; otherwise it goes
		// through the confirmation dialog in cancel.
		if (syncService == null){
			cancelled = true;
			finish();
		}else if(this.missionCompleted){
			cancelled = true;
			finish();
		}else{
			cancel();
		}
	}

	private void cancel() {
		cancelled = true;
		// While a mission is running and the service is bound, it asks first: 是 cancels the
		// mission through the service and finishes, 否 leaves it running. Without a service it
		// finishes without cancelling anything.
		if (missionCompleted){
			finish();
		}else{
			if (syncService != null){
				AlertDialog.Builder builder = new AlertDialog.Builder(BackupRestoreActivity.this);
				builder.setTitle("确认取消当前任务？");
				builder.setPositiveButton("是",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (syncService != null){
							syncService.cancelCurrentMission();
						}
						finish();
					}
				});
				builder.setNegativeButton("否",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				builder.create();
				builder.show();
			}else{
				finish();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LOGGER.debug("保存BackupActivity状态");
		super.onSaveInstanceState(outState);
		// The mission id is saved so a recreated activity can keep polling the same mission
		// instead of starting a new one.
		outState.putString(KEY_MISSION_ID, missionId);
		outState.putBoolean(KEY_MISSION_COMPLETED, missionCompleted);
		outState.putSerializable(KEY_NEW_JOBS, jobs);
		outState.putInt(KEY_MISSION_TYPE, missionType);
	}

	private void findView() {
		contentList = (ListView) findViewById(R.id.cloudbackup_backuprestore_item);
		adapter = new BackupRestoreAdapter(this);
		contentList.setAdapter(adapter);
		cancelBtn = (Button) findViewById(R.id.cloudbackup_abort);
		cancelBtn.setOnClickListener(this);
		backBtn = (Button) findViewById(R.id.cloudbackup_backBtn);
		backBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.cloudbackup_title);
		// An unrecognized mission type keeps the layout's default button and title text.
		if (missionType == MISSION_TYPE_BACKUP) {
			cancelBtn.setText("取消备份");
			title.setText("备份");
		} else if(missionType == MISSION_TYPE_RESTORE) {
			cancelBtn.setText("取消恢复");
			title.setText("恢复");
		} else if (missionType == MISSION_TYPE_EXPORT){
			cancelBtn.setText("取消导出");
			title.setText("正在导出数据");
		} else if (missionType == MISSION_TYPE_IMPORT){
			cancelBtn.setText("取消导入");
			title.setText("正在导入数据");
		}
	}

	boolean warned = false;;
	/**
	 * Any message shows the network-lost dialog that onStart built and records that the warning
	 * was shown.
	 */
	android.os.Handler warnNetworkHandler = new android.os.Handler() {

		@Override
		public void handleMessage(Message msg) {
			warnNetworkBuilder.show();
			warned = true;
		}
		
	};
	AlertDialog.Builder warnNetworkBuilder = null;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back button and the abort button both go through the same confirmation path.
		if (id == R.id.cloudbackup_backBtn) {
			cancel();
		} else if (id == R.id.cloudbackup_abort) {
			cancel();
		}
	}
	
	/**
	 * Runs the status polling off the UI thread; intermediate statuses go to the adapter, and the
	 * final one decides whether the completion view is shown.
	 */
	private class UpdateUiTask extends AsyncTask<Void, MissionStatus, MissionStatus>{
		

		@Override
		protected MissionStatus doInBackground(Void... params) {
			while(!isCancelled()){
				if (missionId != null){
					MissionStatus missionStatus = null;
					// When bound, it asks the service. When unbound, it reads the status the
					// service persisted and deletes the file so it is consumed once; if no file
					// exists yet, it loops again at once.
					if (syncService != null){
						missionStatus = syncService.getMissionStatus(missionId);
					}else{
						if (SyncPersistenceHelper.missionStatusFileExists(missionId)){
							LOGGER.debug("从Rom中读取MissionStatus");
							missionStatus = SyncPersistenceHelper.readMissionStatusFromRom(missionId);
							SyncPersistenceHelper.deleteMissionStatusFile(missionId);
						}else{
							continue;
						}
					}
					if (missionStatus != null){
						// A cancelled mission returns before publishing, so the list keeps the
						// last statuses it showed.
						if (missionStatus.getMissionState() == MissionState.Cancelled){
							LOGGER.debug("任务取消");
							return missionStatus;
						}
						// The status is published before the completion check, so the list shows
						// final job states before onPostExecute runs.
						publishProgress(missionStatus);
						if(missionStatus.isCompleted()){
							LOGGER.debug("任务完成");
							missionCompleted = true;
							return missionStatus;
						}
					}
				}
				SystemClock.sleep(200);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(MissionStatus... values) {
			MissionStatus status = values[0];
			if (adapter != null){
				// One entry per job, in the activity's jobs order, looked up by job name in the
				// mission status.
				ArrayList<JobStatus> jobStatus = new ArrayList<JobStatus>();
				for (AbstractJob job : jobs){
					jobStatus.add(status.getJobStatus(job.getJobName()));
				}
				adapter.setStatus(jobStatus);
			}
		}

		@Override
		protected void onPostExecute(MissionStatus result) {
			// The mission has ended, so the binding is no longer needed.
			disconnectToSyncService();
			if (result == null) { //已取消
				
			} else if (missionCompleted
					|| ((result.getMissionType()) != -1)) {
				onMissionCompleted(result);
			}
		}

		
	}
	
	/**
	 * Marks the abort button as done. Only when auto backup is off does it show the success panel,
	 * whose checkbox writes the auto-backup setting on every change.
	 */
	private void onMissionCompleted(MissionStatus result) {
		contentList.invalidate();
		contentList.postInvalidate();
		cloudbackup_abort.setText("已完成");
		cloudbackup_abort.setBackgroundResource(R.drawable.cloudbackup_btn_green);
		if (!Settings.getAutoBackupSetting()) {
			cloudbackup_layout_success.setVisibility(View.VISIBLE);
			cloudbackup_auto = (CheckBox)findViewById(R.id.cloudbackup_auto);
			cloudbackup_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (cloudbackup_auto.isChecked()) {
						Settings.changeAutoBackupSetting(true);
					} else {
						Settings.changeAutoBackupSetting(false);
					}
				}
			});
		}
	}
	
	private void startSyncService() {
		Intent intent = new Intent(BackupRestoreActivity.this, LocalSyncService.class);
    	// The notification carries the icon, the ticker text and the layout and view ids for a
    	// text-and-progress notification, and reaches the service as the serviceNotification
    	// extra.
    	ServiceNotification serviceNotification =
    			new ServiceNotification(R.drawable.cloudbackup_icon_notification,
    					"正在进行手机备份/恢复...", getPackageName(),
    					R.layout.cloudbackup_notification_layout, R.id.cloudbackup_notification_text, R.id.cloudbackup_notification_progress);
    	intent.putExtra("serviceNotification", serviceNotification);
	    startService(intent);
	}
}
