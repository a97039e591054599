/*
 * Drives a screen that backs up the phone's contacts to the cloud or restores them, showing
 * progress and then local and cloud counts. onCreate starts a backup job at once (with firstEnter
 * set) when contact permissions are held, or from the permission callback otherwise. The two
 * buttons start a new backup or restore after a confirm dialog, but only while missionCompleted is
 * true. startSyncTask hands missionType and mAbstractJob to the SyncService and launches
 * UpdateUiTask, which polls the mission status every 300 ms on a background thread and pushes it
 * to the UI. missionId, missionCompleted, firstEnter and syncService are shared between the UI
 * thread and that poller; leaving the screen pauses the mission and cancels the poller.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.sync.LocalSyncManager;
import com.cn21.ecloud.cloudbackup.api.sync.SyncPersistenceHelper;
import com.cn21.ecloud.cloudbackup.api.sync.SyncService;
import com.cn21.ecloud.cloudbackup.api.sync.job.AbstractJob;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupContact;
import com.cn21.ecloud.cloudbackup.api.sync.job.RestoreContact;
import com.cn21.ecloud.cloudbackup.api.sync.job.SyncJobStatus;
import com.cn21.ecloud.cloudbackup.api.sync.mission.MissionState;
import com.cn21.ecloud.cloudbackup.api.sync.mission.MissionStatus;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.task.UXActionReporter;
import com.cn21.ecloud.cloudbackup.ui.widget.ConfirmDialog;
import com.cn21.ecloud.cloudbackup.ui.widget.ConfirmDialogOnce;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * Acts as its own click listener for the back, backup and restore views registered in initView.
 */
public class BackupOrRestoreContactsActivity extends BaseActivity implements
        View.OnClickListener{

    static final Logger LOGGER = LoggerFactory.getLogger();

	/**
	 * Mission type codes passed to startManualMission; onPostExecute compares getMissionType()
	 * with the same values 0 and 1 to pick which last-run time to store.
	 */
	public static final int MISSION_TYPE_BACKUP = 0;
    public static final int MISSION_TYPE_RESTORE = 1;

    private static final String TAG = "BackupOrRestoreContactsActivity";

    /**
     * Volatile because doInBackground reads it on the poller thread while the UI thread sets it to
     * null in disconnectToSyncService.
     */
    private volatile SyncService syncService = null;

    /**
     * Id returned by startManualMission; while null the poller only sleeps. The poller sets it
     * back to null when the mission is cancelled or completed.
     */
    private String missionId; 
    /**
     * startSyncTask replaces this reference with each new task; disconnectAndStopUpdateUi cancels
     * it and clears it.
     */
    private UpdateUiTask updateUiTask; 
    int missionType = 0; 
    /**
     * True only for the automatic run started in onCreate: progress then shows a reading prompt
     * instead of a percentage, and the finish shows the stored times instead of writing new ones.
     */
    boolean firstEnter; 
    /**
     * Gates both buttons: false while a mission runs, set true by the poller when the mission
     * ends.
     */
    boolean missionCompleted;

    /**
     * One dialog shared by both buttons; each press rewrites its text and both listeners.
     */
    ConfirmDialogOnce confirmDialogOnce;
    private Animation mOperatingAnim;

    private SharedPreferences mPreferences;
    /**
     * Cached last-run times, read from and written to preferences as "yyyy-MM-dd HH:mm" strings;
     * an empty string hides the matching label.
     */
    private String mCurrDate;
    private String lastContactBackupTime;
    private String lastContactRestoreTime;
    private ConfirmDialog confirmDialog;

    /**
     * The job the next startSyncTask call hands to the service.
     */
    AbstractJob mAbstractJob;

    TextView cloudbackupTitle;
    LinearLayout cloudbackupBackLl;
    TextView cloudbackupPercent;
    TextView cloudbackupPercentChar;
    ImageView cloudbackupAnimation;
    TextView cloudbackupCloud;
    TextView cloudbackupLocal;
    TextView cloudbackupCloudTv;
    TextView cloudbackupLocalTv;
    ImageView cloudbackupLine;
    TextView cloudbackupLastBackupTime;
    TextView cloudbackupLastRestoreTime;
    TextView cloudbackupBackup;
    TextView cloudbackupRestore;
    TextView cloudbackupPrompt;
    View cloudbackupContactTip;


    @Override
	public void onClick(View view) {
		// Presses on backup or restore do nothing unless missionCompleted is true, so a new
		// mission cannot start while one is running.
		int id = view.getId();
        if (id == R.id.cloudbackup_back_ll) {
            onBackPressed();
        } else if (id == R.id.cloudbackup_backup) {
            if (missionCompleted) {
                confirmDialogOnce.setConfirmDialog(R.drawable.cloudbackup_warning,
                        "备份", "本机联系人将与云端联系人合并，此过程中请不要退出，开始备份？", null, null);
                confirmDialogOnce.show();
                // The listeners are replaced on every press, so the shared dialog always acts for
                // the button last pressed.
                confirmDialogOnce.setOnPositiveClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        confirmDialogOnce.dismiss();
                        missionType = MISSION_TYPE_BACKUP;
						// A manual backup passes false as the second argument, unlike the
						// automatic job created in onCreate.
						mAbstractJob = new BackupContact("通讯录", false);
                        // With firstEnter false the progress shows as a percentage and the finish
                        // stamps a new backup time.
                        firstEnter = false;
                        // Clearing the flag before startSyncTask makes the next progress update
                        // disable both buttons.
                        missionCompleted = false;

                        LOGGER.debug("启动并连接SyncService, 备份按钮");
                        startSyncTask();

                        // true selects the BackupContactManual event in reportAction.
                        reportAction(mAbstractJob, true);
                    }
                });

                confirmDialogOnce.setOnNagetiveClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        confirmDialogOnce.dismiss();
                    }
                });
            }
        } else if (id == R.id.cloudbackup_restore) {
            if (missionCompleted) {
                confirmDialogOnce.setConfirmDialog(R.drawable.cloudbackup_warning,
                        "恢复", "云端联系人将与本地记录合并，此过程中请不要退出，开始恢复？", null, null);
                confirmDialogOnce.show();
                confirmDialogOnce.setOnPositiveClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        confirmDialogOnce.dismiss();
                        missionType = MISSION_TYPE_RESTORE;
						// Restore uses the same job name as backup, which reportAction checks.
						mAbstractJob = new RestoreContact("通讯录");
                        firstEnter = false;
                        missionCompleted = false;

                        LOGGER.debug("启动并连接SyncService");
                        startSyncTask();

                        // false with this job name selects the RestoreContactManual event.
                        reportAction(mAbstractJob, false);
                    }
                });

                confirmDialogOnce.setOnNagetiveClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        confirmDialogOnce.dismiss();
                    }
                });
            }
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudbackup_activity_backup_general);

        confirmDialog = new ConfirmDialog(this);
        confirmDialogOnce = new ConfirmDialogOnce(this);

		initView();
		missionType = MISSION_TYPE_BACKUP;
		// Automatic backup on entering the screen; firstEnter true keeps the stored times
		// unchanged when it finishes.
		mAbstractJob = new BackupContact("通讯录", true);
        firstEnter = true;
        // Both buttons stay locked until this first mission ends.
        missionCompleted = false;

         LOGGER.debug("启动并连接SyncService,oncreate()");
        // 需要联系人读写权限，否则申请权限
        if(PermissionUtils.hasPermission(this, "android.permission.READ_CONTACTS")
                && PermissionUtils.hasPermission(this, "android.permission.WRITE_CONTACTS")){
            // Both read and write contact permissions must be held to start without asking.
            startSyncTask();
        } else {
            // Request code 67 is matched in onRequestPermissionsResult, which starts the same task
            // once permission is granted.
            ActivityCompat.requestPermissions(this, com.cn21.ecloud.base.BaseActivity.M_CONTACTS_PERMISSION, 67);
        }
	}

    /**
     * Enables both buttons exactly when missionCompleted is true; called on each progress update
     * and at the end of the poller.
     */
    private void changebtnAlpha(){
        if(missionCompleted){
            cloudbackupBackup.setEnabled(true);
            cloudbackupRestore.setEnabled(true);
        }else{
            cloudbackupBackup.setEnabled(false);
            cloudbackupRestore.setEnabled(false);
        }
    }

    /**
     * cancel(false) does not interrupt the poller thread; its loop exits at the next isCancelled
     * check, within about one 300 ms sleep.
     */
    private void disconnectAndStopUpdateUi(){
    	disconnectToSyncService();
        if (updateUiTask != null) {
            updateUiTask.cancel(false);
            updateUiTask = null;
        }
    }

    /**
     * Pauses rather than cancels the mission; once the field is null the poller can only read
     * status from the persisted file.
     */
    private void disconnectToSyncService() {
        if (syncService != null) {
            syncService.pauseCurrentMission();
            syncService = null;
        }
    }

    private void initView(){

        // Views bound here are used by the poller callbacks, so initView must run before
        // startSyncTask.
        cloudbackupBackLl = (LinearLayout) findViewById(R.id.cloudbackup_back_ll);
        cloudbackupTitle = (TextView) findViewById(R.id.cloudbackup_title);
        cloudbackupPercent = (TextView) findViewById(R.id.cloudbackup_percent);
        cloudbackupPercentChar = (TextView) findViewById(R.id.cloudbackup_percent_char);
        cloudbackupLocal = (TextView) findViewById(R.id.cloudbackup_local);
        cloudbackupLocalTv = (TextView) findViewById(R.id.cloudbackup_local_tv);
        cloudbackupLine = (ImageView) findViewById(R.id.cloudbackup_line);
        cloudbackupCloud = (TextView) findViewById(R.id.cloudbackup_cloud);
        cloudbackupCloudTv = (TextView) findViewById(R.id.cloudbackup_cloud_tv);
        cloudbackupLastBackupTime = (TextView) findViewById(R.id.cloudbackup_last_backup_time);
        cloudbackupLastRestoreTime = (TextView) findViewById(R.id.cloudbackup_last_restore_time);
        cloudbackupBackup = (TextView) findViewById(R.id.cloudbackup_backup);
        cloudbackupRestore = (TextView) findViewById(R.id.cloudbackup_restore);
        cloudbackupAnimation = (ImageView) findViewById(R.id.cloudbackup_animation);
        cloudbackupPrompt = (TextView) findViewById(R.id.cloudbackup_prompt);
        cloudbackupContactTip = findViewById(R.id.cloudbackup_contact_tip);
        // The contact tip is always shown on this screen.
        cloudbackupContactTip.setVisibility(View.VISIBLE);

        mPreferences = ApiEnvironment.getSharedPreferences();
        // Default "" when no time was ever stored, which keeps the label hidden.
        lastContactBackupTime = mPreferences.getString("lastContactBackupTime", "");
        lastContactRestoreTime = mPreferences.getString("lastContactRestoreTime", "");

        cloudbackupTitle.setText("联系人备份");
        cloudbackupBackup.setText("备份手机联系人");
        cloudbackupRestore.setText("云端恢复到手机");

        cloudbackupBackLl.setOnClickListener(this);
        cloudbackupBackup.setOnClickListener(this);
        cloudbackupRestore.setOnClickListener(this);

        // A linear interpolator keeps the progress animation at a constant rate.
        mOperatingAnim = AnimationUtils.loadAnimation(this, R.anim.cloudbackup_progress_animation);
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);
    }

    /**
     * Each label is shown with its prefix only when its cached time is non-empty, else it is
     * removed from layout with GONE.
     */
    private void isShowBackupRestoreTime() {
        if (TextUtils.isEmpty(lastContactBackupTime)) {
            cloudbackupLastBackupTime.setVisibility(View.GONE);
        } else {
            cloudbackupLastBackupTime.setVisibility(View.VISIBLE);
            cloudbackupLastBackupTime.setText("最近一次备份时间: " + lastContactBackupTime);
        }
        if (TextUtils.isEmpty(lastContactRestoreTime)) {
            cloudbackupLastRestoreTime.setVisibility(View.GONE);
        } else {
            cloudbackupLastRestoreTime.setVisibility(View.VISIBLE);
            cloudbackupLastRestoreTime.setText("最近一次恢复时间: " + lastContactRestoreTime);
        }
    }

    /**
     * A null job reports nothing. The event starts as BackupContactManual and changes only for a
     * restore whose job name matches the name both jobs here are built with.
     */
    final void reportAction(AbstractJob job, boolean isBackup) {
        if (job != null) {
            SubEvent.OneKeyNewAction event = SubEvent.OneKeyNewAction.BackupContactManual;
			String jobName = job.getJobName();
            if (isBackup) {
                if (jobName.equals("通讯录")) {
                    event = SubEvent.OneKeyNewAction.BackupContactManual;
                }
            } else {
                if (jobName.equals("通讯录")) {
                    event = SubEvent.OneKeyNewAction.RestoreContactManual;
                }
            }
            // Reported with this activity as context.
            UXActionReporter.reportAction(this, event);
        }
    }

    /**
     * When no service is available no mission starts and missionId keeps its current value; the
     * poller is started regardless.
     */
    final void startSyncTask() {
        syncService = LocalSyncManager.get().getLocalSyncService();
        if (syncService != null) {
            missionId = syncService.startManualMission(missionType, mAbstractJob);
        }
        // A new AsyncTask each time, since an AsyncTask instance can run only once.
        updateUiTask = new UpdateUiTask();
        updateUiTask.execute();
    }

	@Override
	public void onBackPressed() {
        LOGGER.debug("按下Back按钮");
        // Pauses the mission and stops polling before the activity finishes.
        disconnectAndStopUpdateUi();
		finish();
	}

    @Override
    public void onDestroy() {
        // Also reached after onBackPressed; the second call does nothing because both fields are
        // already null.
        disconnectAndStopUpdateUi();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            // Only read permission is checked here before starting the task.
            case 67:
                if(PermissionUtils.hasPermission(this, "android.permission.READ_CONTACTS"))
                    startSyncTask();
                else{
                    CommonUtils.showToast(this, "需要授予联系人权限");
                    // On refusal the prompt view shows the same text as the toast.
                    if(cloudbackupPrompt != null)
                        cloudbackupPrompt.setText("需要授予联系人权限");

                }
                break;
            default:
                break;
        }
    }

    /**
     * Publishes MissionStatus snapshots as progress and returns the final status, or null after
     * cancellation.
     */
    private class UpdateUiTask extends AsyncTask<Void, MissionStatus, MissionStatus> {

        @Override
        protected void onPreExecute() {

            // The animation view stays hidden if the animation failed to load.
            cloudbackupAnimation.setVisibility(View.GONE); 
            if (mOperatingAnim != null) {
                cloudbackupAnimation.setVisibility(View.VISIBLE);
                cloudbackupAnimation.startAnimation(mOperatingAnim);
            }

            super.onPreExecute();
        }

        @Override
        protected MissionStatus doInBackground(Void... params) {

            // Runs until cancelled or until the mission is cancelled or completed.
            while (!isCancelled()) {
        
                if (missionId != null) {
                    MissionStatus missionStatus = null;
                    // 同步状态
                    SyncService service = syncService;
                    if (service != null) {
                        missionStatus = service.getMissionStatus(missionId);
                    } else {
                        // Without a live service the status is read once from the persisted file,
                        // which is then deleted so it is not read again.
                        if (SyncPersistenceHelper.missionStatusFileExists(missionId)) {
                            LOGGER.debug("从Rom中读取MissionStatus");
                            missionStatus = SyncPersistenceHelper.readMissionStatusFromRom(missionId);
                            SyncPersistenceHelper.deleteMissionStatusFile(missionId);
                        } else {
                            // continue goes back to the loop check without the 300 ms sleep.
                            continue;
                        }
                    }
                    if (missionStatus != null) {
                        // A cancelled mission is returned without publishing, so the UI gets no
                        // progress update for it.
                        if (missionStatus.getMissionState() == MissionState.Cancelled) {
                            LOGGER.debug("任务取消");
                            missionCompleted = true;
                            missionId = null;
                            return missionStatus;
                        }
                        publishProgress(missionStatus);
                        // A completed status is published first, then returned to onPostExecute.
                        if (missionStatus.isCompleted()) {
                            LOGGER.debug("任务完成");
                            missionCompleted = true;
                            missionId = null;
                            return missionStatus;
                        }
                    }
                }
                // Polling interval between status reads.
                SystemClock.sleep(300);
            }
            // A cancelled AsyncTask passes its result to onCancelled, not onPostExecute.
            return null;
        }

        @Override
        protected void onProgressUpdate(MissionStatus... values) {
            // During a run missionCompleted is false, so each update keeps both buttons disabled.
            changebtnAlpha(); 

            MissionStatus missionStatus = values[0];
            // Views change only while a live service is attached; statuses read from the file
            // leave them as they are.
            if (syncService != null) {

                cloudbackupLastBackupTime.setVisibility(View.GONE);
                cloudbackupLastRestoreTime.setVisibility(View.GONE);

                // While the service is auto-paused only the prompt is shown; counts and percentage
                // are hidden and the prompt text is left unchanged.
                if (syncService.isAutoPause()) {

                    cloudbackupPrompt.setVisibility(View.VISIBLE);

                    cloudbackupPercentChar.setVisibility(View.GONE);
                    cloudbackupCloud.setVisibility(View.GONE);
                    cloudbackupCloudTv.setVisibility(View.GONE);
                    cloudbackupLocal.setVisibility(View.GONE);
                    cloudbackupLocalTv.setVisibility(View.GONE);
                    cloudbackupLine.setVisibility(View.GONE);

                    cloudbackupPercent.setVisibility(View.GONE);
                } else {

                    SyncJobStatus currentJobStatus = missionStatus.getCurrentJobStatus();
                    currentJobStatus.getLocalCount();
                    currentJobStatus.getRemoteCount();

                    // The automatic first run shows the reading prompt and animation instead of a
                    // percentage.
                    if (firstEnter) {
                        cloudbackupLastBackupTime.setVisibility(View.GONE);
                        cloudbackupLastRestoreTime.setVisibility(View.GONE);
                        cloudbackupAnimation.setVisibility(View.VISIBLE);
                        cloudbackupPrompt.setVisibility(View.VISIBLE);
                        cloudbackupPrompt.setText("数据读取中...");
                        cloudbackupPercent.setVisibility(View.GONE);
                        cloudbackupPercentChar.setVisibility(View.GONE);
                        cloudbackupCloud.setVisibility(View.GONE);
                        cloudbackupCloudTv.setVisibility(View.GONE);
                        cloudbackupLocal.setVisibility(View.GONE);
                        cloudbackupLocalTv.setVisibility(View.GONE);
                        cloudbackupLine.setVisibility(View.GONE);
                    } else {
                        cloudbackupPrompt.setVisibility(View.GONE);
                        cloudbackupCloud.setVisibility(View.GONE);
                        cloudbackupCloudTv.setVisibility(View.GONE);
                        cloudbackupLocal.setVisibility(View.GONE);
                        cloudbackupLocalTv.setVisibility(View.GONE);
                        cloudbackupLine.setVisibility(View.GONE);
                        cloudbackupPercent.setVisibility(View.VISIBLE);
                        cloudbackupPercentChar.setVisibility(View.VISIBLE);
                        // Shows the job's progress number; the percent sign is the separate
                        // cloudbackupPercentChar view.
                        cloudbackupPercent.setText("" + currentJobStatus.getProgress());
                    }

                }
            }
        }

        @Override
        protected void onPostExecute(MissionStatus missionStatus) {

            // Drops the service reference once the mission has ended.
            disconnectToSyncService();

            if (missionStatus != null) {
                changebtnAlpha(); 

                if (mOperatingAnim != null) {
                    cloudbackupAnimation.clearAnimation();
                }

                // Every non-null result from doInBackground comes with missionCompleted already
                // true, which selects this branch.
                if (missionCompleted || missionStatus.getMissionType() != -1) {
                    SyncJobStatus notificationStatus = missionStatus.getCurrentJobStatus();
                    // Counts from the current job, shown in the local and cloud labels below.
                    int notifyLocalCount = notificationStatus.getLocalCount();
                    int notifyRemoteCount = notificationStatus.getRemoteCount();

                    cloudbackupPercent.setVisibility(View.GONE);
                    cloudbackupPercentChar.setVisibility(View.GONE);
                    cloudbackupAnimation.setVisibility(View.GONE);
                    cloudbackupPrompt.setVisibility(View.GONE);

                    cloudbackupCloud.setVisibility(View.VISIBLE);
                    cloudbackupCloud.setText(""+notifyRemoteCount);
                    cloudbackupCloudTv.setVisibility(View.VISIBLE);
                    cloudbackupLocal.setVisibility(View.VISIBLE);
                    cloudbackupLocal.setText(""+notifyLocalCount);
                    cloudbackupLocalTv.setVisibility(View.VISIBLE);
                    cloudbackupLine.setVisibility(View.VISIBLE);

                    // The first automatic run only redisplays the stored times; later runs stamp
                    // the current minute for type 0 (backup) or 1 (restore) and then redisplay.
                    if (firstEnter) {
                        isShowBackupRestoreTime();
                        cloudbackupAnimation.setVisibility(View.GONE);
                    } else {

                        if (missionStatus.getMissionType() == 0) {
                            mCurrDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                            lastContactBackupTime = mCurrDate;

                            SharedPreferences.Editor editor = mPreferences.edit();
                            editor.putString("lastContactBackupTime", lastContactBackupTime);
                            // commit writes synchronously, so the new time is stored before the
                            // labels are refreshed.
                            editor.commit();
                        }
                        if (missionStatus.getMissionType() == 1) {
                            mCurrDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                            lastContactRestoreTime = mCurrDate;

                            SharedPreferences.Editor editor = mPreferences.edit();
                            editor.putString("lastContactRestoreTime", lastContactRestoreTime);
                            editor.commit();
                        }
                        isShowBackupRestoreTime();
                        
                    }

                    // When the job result equals 4 the backup-time label shows a message: no
                    // network overrides the job's own message, and an empty message falls back to
                    // a fixed text; the restore label is blanked.
                    if(notificationStatus.getResult() == 4){
                        String message = notificationStatus.getLocalMessage();
                        if(!NetworkUtils.isNetworkAvailable(getBaseContext())){
                            message = "网络开小差了";
                        }
                        if(TextUtils.isEmpty(message))
                            message = "读取信息失败!";

                        cloudbackupLastBackupTime.setText(message);
                        cloudbackupLastBackupTime.setVisibility(View.VISIBLE);
                        cloudbackupLastRestoreTime.setText("");
                    }


                }else if(!missionCompleted && missionStatus.getMissionType()  == -1){
                    // Hides the counts and shows the failure text in the percent view.
                    cloudbackupCloud.setVisibility(View.GONE);
                    cloudbackupCloudTv.setVisibility(View.GONE);
                    cloudbackupLocal.setVisibility(View.GONE);
                    cloudbackupLocalTv.setVisibility(View.GONE);
                    cloudbackupLine.setVisibility(View.GONE);
                    cloudbackupPercent.setVisibility(View.VISIBLE);
                    cloudbackupPercent.setText("传输失败。");

                }
            }
        }
    }


    /**
     * Holds the activity it was built with and dismisses its dialog only when the dialog exists.
     */
    static class BackupCancelClickListener
      implements View.OnClickListener
    {
      final BackupOrRestoreContactsActivity this$0;

      BackupCancelClickListener(BackupOrRestoreContactsActivity activity)
      {
        this.this$0 = activity;
      }

      public void onClick(View view)
      {
        if (this.this$0.confirmDialogOnce != null)
          this.this$0.confirmDialogOnce.dismiss();
      }
    }

    /**
     * Runs the same steps as the restore dialog's positive listener in onClick: set restore type
     * and job, reset both flags, start the task and report the action.
     */
    static class RestoreConfirmClickListener
      implements View.OnClickListener
    {
      final BackupOrRestoreContactsActivity this$0;

      RestoreConfirmClickListener(BackupOrRestoreContactsActivity activity)
      {
        this.this$0 = activity;
      }

      public void onClick(View view)
      {
        this.this$0.confirmDialogOnce.dismiss();
        this.this$0.missionType = 1;
        this.this$0.mAbstractJob = new RestoreContact("通讯录");
        this.this$0.missionCompleted = false;
        this.this$0.firstEnter = false;
        BackupOrRestoreContactsActivity.LOGGER.debug("启动并连接SyncService， 恢复按钮");
        this.this$0.startSyncTask();
        this.this$0.reportAction(this.this$0.mAbstractJob, false);
      }
    }

    /**
     * Like BackupCancelClickListener, dismisses the activity's dialog when it exists.
     */
    static class RestoreCancelClickListener
      implements View.OnClickListener
    {
      final BackupOrRestoreContactsActivity this$0;

      RestoreCancelClickListener(BackupOrRestoreContactsActivity activity)
      {
        this.this$0 = activity;
      }

      public void onClick(View view)
      {
        if (this.this$0.confirmDialogOnce != null)
          this.this$0.confirmDialogOnce.dismiss();
      }
    }

}
