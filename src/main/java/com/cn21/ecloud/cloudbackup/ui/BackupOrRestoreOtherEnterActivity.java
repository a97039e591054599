/*
 * Android screen that runs a manual backup or restore for one data category, chosen by the integer
 * extra "backup_restore_flag": 0 call log, 1 SMS, 2 music, 3 calendar, 4 apps. onCreate reads the
 * flag, and initView sets the labels and builds the first job; once the runtime permissions are in
 * place, startSyncTask gets a SyncService from LocalSyncManager, starts a mission and launches
 * UpdateUiTask. UpdateUiTask polls the mission status every 200 ms on a background thread and
 * drives the progress views, and when the mission finishes it shows local and remote counts and
 * saves the backup or restore time per category in shared preferences. Backup asks for
 * confirmation in a dialog; restore first opens SelectPhoneActivity and shows its confirmation
 * only when that screen returns RESULT_OK. The UI thread and the polling thread share missionId,
 * syncService, missionCompleted and firstEnter.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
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
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.LocalSyncManager;
import com.cn21.ecloud.cloudbackup.api.sync.SyncPersistenceHelper;
import com.cn21.ecloud.cloudbackup.api.sync.SyncService;
import com.cn21.ecloud.cloudbackup.api.sync.job.AbstractJob;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupApp;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupCalendar;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupCalllog;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupMusic;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupSms;
import com.cn21.ecloud.cloudbackup.api.sync.job.RestoreApp;
import com.cn21.ecloud.cloudbackup.api.sync.job.RestoreCalendar;
import com.cn21.ecloud.cloudbackup.api.sync.job.RestoreCalllog;
import com.cn21.ecloud.cloudbackup.api.sync.job.RestoreMusic;
import com.cn21.ecloud.cloudbackup.api.sync.job.RestoreSms;
import com.cn21.ecloud.cloudbackup.api.sync.job.SyncJobStatus;
import com.cn21.ecloud.cloudbackup.api.sync.mission.MissionState;
import com.cn21.ecloud.cloudbackup.api.sync.mission.MissionStatus;
import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.task.UXActionReporter;
import com.cn21.ecloud.cloudbackup.ui.widget.ConfirmDialogOnce;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 短信、日程、应用、音乐等
 */
public class BackupOrRestoreOtherEnterActivity
        extends BaseActivity
        implements View.OnClickListener {
    /**
     * Package-visible so the static nested listener classes at the end of the file can log through
     * it.
     */
    static final Logger LOGGER = LoggerFactory.getLogger();
    /**
     * Request code for the SelectPhoneActivity launch; onActivityResult acts only on results that
     * carry this code.
     */
    private static final int FLAG_FROM_BACKUPORRESTOREOTHERENTERACTIVITY = 0;
    /**
     * Passed to startManualMission and compared with MissionStatus.getMissionType() to decide
     * whether a backup time is written.
     */
    public static final int MISSION_TYPE_BACKUP = 0;
    /**
     * Restore counterpart of MISSION_TYPE_BACKUP; a completed mission of this type writes the
     * restore time.
     */
    public static final int MISSION_TYPE_RESTORE = 1;

    private static final String LOG_TAG = "BackupContactsActivity";

    /**
     * Set from the intent extra in onCreate; with the default -1 no switch case in the class
     * matches, so no title is set and mAbstractJob stays null.
     */
    int currentBackupFlag = -1;
    /**
     * True after initView, so the first mission's completion only shows the saved times; later
     * completions store a new timestamp.
     */
    boolean firstEnter;
    private Animation mOperatingAnim;
    ConfirmDialogOnce confirmDialogOnce;
    /**
     * Holds the per-category "last...Time" strings that persist across launches.
     */
    private SharedPreferences mPreferences;

    LinearLayout cloudbackupBackLl;
    TextView cloudbackupTitle;
    TextView cloudbackupPercent;
    TextView cloudbackupPercentChar;
    TextView cloudbackupLocal;
    TextView cloudbackupLocalTv;
    ImageView cloudbackupLine;
    TextView cloudbackupCloud;
    TextView cloudbackupCloudTv;
    TextView cloudbackupLastBackupTime;
    TextView cloudbackupLastRestoreTime;
    TextView cloudbackupBackup;
    TextView cloudbackupRestore;
    ImageView cloudbackupAnimation;
    TextView cloudbackupPrompt;

    /**
     * Set only by the service connection callback.
     */
    private boolean connected = false;
    private SyncService syncService = null;
    private ServiceConnection connection = new SyncServiceConnection();
    /**
     * Id of the mission being polled; UpdateUiTask does nothing while it is null and clears it
     * when the mission completes.
     */
    private String missionId;// 任务ID

    /**
     * Read by SyncServiceConnection; when set, the callback starts a mission and then resets it so
     * one request starts only once.
     */
    private boolean startMissionAfterConnected; // 在服务连接成功后是否立刻开始任务
    private boolean startLastMission = false; // 重新开始
    /**
     * The running poll task; disconnectAndStopUpdateUi cancels it and clears this reference.
     */
    private UpdateUiTask updateUiTask;
    /**
     * Job handed to startManualMission; initView builds the first one, and the backup click or a
     * RESULT_OK from the phone picker replaces it.
     */
    AbstractJob mAbstractJob;
    int missionType;
    /**
     * Written by the polling thread and read on the UI thread; it gates the backup and restore
     * buttons and their click handling.
     */
    boolean missionCompleted;
    /**
     * initView loads only the saved pair for the current category; the other pairs keep their
     * initial values until onPostExecute sets a timestamp.
     */
    private String lastMusicBackupTime;
    private String lastMusicRestoreTime;
    private String lastMsgBackupTime;
    private String lastMsgRestoreTime;
    private String lastCallLogBackupTime;
    private String lastCallLogRestoreTime;
    private String lastCalendarBackupTime;
    private String lastCalendarRestoreTime;
    private String lastAppBackupTime;
    private String lastAppRestoreTime;
    private String mCurrDate;

    /**
     * Buttons are enabled only after a mission ends; it is called on every progress update and on
     * completion, so they stay disabled while a mission runs.
     */
    private void changebtnAlpha() {
        if (missionCompleted) {
            cloudbackupBackup.setEnabled(true);
            cloudbackupRestore.setEnabled(true);
        } else {
            cloudbackupBackup.setEnabled(false);
            cloudbackupRestore.setEnabled(false);
        }
    }

    /**
     * Returns true when a permission request was sent, so onCreate leaves startSyncTask to
     * onRequestPermissionsResult. Flags 2 and 4, and any device below the version check, never
     * trigger a request. Example: flag 3 with WRITE_CALENDAR missing sends request code 69.
     */
    private boolean checkAndRequestPermission(int flag) {
        boolean permissionDenied = false;
        if (SystemUtils.isGreaterThanAndrnd6()) {
            if (flag == 1 && !PermissionUtils
                    .hasPermission(this, Manifest.permission.READ_SMS)) {

                permissionDenied = true;
                // Request codes 68, 69 and 70 must match the branches in
                // onRequestPermissionsResult, or a grant never starts the sync.
                ActivityCompat.requestPermissions(this, com.cn21.ecloud.base.BaseActivity.M_READ_SMS_PERMISSION, 68);
            } else if (flag == 3 && (!PermissionUtils
                    .hasPermission(this, Manifest.permission.READ_CALENDAR) || !PermissionUtils.hasPermission(this, Manifest.permission.WRITE_CALENDAR))) {

                permissionDenied = true;
                ActivityCompat.requestPermissions(this, com.cn21.ecloud.base.BaseActivity.M_READ_CALENDAR_PERMISSION,
                        69);
            } else if (flag == 0 && (!PermissionUtils
                    .hasPermission(this, Manifest.permission.READ_PHONE_STATE) || !PermissionUtils.hasPermission(this, Manifest.permission.READ_CALL_LOG) || !PermissionUtils.hasPermission(this,
                    Manifest.permission.WRITE_CALL_LOG))) {
                permissionDenied = true;
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                                Manifest.permission.WRITE_CALL_LOG},
                        70);
            }
        }

        return permissionDenied;
    }

    /**
     * Pauses the mission before stopping the poll task; cancel(false) lets doInBackground leave
     * its loop at the next isCancelled check instead of interrupting the 200 ms sleep.
     */
    private void disconnectAndStopUpdateUi() {
        disconnectToSyncService();
        if (updateUiTask != null) {
            updateUiTask.cancel(false);
            updateUiTask = null;
        }
    }

    /**
     * Pauses the service's current mission rather than only dropping the reference; while
     * syncService is null, the poll loop reads the status from persisted files instead.
     */
    private void disconnectToSyncService() {
        if (syncService != null) {
            syncService.pauseCurrentMission();
            syncService = null;
        }
    }

    /**
     * Must run after setContentView, since it looks up views, and after currentBackupFlag is read,
     * since its switch depends on it.
     */
    private void initView() {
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

        mPreferences = ApiEnvironment.getSharedPreferences();
        cloudbackupBackLl.setOnClickListener(this);
        cloudbackupBackup.setOnClickListener(this);
        cloudbackupRestore.setOnClickListener(this);
        // The linear interpolator keeps the progress image rotating at constant speed instead of
        // easing in and out.
        mOperatingAnim = AnimationUtils.loadAnimation(this, R.anim.cloudbackup_progress_animation);
        LinearInterpolator lin = new LinearInterpolator();
        mOperatingAnim.setInterpolator(lin);
        // Each case loads the category's two saved times with an empty-string default, sets the
        // title and button labels, and builds the category's backup job with true as the second
        // argument; startSyncTask later runs this job as the first mission, whose result supplies
        // the counts.
        switch (currentBackupFlag) {
            case 0:
                lastCallLogBackupTime = mPreferences.getString("lastCallLogBackupTime", "");
                lastCallLogRestoreTime = mPreferences.getString("lastCallLogRestoreTime", "");

                cloudbackupTitle.setText("\u901a\u8bdd\u8bb0\u5f55\u5907\u4efd");
                cloudbackupBackup.setText("\u5907\u4efd\u901a\u8bdd\u8bb0\u5f55");
                cloudbackupRestore.setText("\u4e91\u7aef\u6062\u590d\u5230\u624b\u673a");
                mAbstractJob = new BackupCalllog("通话记录", true);
                firstEnter = true;
                break;
            case 1:
                lastMsgBackupTime = mPreferences.getString("lastMsgBackupTime", "");
                lastMsgRestoreTime = mPreferences.getString("lastMsgRestoreTime", "");
                cloudbackupTitle.setText("\u4fe1\u606f\u5907\u4efd");
                cloudbackupBackup.setText("\u5907\u4efd\u4fe1\u606f");
                cloudbackupRestore.setText("\u4e91\u7aef\u6062\u590d\u5230\u624b\u673a");
                mAbstractJob = new BackupSms("短信", true);
                firstEnter = true;
                break;
            case 2:
                lastMusicBackupTime = mPreferences.getString("lastMusicBackupTime", "");
                lastMusicRestoreTime = mPreferences.getString("lastMusicRestoreTime", "");
                cloudbackupTitle.setText("\u97f3\u4e50\u5907\u4efd");
                cloudbackupBackup.setText("\u5907\u4efd\u97f3\u4e50");
                cloudbackupRestore.setText("\u4e91\u7aef\u6062\u590d\u5230\u624b\u673a");
                mAbstractJob = new BackupMusic("音乐", true);
                firstEnter = true;
                break;
            case 3:
                lastCalendarBackupTime = mPreferences.getString("lastCalendarBackupTime", "");
                lastCalendarRestoreTime = mPreferences.getString("lastCalendarRestoreTime", "");
                cloudbackupTitle.setText("\u65e5\u7a0b\u5907\u4efd");
                cloudbackupBackup.setText("\u5907\u4efd\u65e5\u7a0b");
                cloudbackupRestore.setText("\u4e91\u7aef\u6062\u590d\u5230\u624b\u673a");
                mAbstractJob = new BackupCalendar("日历", true);
                firstEnter = true;
                break;
            case 4:
                lastAppBackupTime = mPreferences.getString("lastAppBackupTime", "");
                lastAppRestoreTime = mPreferences.getString("lastAppRestoreTime", "");
                cloudbackupTitle.setText("\u5e94\u7528\u5907\u4efd");
                cloudbackupBackup.setText("\u5907\u4efd\u5e94\u7528");
                cloudbackupRestore.setText("\u4e91\u7aef\u6062\u590d\u5230\u624b\u673a");
                mAbstractJob = new BackupApp("应用程序", true);
                firstEnter = true;
                break;
        }
    }

    /**
     * For the current category, each time label is hidden when its saved string is empty and
     * otherwise shows a fixed prefix followed by the time; for a flag outside 0–4 both labels stay
     * as they are.
     */
    private void isShowBackupRestoreTime() {
        switch (currentBackupFlag) {
            case 0:
                if (TextUtils.isEmpty(lastCallLogBackupTime)) {
                    cloudbackupLastBackupTime.setVisibility(View.GONE);
                } else {
                    cloudbackupLastBackupTime.setVisibility(View.VISIBLE);
                    cloudbackupLastBackupTime.setText("\u6700\u8fd1\u4e00\u6b21\u5907\u4efd\u65f6\u95f4: " + lastCallLogBackupTime);
                }
                if (TextUtils.isEmpty(lastCallLogRestoreTime)) {
                    cloudbackupLastRestoreTime.setVisibility(View.GONE);
                } else {
                    cloudbackupLastRestoreTime.setVisibility(View.VISIBLE);
                    cloudbackupLastRestoreTime.setText("\u6700\u8fd1\u4e00\u6b21\u6062\u590d\u65f6\u95f4: " + lastCallLogRestoreTime);
                }
                break;
            case 1:
                if (TextUtils.isEmpty(lastMsgBackupTime)) {
                    cloudbackupLastBackupTime.setVisibility(View.GONE);
                } else {
                    cloudbackupLastBackupTime.setVisibility(View.VISIBLE);
                    cloudbackupLastBackupTime.setText("\u6700\u8fd1\u4e00\u6b21\u5907\u4efd\u65f6\u95f4: " + lastMsgBackupTime);
                }
                if (TextUtils.isEmpty(lastMsgRestoreTime)) {
                    cloudbackupLastRestoreTime.setVisibility(View.GONE);
                } else {
                    cloudbackupLastRestoreTime.setVisibility(View.VISIBLE);
                    cloudbackupLastRestoreTime.setText("\u6700\u8fd1\u4e00\u6b21\u6062\u590d\u65f6\u95f4: " + lastMsgRestoreTime);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(lastMusicBackupTime)) {
                    cloudbackupLastBackupTime.setVisibility(View.GONE);
                } else {
                    cloudbackupLastBackupTime.setVisibility(View.VISIBLE);
                    cloudbackupLastBackupTime.setText("\u6700\u8fd1\u4e00\u6b21\u5907\u4efd\u65f6\u95f4: " + lastMusicBackupTime);
                }
                if (TextUtils.isEmpty(lastMusicRestoreTime)) {
                    cloudbackupLastRestoreTime.setVisibility(View.GONE);
                } else {
                    cloudbackupLastRestoreTime.setVisibility(View.VISIBLE);
                    cloudbackupLastRestoreTime.setText("\u6700\u8fd1\u4e00\u6b21\u6062\u590d\u65f6\u95f4: " + lastMusicRestoreTime);
                }
                break;
            case 3:
                if (TextUtils.isEmpty(lastCalendarBackupTime)) {
                    cloudbackupLastBackupTime.setVisibility(View.GONE);
                } else {
                    cloudbackupLastBackupTime.setVisibility(View.VISIBLE);
                    cloudbackupLastBackupTime.setText("\u6700\u8fd1\u4e00\u6b21\u5907\u4efd\u65f6\u95f4: " + lastCalendarBackupTime);
                }
                if (TextUtils.isEmpty(lastCalendarRestoreTime)) {
                    cloudbackupLastRestoreTime.setVisibility(View.GONE);
                } else {
                    cloudbackupLastRestoreTime.setVisibility(View.VISIBLE);
                    cloudbackupLastRestoreTime.setText("\u6700\u8fd1\u4e00\u6b21\u6062\u590d\u65f6\u95f4: " + lastCalendarRestoreTime);
                }
                break;
            case 4:
                if (TextUtils.isEmpty(lastAppBackupTime)) {
                    cloudbackupLastBackupTime.setVisibility(View.GONE);
                } else {
                    cloudbackupLastBackupTime.setVisibility(View.VISIBLE);
                    cloudbackupLastBackupTime.setText("\u6700\u8fd1\u4e00\u6b21\u5907\u4efd\u65f6\u95f4: " + lastAppBackupTime);
                }
                if (TextUtils.isEmpty(lastAppRestoreTime)) {
                    cloudbackupLastRestoreTime.setVisibility(View.GONE);
                } else {
                    cloudbackupLastRestoreTime.setVisibility(View.VISIBLE);
                    cloudbackupLastRestoreTime.setText("\u6700\u8fd1\u4e00\u6b21\u6062\u590d\u65f6\u95f4: " + lastAppRestoreTime);
                }
                break;
        }
    }

    /**
     * Binder callback: it keeps the service and, only when startMissionAfterConnected is set,
     * either resumes the last mission or starts a manual one with missionType and mAbstractJob.
     */
    private class SyncServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            Log.d(LOG_TAG, "SyncService Connected");
            syncService = (SyncService) iBinder;
            connected = true;
            if (startMissionAfterConnected) {
                Log.d(LOG_TAG, "Starting new mission");
                if (startLastMission) {
                    missionId = syncService.startLastMission();
                } else {
                    missionId = syncService.startManualMission(missionType, mAbstractJob);
                }

                // Cleared after starting so that a later reconnect does not start the same request
                // again.
                startMissionAfterConnected = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Polls the mission status off the main thread, publishes it to onProgressUpdate, and hands
     * the final status to onPostExecute.
     */
    private class UpdateUiTask extends AsyncTask<Void, MissionStatus, MissionStatus> {
        @Override
        protected MissionStatus doInBackground(Void... params) {
            while (!isCancelled()) {
                // Until a mission id exists, each pass only sleeps.
                if (missionId != null) {
                    MissionStatus status;
                    // With a live service the status comes straight from it; without one, the loop
                    // falls back to a status file saved for this mission id.
                    if (syncService != null) {
                        status = syncService.getMissionStatus(missionId);
                    } else {

                        if (SyncPersistenceHelper.missionStatusFileExists(missionId)) {
                            LOGGER.debug("从Rom中读取MissionStatus");
                            status = SyncPersistenceHelper.readMissionStatusFromRom(missionId);
                            // The file is deleted right after it is read, so each saved status is
                            // consumed once.
                            SyncPersistenceHelper.deleteMissionStatusFile(missionId);
                        } else {
                            continue;
                        }
                    }

                    if (status != null) {
                        // A cancelled mission ends polling without publishing progress and keeps
                        // missionId.
                        if (status.getMissionState() == MissionState.Cancelled) {
                            LOGGER.debug("任务取消");
                            missionCompleted = true;
                            return status;
                        }
                        // Published before the completion check, so the last progress value
                        // reaches the UI before onPostExecute runs.
                        publishProgress(status);

                        if (status.isCompleted()) {
                            LOGGER.debug("任务完成");
                            missionCompleted = true;
                            // Cleared so that a later poll task idles until a new mission id is
                            // set.
                            missionId = null;
                            return status;
                        }
                    }
                }

                // 200 ms between polls, about five status reads per second.
                SystemClock.sleep(200);

            }
            // Reached only after cancellation; AsyncTask then calls onCancelled, not
            // onPostExecute.
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(MissionStatus status) {
            // Runs on the UI thread; drops the service reference first, which also pauses the
            // service's current mission.
            disconnectToSyncService();

            if (status != null) {
                changebtnAlpha();
                //旋转Animation
                if (mOperatingAnim != null) {
                    cloudbackupAnimation.clearAnimation();
                }

                // Both non-null return paths in doInBackground set missionCompleted first, so a
                // returned status takes this branch.
                if (missionCompleted || status.getMissionType()
                        != -1) {
                    SyncJobStatus curStatus = status.getCurrentJobStatus();
                    final int localCount = curStatus.getLocalCount();
                    final int remoteCount = curStatus.getRemoteCount();

                    cloudbackupPercent.setVisibility(View.GONE);
                    cloudbackupPercentChar.setVisibility(View.GONE);
                    cloudbackupAnimation.setVisibility(View.GONE);
                    cloudbackupPrompt.setVisibility(View.GONE);
                    cloudbackupCloud.setVisibility(View.VISIBLE);
                    // Counts come from the current job's status and are shown as plain numbers,
                    // e.g. a remote count of 120 shows "120".
                    cloudbackupCloud.setText(remoteCount + "");
                    cloudbackupCloudTv.setVisibility(View.VISIBLE);
                    cloudbackupLocal.setVisibility(View.VISIBLE);
                    cloudbackupLocal.setText(localCount + "");
                    cloudbackupLocalTv.setVisibility(View.VISIBLE);
                    cloudbackupLine.setVisibility(View.VISIBLE);
                    // The first completion is the initial read from initView: it only shows the
                    // saved times and turns the flag off, so later completions record a new time.
                    if (firstEnter) {
                        isShowBackupRestoreTime();
                        cloudbackupAnimation.setVisibility(View.GONE);
                        firstEnter = false;
                    } else {
                        //logic of show time
                        if (status.getMissionType() == MISSION_TYPE_BACKUP) {
                            // A local timestamp at minute resolution in year-month-day hour:minute
                            // form. All five in-memory fields get it, but only the current
                            // category's key is saved, and only that pair is displayed.
                            mCurrDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                            lastCallLogBackupTime = mCurrDate;
                            lastMsgBackupTime = mCurrDate;
                            lastMusicBackupTime = mCurrDate;
                            lastCalendarBackupTime = mCurrDate;
                            lastAppBackupTime = mCurrDate;
                            SharedPreferences.Editor editor =
                                    mPreferences.edit();
                            switch (currentBackupFlag) {
                                case 0:
                                    editor.putString(
                                            "lastCallLogBackupTime",
                                            lastCallLogBackupTime);
                                    break;
                                case 1:
                                    editor.putString("lastMsgBackupTime",
                                            lastMsgBackupTime);
                                    break;
                                case 2:
                                    editor.putString("lastMusicBackupTime",
                                            lastMusicBackupTime);
                                    break;
                                case 3:
                                    editor.putString("lastCalendarBackupTime",
                                            lastCalendarBackupTime);
                                    break;
                                case 4:
                                    editor.putString("lastAppBackupTime",
                                            lastAppBackupTime);
                                    break;
                            }
                            // commit writes the preferences synchronously, so the saved time is on
                            // disk before the labels are refreshed.
                            editor.commit();
                        }
                        if (status.getMissionType() == MISSION_TYPE_RESTORE) {
                            mCurrDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                            lastCallLogRestoreTime = mCurrDate;
                            lastMsgRestoreTime = mCurrDate;
                            lastMusicRestoreTime = mCurrDate;
                            lastCalendarRestoreTime = mCurrDate;
                            lastAppRestoreTime = mCurrDate;
                            SharedPreferences.Editor editor =
                                    mPreferences.edit();
                            switch (currentBackupFlag) {
                                case 0:
                                    editor.putString(
                                            "lastCallLogRestoreTime",
                                            lastCallLogRestoreTime);
                                    break;
                                case 1:
                                    editor.putString("lastMsgRestoreTime",
                                            lastMsgRestoreTime);
                                    break;
                                case 2:
                                    editor.putString("lastMusicRestoreTime",
                                            lastMusicRestoreTime);
                                    break;
                                case 3:
                                    editor.putString("lastCalendarRestoreTime",
                                            lastCalendarRestoreTime);
                                    break;
                                case 4:
                                    editor.putString("lastAppRestoreTime",
                                            lastAppRestoreTime);
                                    break;
                            }
                            editor.commit();
                        }
                        isShowBackupRestoreTime();
                    }
                    //show error
                    if (curStatus.getResult() == 4) {
                        String errorMessage = curStatus.getLocalMessage();
                        if (!NetworkUtils
                                .isNetworkAvailable(getBaseContext())) {
                            errorMessage = "网络开小差了";
                        }
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "读取信息失败!";
                        }

                        cloudbackupLastBackupTime.setText(errorMessage);
                        cloudbackupLastBackupTime.setVisibility(View.VISIBLE);
                        // The restore label is emptied so that only the error text shows.
                        cloudbackupLastRestoreTime.setText("");
                    }

                    onMissionCompleted(status);
                } else {
                    // Hides the counts and percentage and shows only a failure prompt.
                    cloudbackupCloud.setVisibility(View.GONE);
                    cloudbackupCloudTv.setVisibility(View.GONE);
                    cloudbackupLocal.setVisibility(View.GONE);
                    cloudbackupLocalTv.setVisibility(View.GONE);
                    cloudbackupLine.setVisibility(View.GONE);
                    cloudbackupPercent.setVisibility(View.GONE);
                    cloudbackupPercentChar.setVisibility(View.GONE);
                    cloudbackupPrompt.setVisibility(View.VISIBLE);
                    cloudbackupPrompt.setText(
                            "传输失败。");
                }
            }
        }

        /**
         * Starts the spinning image before the first poll so there is feedback while the status
         * loads.
         */
        @Override
        protected void onPreExecute() {

            cloudbackupAnimation.setVisibility(View.GONE);
            //旋转Animation
            if (mOperatingAnim != null) {
                cloudbackupAnimation.setVisibility(View.VISIBLE);
                cloudbackupAnimation.startAnimation(mOperatingAnim);
            }
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread with each published status; the views change only while a service
         * reference exists.
         */
        @Override
        protected void onProgressUpdate(MissionStatus... values) {
            changebtnAlpha();
            final MissionStatus status = values[0];

            if (syncService != null) {
                cloudbackupLastBackupTime.setVisibility(View.GONE);
                cloudbackupLastRestoreTime.setVisibility(View.GONE);
                // While the service reports an automatic pause, only the prompt stays visible,
                // with the text it already had.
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
                    final SyncJobStatus curStatus = status.getCurrentJobStatus();
                    final int localCount = curStatus.getLocalCount();
                    final int remoteCount = curStatus.getRemoteCount();

                    // During the first mission it shows a loading prompt and hides counts and
                    // percentage; later missions show the job's progress number, e.g. progress 42
                    // sets the percentage text to "42".
                    if (firstEnter) {
                        cloudbackupLastBackupTime.setVisibility(View.GONE);
                        cloudbackupLastRestoreTime.setVisibility(View.GONE);

                        cloudbackupAnimation.setVisibility(View.VISIBLE);
                        cloudbackupPrompt.setVisibility(View.VISIBLE);
                        cloudbackupPrompt.setText("数据读取中....");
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
                        cloudbackupPercent.setText(curStatus.getProgress() + "");
                    }
                }
            }
        }
    }

    /**
     * A selected phone returns RESULT_OK; the matching restore job is then built with
     * Settings.getPhoneName() and a category-specific confirmation dialog is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == FLAG_FROM_BACKUPORRESTOREOTHERENTERACTIVITY) {
            switch (currentBackupFlag) {
                case 0:
                    confirmDialogOnce.setConfirmDialog(R.drawable.cloudbackup_warning, "\u6062\u590d",
                            "\u4e91\u7aef\u901a\u8bdd\u8bb0\u5f55\u5c06\u4e0e\u672c\u5730\u8bb0\u5f55\u5408\u5e76\uff0c\u6b64\u8fc7\u7a0b\u4e2d\u8bf7\u4e0d\u8981\u9000\u51fa\uff0c\u5f00\u59cb\u6062\u590d\uff1f", null, null);
                    mAbstractJob = new RestoreCalllog("通话记录", Settings.getPhoneName());
                    break;
                case 1:
                    confirmDialogOnce.setConfirmDialog(R.drawable.cloudbackup_warning, "\u6062\u590d",
                            "\u4e91\u7aef\u4fe1\u606f\u5c06\u4e0e\u672c\u5730\u8bb0\u5f55\u5408\u5e76\uff0c\u6b64\u8fc7\u7a0b\u4e2d\u8bf7\u4e0d\u8981\u9000\u51fa\uff0c\u5f00\u59cb\u6062\u590d\uff1f", null, null);
                    mAbstractJob = new RestoreSms("短信", Settings.getPhoneName());
                    break;
                case 2:
                    confirmDialogOnce.setConfirmDialog(R.drawable.cloudbackup_warning, "\u6062\u590d",
                            "\u4e91\u7aef\u97f3\u4e50\u5c06\u4e0e\u672c\u5730\u8bb0\u5f55\u5408\u5e76\uff0c\u6b64\u8fc7\u7a0b\u4e2d\u8bf7\u4e0d\u8981\u9000\u51fa\uff0c\u5f00\u59cb\u6062\u590d\uff1f", null, null);
                    mAbstractJob = new RestoreMusic("音乐", Settings.getPhoneName());
                    break;
                case 3:
                    confirmDialogOnce.setConfirmDialog(R.drawable.cloudbackup_warning, "\u6062\u590d",
                            "\u4e91\u7aef\u65e5\u7a0b\u5c06\u4e0e\u672c\u5730\u8bb0\u5f55\u5408\u5e76\uff0c\u6b64\u8fc7\u7a0b\u4e2d\u8bf7\u4e0d\u8981\u9000\u51fa\uff0c\u5f00\u59cb\u6062\u590d\uff1f", null, null);
                    mAbstractJob = new RestoreCalendar("日历", Settings.getPhoneName());
                    break;
                case 4:
                    confirmDialogOnce.setConfirmDialog(R.drawable.cloudbackup_warning, "\u6062\u590d",
                            "\u4e91\u7aef\u5e94\u7528\u5c06\u4e0e\u672c\u5730\u8bb0\u5f55\u5408\u5e76\uff0c\u6b64\u8fc7\u7a0b\u4e2d\u8bf7\u4e0d\u8981\u9000\u51fa\uff0c\u5f00\u59cb\u6062\u590d\uff1f", null, null);
                    mAbstractJob = new RestoreApp("应用程序", Settings.getPhoneName());
                    break;
            }
            confirmDialogOnce.show();
            confirmDialogOnce.setOnPositiveClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mAbstractJob is still null only when the flag matched no case.
                    if (mAbstractJob == null) {
                        CommonUtils.showToast(BackupOrRestoreOtherEnterActivity.this, "mAbstractJob==null");
                        return;
                    }

                    // missionType and startMissionAfterConnected are set before startSyncTask,
                    // which gets the service again, starts a mission of this type and begins
                    // polling.
                    missionType = MISSION_TYPE_RESTORE;
                    startMissionAfterConnected = true;
                    if (syncService != null) {
                        missionId = syncService.startManualMission(MISSION_TYPE_RESTORE, mAbstractJob);
                    }
                    startSyncTask();
                    // Reported as a restore (false) whatever the service state was at click time.
                    reportAction(mAbstractJob, false);
                    confirmDialogOnce.cancel();
                }
            });
            confirmDialogOnce.setOnNagetiveClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialogOnce.cancel();
                }
            });
        }
    }

    /**
     * Called at the end of the completed branch in onPostExecute with the final status.
     */
    private void onMissionCompleted(MissionStatus status) {
    }

    /**
     * Pauses the mission and stops polling before the activity finishes, so the background loop
     * does not touch views of a finished activity.
     */
    @Override
    public void onBackPressed() {
        disconnectAndStopUpdateUi();
        LOGGER.debug("按下Back按钮");
        finish();
    }

    /**
     * Clicks are routed by view id: back, backup or restore.
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.cloudbackup_back_ll) {
            onBackPressed();
        } else if (viewId == R.id.cloudbackup_backup) {
            // Backup is accepted only after the previous mission ended; the buttons are also
            // disabled until then.
            if (missionCompleted) {
                switch (currentBackupFlag) {
                    case 0:
                        confirmDialogOnce.setConfirmDialog(R.drawable.cloudbackup_warning, "\u5907\u4efd",
                                "\u672c\u673a\u901a\u8bdd\u8bb0\u5f55\u5c06\u4e0e\u4e91\u7aef\u8bb0\u5f55\u5408\u5e76\uff0c\u6b64\u8fc7\u7a0b\u4e2d\u8bf7\u4e0d\u8981\u9000\u51fa\uff0c\u5f00\u59cb\u5907\u4efd\uff1f", null, null);
                        // Unlike the job built in initView, this job is built with false as its
                        // second argument.
                        mAbstractJob = new BackupCalllog("通话记录", false);
                        break;
                    case 1:
                        confirmDialogOnce.setConfirmDialog(R.drawable.cloudbackup_warning, "\u5907\u4efd",
                                "\u672c\u673a\u4fe1\u606f\u5c06\u4e0e\u4e91\u7aef\u8bb0\u5f55\u5408\u5e76\uff0c\u6b64\u8fc7\u7a0b\u4e2d\u8bf7\u4e0d\u8981\u9000\u51fa\uff0c\u5f00\u59cb\u5907\u4efd\uff1f", null, null);
                        mAbstractJob = new BackupSms("短信", false);
                        break;
                    case 2:
                        confirmDialogOnce.setConfirmDialog(R.drawable.cloudbackup_warning, "\u5907\u4efd",
                                "\u672c\u673a\u97f3\u4e50\u5c06\u4e0e\u4e91\u7aef\u8bb0\u5f55\u5408\u5e76\uff0c\u6b64\u8fc7\u7a0b\u4e2d\u8bf7\u4e0d\u8981\u9000\u51fa\uff0c\u5f00\u59cb\u5907\u4efd\uff1f", null, null);
                        mAbstractJob = new BackupMusic("音乐", false);
                        break;
                    case 3:
                        confirmDialogOnce.setConfirmDialog(R.drawable.cloudbackup_warning, "\u5907\u4efd",
                                "\u672c\u673a\u65e5\u7a0b\u5c06\u4e0e\u4e91\u7aef\u8bb0\u5f55\u5408\u5e76\uff0c\u6b64\u8fc7\u7a0b\u4e2d\u8bf7\u4e0d\u8981\u9000\u51fa\uff0c\u5f00\u59cb\u5907\u4efd\uff1f", null, null);
                        mAbstractJob = new BackupCalendar("日历", false);
                        break;
                    case 4:
                        confirmDialogOnce.setConfirmDialog(R.drawable.cloudbackup_warning, "\u5907\u4efd",
                                "\u672c\u673a\u5e94\u7528\u5c06\u4e0e\u4e91\u7aef\u8bb0\u5f55\u5408\u5e76\uff0c\u6b64\u8fc7\u7a0b\u4e2d\u8bf7\u4e0d\u8981\u9000\u51fa\uff0c\u5f00\u59cb\u5907\u4efd\uff1f", null, null);
                        mAbstractJob = new BackupApp("应用程序", false);
                        break;
                }
                confirmDialogOnce.show();
                confirmDialogOnce.setOnPositiveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAbstractJob == null) {
                            CommonUtils.showToast(BackupOrRestoreOtherEnterActivity.this, "mAbstractJob==null");
                            return;
                        }
                        missionType = MISSION_TYPE_BACKUP;
                        startMissionAfterConnected = true;
                        if (syncService != null) {
                            missionId = syncService.startManualMission(MISSION_TYPE_BACKUP, mAbstractJob);
                            // The backup action is reported only when a service was available at
                            // click time.
                            reportAction(mAbstractJob, true);
                        }
                        startSyncTask();
                        confirmDialogOnce.cancel();
                    }
                });
                confirmDialogOnce.setOnNagetiveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialogOnce.cancel();
                    }
                });
            }
        } else if (viewId == R.id.cloudbackup_restore) {
            // Restore starts by picking a source phone; the flow continues in onActivityResult.
            if (missionCompleted) {
                Intent intent = new Intent(this, SelectPhoneActivity.class);
                startActivityForResult(intent, FLAG_FROM_BACKUPORRESTOREOTHERENTERACTIVITY);
            }
        }
    }


    /**
     * Order matters: the layout before initView (view lookups), the flag before initView (its
     * switch), and the dialog before any click can use it. missionType starts as backup, so the
     * first mission runs the job built in initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudbackup_activity_backup_general);
        currentBackupFlag = getIntent().getIntExtra("backup_restore_flag", -1);
        confirmDialogOnce = new ConfirmDialogOnce(this);
        initView();
        missionType = MISSION_TYPE_BACKUP;
        missionCompleted = false;
        LOGGER.debug("启动并连接SyncService,oncreate()");
        boolean permisionFlag = checkAndRequestPermission(currentBackupFlag);
        // When a permission request is pending, the first mission starts from
        // onRequestPermissionsResult instead.
        if (permisionFlag) {
            LOGGER.debug("申请权限中");
        } else {
            startSyncTask();
        }
    }

    /**
     * If LocalSyncManager has no service, no mission is started and the new poll task reads only
     * saved status files for the current missionId, or idles while it is null. Each call creates
     * and runs a fresh UpdateUiTask.
     */
    final void startSyncTask() {
        syncService = LocalSyncManager.get().getLocalSyncService();
        if (syncService != null) {
            missionId = syncService.startManualMission(missionType, mAbstractJob);
        }
        updateUiTask = new UpdateUiTask();
        updateUiTask.execute();
    }

    /**
     * Pauses any running mission and stops polling before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        disconnectAndStopUpdateUi();
        super.onDestroy();
    }

    /**
     * Maps the job name and direction to an analytics action; names outside the five known ones
     * keep the BackupMusicManual default. Example: a restore job named with the SMS string and
     * isBackup false reports RestoreSmsManual. A null job reports nothing.
     */
    final void reportAction(AbstractJob job, boolean isBackup) {
        if (job != null) {
            SubEvent.OneKeyNewAction action = SubEvent.OneKeyNewAction.BackupMusicManual;
            String jobName = job.getJobName();
            if (isBackup) {
                if (jobName.equals("应用程序")) {
                    action = SubEvent.OneKeyNewAction.BackupAppManual;
                } else if (jobName.equals("短信")) {
                    action = SubEvent.OneKeyNewAction.BackupSmsManual;
                } else if (jobName.equals("通话记录")) {
                    action = SubEvent.OneKeyNewAction.BackupCalllogManual;
                } else if (jobName.equals("音乐")) {
                    action = SubEvent.OneKeyNewAction.BackupMusicManual;
                } else if (jobName.equals("日历")) {
                    action = SubEvent.OneKeyNewAction.BackupScheduleManual;
                }
            } else {
                if (jobName.equals("应用程序")) {
                    action = SubEvent.OneKeyNewAction.RestoreAppManual;
                } else if (jobName.equals("短信")) {
                    action = SubEvent.OneKeyNewAction.RestoreSmsManual;
                } else if (jobName.equals("通话记录")) {
                    action = SubEvent.OneKeyNewAction.RestoreCalllogManual;
                } else if (jobName.equals("音乐")) {
                    action = SubEvent.OneKeyNewAction.RestoreMusicManual;
                } else if (jobName.equals("日历")) {
                    action = SubEvent.OneKeyNewAction.RestoreScheduleManual;
                }
            }
            UXActionReporter.reportAction(this, action);
        }
    }

    /**
     * The codes match those sent in checkAndRequestPermission; the sync starts once the checked
     * permissions are granted, and otherwise the user sees a message and no mission is started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 68) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.READ_SMS)) {
                startSyncTask();
            } else {
                showPermisionDenied("需要授予短信权限");
            }
        } else if (requestCode == 69) {
            // Only READ_CALENDAR is checked here before the sync starts.
            if (PermissionUtils.hasPermission(this, Manifest.permission.READ_CALENDAR)) {
                startSyncTask();
            } else {
                showPermisionDenied("需要授予日程权限");
            }
        } else if (requestCode == 70) {
            // All three call-log permissions must be granted before the sync starts.
            if (PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)
                    && PermissionUtils.hasPermission(this, Manifest.permission.READ_CALL_LOG)
                    && PermissionUtils.hasPermission(this, Manifest.permission.WRITE_CALL_LOG)
                    ) {
                startSyncTask();
            } else {
                showPermisionDenied("需要授予通话记录权限");
            }
        }
    }

    /**
     * Shows the message as a toast and, if the views exist, also in the prompt label.
     */
    private void showPermisionDenied(String msg) {
        CommonUtils.showToast(this, msg);
        if (cloudbackupPrompt != null) {
            cloudbackupPrompt.setText(msg);
        }
    }

    /**
     * Click handler that keeps a reference to the activity; it dismisses the dialog, sets
     * missionType to 0 (MISSION_TYPE_BACKUP), and clears missionCompleted and firstEnter so the
     * finished mission writes a new backup time. Then it starts syncing and reports a backup
     * action.
     */
    static class BackupConfirmClickListener
      implements View.OnClickListener
    {
      final BackupOrRestoreOtherEnterActivity this$0;

      BackupConfirmClickListener(BackupOrRestoreOtherEnterActivity activity)
      {
        this.this$0 = activity;
      }

      public void onClick(View view)
      {
        this.this$0.confirmDialogOnce.dismiss();
        this.this$0.missionType = 0;
        this.this$0.missionCompleted = false;
        BackupOrRestoreOtherEnterActivity.LOGGER.debug("启动并连接SyncService, 备份按钮");
        this.this$0.firstEnter = false;
        this.this$0.startSyncTask();
        this.this$0.reportAction(this.this$0.mAbstractJob, true);
      }
    }

    /**
     * Only closes the confirmation dialog, if one exists; no mission state changes.
     */
    static class BackupCancelClickListener
      implements View.OnClickListener
    {
      final BackupOrRestoreOtherEnterActivity this$0;

      BackupCancelClickListener(BackupOrRestoreOtherEnterActivity activity)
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
     * Same steps as the backup confirm handler, but missionType 1 (MISSION_TYPE_RESTORE), so
     * completion records a restore time, and the action is reported as a restore.
     */
    static class RestoreConfirmClickListener
      implements View.OnClickListener
    {
      final BackupOrRestoreOtherEnterActivity this$0;

      RestoreConfirmClickListener(BackupOrRestoreOtherEnterActivity activity)
      {
        this.this$0 = activity;
      }

      public void onClick(View view)
      {
        this.this$0.confirmDialogOnce.dismiss();
        this.this$0.missionType = 1;
        this.this$0.missionCompleted = false;
        this.this$0.firstEnter = false;
        BackupOrRestoreOtherEnterActivity.LOGGER.debug("启动并连接SyncService， 恢复按钮");
        this.this$0.startSyncTask();
        this.this$0.reportAction(this.this$0.mAbstractJob, false);
      }
    }

    /**
     * Only closes the confirmation dialog, if one exists; no mission state changes.
     */
    static class RestoreCancelClickListener
      implements View.OnClickListener
    {
      final BackupOrRestoreOtherEnterActivity this$0;

      RestoreCancelClickListener(BackupOrRestoreOtherEnterActivity activity)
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
