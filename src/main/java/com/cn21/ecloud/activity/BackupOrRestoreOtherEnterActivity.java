/*
 * Shows a backup-and-restore screen for one data category, chosen by the "backup_restore_flag"
 * intent extra: call log, messages, music, calendar or apps. onCreate builds the views and picks
 * an initial job. It then either asks for runtime permissions or starts a mission right away;
 * after a permission grant, onRequestPermissionsResult starts it instead. Each mission is started
 * on the local SyncService, and a MissionTask polls its status every 200 ms, feeding progress and
 * the final result back to the UI thread. The backup button starts a type 0 mission after a
 * confirm dialog, while restore first goes through SelectPhoneActivity and then starts a type 1
 * mission. missionCompleted and readingData are shared between the click handlers and the polling
 * task, and they decide button state, prompt text and whether a finish time is saved to
 * SharedPreferences.
 */
package com.cn21.ecloud.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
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

import com.cn21.ecloud.R;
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
import com.cn21.ecloud.cloudbackup.ui.SelectPhoneActivity;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 通话记录、信息、音乐、日程、应用的备份与恢复界面
 */
public class BackupOrRestoreOtherEnterActivity extends BaseActivity implements View.OnClickListener {

    private static final Logger logger = me.allenz.androidapplog.LoggerFactory.getLogger();
    /**
     * Category code read from the intent: per the switch comments, 0 call log, 1 messages, 2
     * music, 3 calendar, 4 apps. When the extra is absent it stays -1, which falls into the
     * default branch of every switch, so no job, title or saved time is set for it.
     */
    int backupRestoreFlag = -1;

    private static final String TAG = "BackupContactsActivity";
    /**
     * Id returned by startManualMission and polled by MissionTask; it is set to null once the task
     * sees a completed status.
     */
    private String missionId;
    /**
     * Polling task of the current mission; startMission replaces it and stopMission cancels it and
     * drops the reference.
     */
    private MissionTask missionTask;
    private boolean useLastMission = false;
    /**
     * 0 for backup and 1 for restore. It is passed to startManualMission and, through the finished
     * MissionStatus, decides which timestamp onPostExecute saves.
     */
    private int missionType;
    private boolean pendingMissionStart;
    private boolean serviceBound;
    private SyncService syncService = null;
    /**
     * One dialog shared by the backup and restore confirmations; its text and both buttons are set
     * again before each show.
     */
    private ConfirmDialog confirmDialog;

    LinearLayout backLayout;
    TextView titleView;
    TextView localCountView;
    TextView localLabelView;
    ImageView lineView;
    TextView cloudCountView;
    TextView cloudLabelView;
    TextView lastBackupTimeView;
    TextView lastRestoreTimeView;
    TextView backupButton;
    TextView restoreButton;
    ImageView animationView;
    TextView promptView;

    /**
     * Written on the polling thread when a mission ends and read on the UI thread; while it is
     * false both action buttons are disabled and clicks on them are ignored.
     */
    private boolean missionCompleted;
    private Animation rotateAnimation;


    /**
     * True for the first mission, which runs the job chosen in initView; it is set to false once
     * the user confirms a backup or restore. It switches the prompt between "数据读取中" and "备份中" and
     * decides whether onPostExecute records a new time.
     */
    private boolean readingData; // 数据是否正在读取中


    ImageView lightRingView;
    /**
     * Together with scaleYAnimator and scaleAnimatorSet this drives the pulsing light ring;
     * startLightAnimation recreates all three on each onStart.
     */
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    private AnimatorSet scaleAnimatorSet;


    /**
     * Taken from ApiEnvironment; holds the last backup and restore times under one key per
     * category, such as "lastMusicBackupTime".
     */
    private SharedPreferences sharedPrefs;

    /**
     * 当前操作类型
     */
    private AbstractJob currentJob;


    /**
     * Each of these time fields holds a "yyyy-MM-dd HH:mm" string. A category with nothing saved
     * yet reads as the empty string from the preferences, which hides its row in showLastTimes.
     */
    private String lastMusicBackupTime;
    private String lastMusicRestoreTime;
    private String lastAppBackupTime;
    private String lastAppRestoreTime;
    private String lastCalendarBackupTime;
    private String lastCalendarRestoreTime;
    private String lastCallLogBackupTime;
    private String lastCallLogRestoreTime;
    private String lastMsgBackupTime;
    private String lastMsgRestoreTime;
    private String currentTimeText;

    /**
     * On connect, casts the binder to SyncService and marks it bound. If a start is pending, it
     * starts either the last mission or a manual one built from missionType and currentJob.
     */
    private class SyncServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "SyncService Connected");

            syncService = (SyncService) service;
            serviceBound = true;

            if (pendingMissionStart) {
                Log.d(TAG, "Starting new mission");
                if (useLastMission) {
                    missionId = syncService.startLastMission();
                } else {
                    missionId = syncService.startManualMission(missionType, currentJob);
                }

                // Clearing the flag keeps a second connect callback from starting another mission.
                pendingMissionStart = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    public BackupOrRestoreOtherEnterActivity() {
        new SyncServiceConnection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudbackup_general_activity);
        ToastUtils.setStatusBarColor(this, Color.parseColor("#3D64F3"));
        backupRestoreFlag = getIntent().getIntExtra("backup_restore_flag", -1);
        confirmDialog = new ConfirmDialog(this);
        lightRingView = (ImageView) findViewById(R.id.light_ring);
        initView();

        // The first mission is started with type 0, so if it finishes without readingData it would
        // be saved as a backup.
        missionType = 0;
        missionCompleted = false;
        logger.debug("启动并连接SyncService,oncreate()");

        // checkPermissions returns true only when it has shown a permission dialog. In that case
        // the mission is started later from onRequestPermissionsResult rather than here.
        if (checkPermissions(backupRestoreFlag)) {
            logger.debug("申请权限中");
        } else {
            startMission();
        }
    }

    @Override
    public void onDestroy() {
        // Pauses the running mission and cancels polling before the activity is torn down, so the
        // task stops touching views that are going away.
        stopMission();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The ring animation runs only while visible; onStop cancels the set and the next onStart
        // builds a new one.
        startLightAnimation();
    }

    @Override
    protected void onStop() {
        if (scaleAnimatorSet != null) {
            scaleAnimatorSet.cancel();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Same cleanup as onDestroy, done before finish so polling stops as soon as the user
        // leaves.
        stopMission();
        logger.debug("按下Back按钮");
        finish();
    }


    /**
     * Background poller for one mission. It returns null when cancelled, otherwise the last status
     * it read, which is either a cancelled or a completed one.
     */
    private class MissionTask extends AsyncTask<Void, MissionStatus, MissionStatus> {
        @Override
        protected MissionStatus doInBackground(Void... params) {
            MissionStatus missionStatus;
            // The loop ends in exactly three ways: the task is cancelled, the mission reports
            // Cancelled, or it reports completion.
            for (; ; ) {
                if (isCancelled()) {
                    missionStatus = null;
                    break;
                }
                // While missionId is null (for example when no service was available in
                // startMission), each pass only sleeps and checks again.
                if (missionId != null) {
                    // Copies the field first, because pauseSyncService can set syncService to null
                    // on the UI thread between the check and the call.
                    SyncService service = syncService;
                    if (service != null) {
                        missionStatus = service.getMissionStatus(missionId);
                    } else {
                        // Without a live service, the status comes from a file persisted for this
                        // mission. The file is deleted after reading so it is consumed only once.
                        // When no file exists, continue skips the 200 ms sleep and checks again
                        // immediately.
                        if (SyncPersistenceHelper.missionStatusFileExists(missionId)) {
                            logger.debug("从Rom中读取MissionStatus");
                            missionStatus = SyncPersistenceHelper.readMissionStatusFromRom(missionId);
                            SyncPersistenceHelper.deleteMissionStatusFile(missionId);
                        } else {
                            continue;
                        }
                    }
                    if (missionStatus != null) {
                        // A cancelled mission ends the loop without publishing, but
                        // missionCompleted is still set so the buttons become usable again.
                        if (missionStatus.getMissionState() == MissionState.Cancelled) {
                            logger.debug("任务取消");
                            missionCompleted = true;
                            break;
                        }
                        // Progress is published before the completion check, so the final status
                        // also reaches onProgressUpdate before onPostExecute.
                        publishProgress(missionStatus);
                        if (missionStatus.isCompleted()) {
                            logger.debug("任务完成");
                            missionCompleted = true;
                            missionId = null;
                            break;
                        }
                    }
                }
                // Poll interval of 200 ms, giving roughly five status reads per second.
                SystemClock.sleep(200);
            }
            return missionStatus;
        }

        @Override
        protected void onCancelled() {
            findViewById(R.id.backup_tips).setVisibility(View.VISIBLE);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            findViewById(R.id.backup_tips).setVisibility(View.GONE);
            lastBackupTimeView.setVisibility(View.GONE);
            lastRestoreTimeView.setVisibility(View.GONE);
            animationView.setImageDrawable(getResources().getDrawable(R.drawable.other_backup_center_icon_backuping));
            if (rotateAnimation != null) {
                animationView.setVisibility(View.VISIBLE);
                animationView.startAnimation(rotateAnimation);
            }
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(MissionStatus... values) {
            updateButtonsEnabled();
            MissionStatus mission = values[0];
            if (syncService == null) {
                return;
            }
            if (syncService.isAutoPause()) {
                // 任务自动暂停时提示连接Wi-Fi
                promptView.setVisibility(View.VISIBLE);
                promptView.setText("请连接Wi-Fi");
                lineView.setVisibility(View.GONE);
            } else {
                SyncJobStatus status = mission.getCurrentJobStatus();
                int local = status.getLocalCount();
                int remote = status.getRemoteCount();
                // In the initial read phase the prompt stays visible with the reading text; during
                // a real transfer the prompt text is set but kept invisible.
                if (readingData) {
                    animationView.setVisibility(View.VISIBLE);
                    promptView.setVisibility(View.VISIBLE);
                    promptView.setText("数据读取中....");
                } else {
                    promptView.setText("备份中....");
                    promptView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        protected void onPostExecute(MissionStatus mission) {
            pauseSyncService();
            findViewById(R.id.backup_tips).setVisibility(View.VISIBLE);
            animationView.setImageDrawable(getResources().getDrawable(R.drawable.other_backup_center_icon_backupcomplete));
            if (mission == null) {
                return;
            }
            updateButtonsEnabled();
            if (rotateAnimation != null) {
                animationView.clearAnimation();
            }
            // 任务未成功并且是传输失败，那就不需要显示任务执行结果了
            if (!missionCompleted && mission.getMissionType() == -1) {
                cloudCountView.setVisibility(View.GONE);
                cloudLabelView.setVisibility(View.GONE);
                localCountView.setVisibility(View.GONE);
                promptView.setVisibility(View.VISIBLE);
                promptView.setText("传输失败。");
            } else {
                // Shows the local and cloud counts from the current job status and restores the
                // divider and labels that the failure branch or auto-pause may have hidden.
                SyncJobStatus status = mission.getCurrentJobStatus();
                int local = status.getLocalCount();
                int remote = status.getRemoteCount();
                promptView.setVisibility(View.INVISIBLE);
                cloudCountView.setVisibility(View.VISIBLE);
                cloudCountView.setText(remote + "");
                cloudLabelView.setVisibility(View.VISIBLE);
                localCountView.setVisibility(View.VISIBLE);
                localCountView.setText(local + "");
                localLabelView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);

                // After the initial read mission, no transfer took place, so only the stored times
                // are shown and nothing is saved.
                if (readingData) {
                    showLastTimes();
                } else {
                    // 保存刚做的备份或恢复时间，以供下次打开界面时显示
                    if (mission.getMissionType() == 0) {


                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        currentTimeText = dateFormat.format(new Date());
                        lastCallLogBackupTime = currentTimeText;
                        lastMsgBackupTime = currentTimeText;
                        lastMusicBackupTime = currentTimeText;
                        lastCalendarBackupTime = currentTimeText;
                        lastAppBackupTime = currentTimeText;

                        SharedPreferences.Editor editor = sharedPrefs.edit();

                        switch (backupRestoreFlag) {
                            case 4: // 应用
                                editor.putString("lastAppBackupTime", lastAppBackupTime);
                                break;
                            case 3: // 日程
                                editor.putString("lastCalendarBackupTime", lastCalendarBackupTime);
                                break;
                            case 1: // 信息
                                editor.putString("lastMsgBackupTime", lastMsgBackupTime);
                                break;
                            case 2: // 音乐
                                editor.putString("lastMusicBackupTime", lastMusicBackupTime);
                                break;
                            case 0: // 通话记录
                                editor.putString("lastCallLogBackupTime", lastCallLogBackupTime);
                                break;
                            default:
                                break;
                        }
                        editor.apply();
                    }

                    // Restore finished: the same pattern as above, using the restore fields and
                    // restore keys.
                    if (mission.getMissionType() == 1) {


                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                        currentTimeText = dateFormat.format(new Date());

                        lastCallLogRestoreTime = currentTimeText;
                        lastMsgRestoreTime = currentTimeText;
                        lastMusicRestoreTime = currentTimeText;
                        lastCalendarRestoreTime = currentTimeText;
                        lastAppRestoreTime = currentTimeText;


                        SharedPreferences.Editor editor = sharedPrefs.edit();

                        switch (backupRestoreFlag) {
                            case 4: // 应用
                                editor.putString("lastAppRestoreTime", lastAppRestoreTime);
                                break;
                            case 3: // 日程
                                editor.putString("lastCalendarRestoreTime", lastCalendarRestoreTime);
                                break;
                            case 1: // 信息
                                editor.putString("lastMsgRestoreTime", lastMsgRestoreTime);
                                break;
                            case 2: // 音乐
                                editor.putString("lastMusicRestoreTime", lastMusicRestoreTime);
                                break;
                            case 0: // 通话记录
                                editor.putString("lastCallLogRestoreTime", lastCallLogRestoreTime);
                                break;
                            default:
                                break;
                        }
                        editor.apply();
                    }
                    // Reads the in-memory field for the current flag, so the new time appears
                    // without reading the preferences again.
                    showLastTimes();
                }


                // Failure text is picked in order: the job's local message, replaced by "网络开小差了"
                // when no network is available, then "读取信息失败!" when still empty. It is shown in
                // the backup-time row, and the restore-time row is blanked.
                int result = status.getResult();

                // 结果码 4 表示任务失败
                if (result == 4) {
                    String msg = status.getLocalMessage();
                    String nw = "网络开小差了";

                    if (!NetworkUtils.isNetworkAvailable(getBaseContext())) msg = nw;

                    if (TextUtils.isEmpty(msg))
                        msg = "读取信息失败!";

                    lastBackupTimeView.setText(msg);
                    lastBackupTimeView.setVisibility(View.VISIBLE);
                    lastRestoreTimeView.setText("");
                    animationView.setImageDrawable(getResources().getDrawable(R.drawable.other_backup_center_icon_failed));
                }

                onMissionStatus(mission);
            }

        }
    }

    /**
     * 更新按钮的可用状态
     */
    private void updateButtonsEnabled() {
        if (missionCompleted) {
            backupButton.setEnabled(true);
            restoreButton.setEnabled(true);
        } else {
            backupButton.setEnabled(false);
            restoreButton.setEnabled(false);
        }

    }

    private void onMissionStatus(MissionStatus status) {


    }

    /**
     * cancel(false) does not interrupt the polling thread. The loop sees isCancelled on its next
     * pass, at most about one 200 ms sleep later, and onCancelled then runs instead of
     * onPostExecute.
     */
    private void stopMission() {
        pauseSyncService();
        if (missionTask != null) {
            missionTask.cancel(false);
            missionTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloudbackup_backup:
                // Checked here as well as through the disabled state, because the start_backup
                // view reaches this handler through backupButton.performClick().
                if (!missionCompleted) { // 任务还没完成，备份按钮不可使用
                    return;
                }

                //备份到云端的逻辑
                switch (backupRestoreFlag) {
                    case 4: // 应用
                        confirmDialog.setContent(null, "本机应用将与云端记录合并，此过程中请不要退出，开始备份？", null);
                        currentJob = new BackupApp("应用程序", false);
                        break;
                    case 3: // 日程
                        confirmDialog.setContent(null, "本机日程将与云端记录合并，此过程中请不要退出，开始备份？", null);
                        currentJob = new BackupCalendar("日历", false);
                        break;
                    case 1: // 信息
                        confirmDialog.setContent(null, "本机信息将与云端记录合并，此过程中请不要退出，开始备份？", null);
                        currentJob = new BackupSms("短信", false);
                        break;
                    case 2: // 音乐
                        confirmDialog.setContent(null, "本机音乐将与云端记录合并，此过程中请不要退出，开始备份？", null);
                        currentJob = new BackupMusic("音乐", false);
                        break;
                    case 0: // 通话记录
                        confirmDialog.setContent(null, "本机联系人将与云端记录合并，此过程中请不要退出，开始备份？", null);
                        currentJob = new BackupCalllog("通话记录", false);
                        break;
                    default:
                        break;
                }

                confirmDialog.setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });

                // The order matters: missionType and both flags are reset before startMission, so
                // the new task disables the buttons and shows the transfer prompt instead of the
                // reading prompt. The action is reported after the start.
                confirmDialog.setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        confirmDialog.dismiss();
                        missionType = 0;

                        missionCompleted = false;

                        readingData = false;
                        logger.debug("启动并连接SyncService, 备份按钮");
                        startMission();

                        reportJobAction(currentJob, true);
                    }
                });
                confirmDialog.show();
                break;
            case R.id.cloudbackup_restore:
                if (!missionCompleted) { // 还没备份完，恢复按钮不可用
                    return;
                }
                // 恢复应用前先做检查，未通过则不继续
                if (backupRestoreFlag == 4 && !PermissionUtils.checkRestorePermission(this)) {
                    return;
                }

                //点击恢复，进入到恢复选择框
                Intent selectPhoneIntent = new Intent(this, SelectPhoneActivity.class);
                // Request code 0 is the one onActivityResult waits for before showing the restore
                // confirmation.
                startActivityForResult(selectPhoneIntent, 0);
                break;
            case R.id.cloudbackup_back_ll:
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            //这里是恢复弹出确认框
            switch (backupRestoreFlag) {
                case 4: // 应用
                    confirmDialog.setContent(null, "云端应用将于本地记录合并，此过程中请不要退出，开始恢复？", null);
                    currentJob = new RestoreApp("应用程序", Settings.getPhoneName());
                    break;
                case 3: // 日程
                    confirmDialog.setContent(null, "云端日程将于本地记录合并，此过程中请不要退出，开始恢复？", null);
                    currentJob = new RestoreCalendar("日历", Settings.getPhoneName());
                    break;
                case 1: // 信息
                    confirmDialog.setContent(null, "云端信息将于本地记录合并，此过程中请不要退出，开始恢复？", null);
                    currentJob = new RestoreSms("短信", Settings.getPhoneName());
                    break;
                case 2: // 音乐
                    confirmDialog.setContent(null, "云端音乐将于本地记录合并，此过程中请不要退出，开始恢复？", null);
                    currentJob = new RestoreMusic("音乐", Settings.getPhoneName());
                    break;
                case 0: // 通话记录
                    confirmDialog.setContent(null, "云端联系人将于本地记录合并，此过程中请不要退出，开始恢复？", null);
                    currentJob = new RestoreCalllog("通话记录", Settings.getPhoneName());
                    break;
                default:
                    break;
            }

            // Mirrors the backup confirm: it sets type 1, resets the flags, starts the mission and
            // reports a restore action.
            confirmDialog.setConfirmButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    missionType = 1;
                    missionCompleted = false;
                    readingData = false;
                    logger.debug("启动并连接SyncService， 恢复按钮");
                    startMission();
                    reportJobAction(currentJob, false);
                }
            });
            confirmDialog.setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * 暂停同步服务
     */
    private void pauseSyncService() {
        if (syncService != null) {
            syncService.pauseCurrentMission();
            syncService = null;
        }
    }

    /**
     * Binds the views, preferences, listeners and rotation. It then sets, per category, the title,
     * button labels, saved times, initial job (second argument true) and readingData.
     */
    private void initView() {
        backLayout = (LinearLayout) findViewById(R.id.cloudbackup_back_ll);
        titleView = (TextView) findViewById(R.id.cloudbackup_title);
        localCountView = (TextView) findViewById(R.id.cloudbackup_local);
        localLabelView = (TextView) findViewById(R.id.cloudbackup_local_tv);
        lineView = (ImageView) findViewById(R.id.cloudbackup_line);
        cloudCountView = (TextView) findViewById(R.id.cloudbackup_cloud);
        cloudLabelView = (TextView) findViewById(R.id.cloudbackup_cloud_tv);
        lastBackupTimeView = (TextView) findViewById(R.id.cloudbackup_last_backup_time);
        lastRestoreTimeView = (TextView) findViewById(R.id.cloudbackup_last_restore_time);
        backupButton = (TextView) findViewById(R.id.cloudbackup_backup);
        restoreButton = (TextView) findViewById(R.id.cloudbackup_restore);
        animationView = (ImageView) findViewById(R.id.cloudbackup_animation);
        promptView = (TextView) findViewById(R.id.cloudbackup_prompt);

        sharedPrefs = ApiEnvironment.getSharedPreferences();

        backLayout.setOnClickListener(this);
        backupButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.cloudbackup_progress_animation);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        // One linear rotation every 2000 ms; MissionTask starts and clears it on animationView.
        rotateAnimation.setDuration(2000);

        // Forwards to the backup button so both views share the same guard and confirm flow.
        findViewById(R.id.start_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backupButton.performClick();
            }
        });

        // Each known flag loads its two saved times, labels the screen and creates its first job
        // with readingData set to true. Flag -1 leaves all of these unset.
        switch (backupRestoreFlag) {
            case 4: // 应用


                lastAppBackupTime = sharedPrefs.getString("lastAppBackupTime", "");
                lastAppRestoreTime = sharedPrefs.getString("lastAppRestoreTime", "");

                titleView.setText("应用备份");
                backupButton.setText("备份应用");
                restoreButton.setText("恢复");
                currentJob = new BackupApp("应用程序", true);

                readingData = true;
                break;
            case 3: // 日程


                lastCalendarBackupTime = sharedPrefs.getString("lastCalendarBackupTime", "");
                lastCalendarRestoreTime = sharedPrefs.getString("lastCalendarRestoreTime", "");

                titleView.setText("日程备份");
                backupButton.setText("备份日程");
                restoreButton.setText("恢复");
                currentJob = new BackupCalendar("日历", true);

                readingData = true;
                break;
            case 1: // 信息


                lastMsgBackupTime = sharedPrefs.getString("lastMsgBackupTime", "");
                lastMsgRestoreTime = sharedPrefs.getString("lastMsgRestoreTime", "");


                titleView.setText("信息备份");
                backupButton.setText("备份信息");
                restoreButton.setText("恢复");
                currentJob = new BackupSms("短信", true);

                readingData = true;


                break;
            case 2: // 音乐


                lastMusicBackupTime = sharedPrefs.getString("lastMusicBackupTime", "");
                lastMusicRestoreTime = sharedPrefs.getString("lastMusicRestoreTime", "");

                titleView.setText("音乐备份");
                backupButton.setText("备份音乐");
                restoreButton.setText("恢复");

                currentJob = new BackupMusic("音乐", true);
                readingData = true;
                break;
            case 0: // 通话记录


                lastCallLogBackupTime = sharedPrefs.getString("lastCallLogBackupTime", "");
                lastCallLogRestoreTime = sharedPrefs.getString("lastCallLogRestoreTime", "");

                titleView.setText("通话记录备份");
                backupButton.setText("备份通话记录");
                restoreButton.setText("恢复");


                currentJob = new BackupCalllog("通话记录", true);
                readingData = true;
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(lastAppBackupTime))
            lastBackupTimeView.setVisibility(View.GONE);
        else {
            lastBackupTimeView.setVisibility(View.VISIBLE);
            lastBackupTimeView.setText("最近一次备份时间: " + lastAppBackupTime);
        }

        if (TextUtils.isEmpty(lastAppRestoreTime))
            lastRestoreTimeView.setVisibility(View.GONE);
        else {
            lastRestoreTimeView.setVisibility(View.VISIBLE);
            lastRestoreTimeView.setText("最近一次恢复时间: " + lastAppRestoreTime);
        }

    }

    /**
     * For the current flag, each row is hidden when its time is empty; otherwise it shows the
     * label followed by the time. For example, an empty lastCalendarRestoreTime hides the restore
     * row while the backup row stays visible.
     */
    private void showLastTimes() {
        switch (backupRestoreFlag) {
            case 4: // 应用
                if (TextUtils.isEmpty(lastAppBackupTime))
                    lastBackupTimeView.setVisibility(View.GONE);
                else {
                    lastBackupTimeView.setVisibility(View.VISIBLE);
                    lastBackupTimeView.setText("最近一次备份时间: " + lastAppBackupTime);
                }

                if (TextUtils.isEmpty(lastAppRestoreTime))
                    lastRestoreTimeView.setVisibility(View.GONE);
                else {
                    lastRestoreTimeView.setVisibility(View.VISIBLE);
                    lastRestoreTimeView.setText("最近一次恢复时间: " + lastAppRestoreTime);
                }
                break;
            case 3: // 日程
                if (TextUtils.isEmpty(lastCalendarBackupTime))
                    lastBackupTimeView.setVisibility(View.GONE);
                else {
                    lastBackupTimeView.setVisibility(View.VISIBLE);
                    lastBackupTimeView.setText("最近一次备份时间: " + lastCalendarBackupTime);
                }

                if (TextUtils.isEmpty(lastCalendarRestoreTime))
                    lastRestoreTimeView.setVisibility(View.GONE);
                else {
                    lastRestoreTimeView.setVisibility(View.VISIBLE);
                    lastRestoreTimeView.setText("最近一次恢复时间: " + lastCalendarRestoreTime);
                }
                break;
            case 1: // 信息
                if (TextUtils.isEmpty(lastMsgBackupTime))
                    lastBackupTimeView.setVisibility(View.GONE);
                else {
                    lastBackupTimeView.setVisibility(View.VISIBLE);
                    lastBackupTimeView.setText("最近一次备份时间: " + lastMsgBackupTime);
                }

                if (TextUtils.isEmpty(lastMsgRestoreTime))
                    lastRestoreTimeView.setVisibility(View.GONE);
                else {
                    lastRestoreTimeView.setVisibility(View.VISIBLE);
                    lastRestoreTimeView.setText("最近一次恢复时间: " + lastMsgRestoreTime);
                }
                break;
            case 2: // 音乐
                if (TextUtils.isEmpty(lastMusicBackupTime))
                    lastBackupTimeView.setVisibility(View.GONE);
                else {
                    lastBackupTimeView.setVisibility(View.VISIBLE);
                    lastBackupTimeView.setText("最近一次备份时间: " + lastMusicBackupTime);
                }

                if (TextUtils.isEmpty(lastMusicRestoreTime))
                    lastRestoreTimeView.setVisibility(View.GONE);
                else {
                    lastRestoreTimeView.setVisibility(View.VISIBLE);
                    lastRestoreTimeView.setText("最近一次恢复时间: " + lastMusicRestoreTime);
                }
                break;
            case 0: // 通话记录
                if (TextUtils.isEmpty(lastCallLogBackupTime))
                    lastBackupTimeView.setVisibility(View.GONE);
                else {
                    lastBackupTimeView.setVisibility(View.VISIBLE);
                    lastBackupTimeView.setText("最近一次备份时间: " + lastCallLogBackupTime);
                }

                if (TextUtils.isEmpty(lastCallLogRestoreTime))
                    lastRestoreTimeView.setVisibility(View.GONE);
                else {
                    lastRestoreTimeView.setVisibility(View.VISIBLE);
                    lastRestoreTimeView.setText("最近一次恢复时间: " + lastCallLogRestoreTime);
                }
                break;
            default:
                break;
        }
    }

    private void startLightAnimation() {
        // Each axis scales 1 to 1.15 and back. A repeat count of -1 repeats without end, the set
        // plays both axes together and gives each cycle 4000 ms.
        scaleXAnimator = ObjectAnimator.ofFloat(lightRingView, "scaleX", 1f, 1.15f, 1f);
        scaleXAnimator.setRepeatCount(-1);
        scaleYAnimator = ObjectAnimator.ofFloat(lightRingView, "scaleY", 1f, 1.15f, 1f);
        scaleYAnimator.setRepeatCount(-1);
        scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.setDuration(4000);
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleAnimatorSet.start();
    }

    private void startMission() {
        // When LocalSyncManager has no service, missionId keeps its old value and the new task
        // polls with it (or waits while it is null).
        syncService = LocalSyncManager.get().getLocalSyncService();
        if (syncService != null) {
            missionId = syncService.startManualMission(missionType, currentJob);
        }
        // A new task is created each time, since an AsyncTask instance can be executed only once.
        missionTask = new MissionTask();
        missionTask.execute();
    }

    /**
     * Shows the message both as a toast and in the prompt view, which is null-checked.
     */
    private void showTip(String message) {
        ToastUtils.showToast(this, message, R.color.mine_item_text_color);
        if (promptView != null) {
            promptView.setText(message);
        }
    }

    /**
     * 检查权限
     *
     * @param flag 备份恢复类型
     * @return true if 申请了权限
     */
    private boolean checkPermissions(int flag) {
        boolean result = false;
        if (!SystemUtils.isGreaterThanAndrnd6()) {
            // SDK < 23 == Android 6.0
            return result;
        }
        //短信权限
        if (flag == 1 && !PermissionUtils.hasPermission(this, Manifest.permission.READ_SMS)) {
            result = true;
            // Request code 68 is matched in onRequestPermissionsResult, which then starts the
            // mission.
            PermissionUtils.showPermissionDialog(this, PermissionUtils.PermissionType.Sms, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(BackupOrRestoreOtherEnterActivity.this,
                                com.cn21.ecloud.base.BaseActivity.M_READ_SMS_PERMISSION, 68);

                    }
                }
            });
        }
        //日历权限
        else if (flag == 3) {
            // Calendar needs both read and write; either one missing triggers the request with
            // code 69.
            if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_CALENDAR)
                    || !PermissionUtils.hasPermission(this, Manifest.permission.WRITE_CALENDAR)) {
                result = true;
                PermissionUtils.showPermissionDialog(this, PermissionUtils.PermissionType.Calendar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(BackupOrRestoreOtherEnterActivity.this, com.cn21.ecloud.base.BaseActivity.M_READ_CALENDAR_PERMISSION,
                                    69);
                        }
                    }
                });
            }
        }
        //通话记录权限
        else if (flag == 0) {
            // Call log needs phone state, read and write; any one missing triggers the request
            // with code 70.
            if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)
                    || !PermissionUtils.hasPermission(this, Manifest.permission.READ_CALL_LOG)
                    || !PermissionUtils.hasPermission(this, Manifest.permission.WRITE_CALL_LOG)) {
                result = true;
                PermissionUtils.showPermissionDialog(this, PermissionUtils.PermissionType.CallLog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permissions = {Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG};
                            ActivityCompat.requestPermissions(BackupOrRestoreOtherEnterActivity.this, permissions,
                                    70);
                        }
                    }
                });
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 68) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.READ_SMS)) {
                startMission();
            } else {
                showTip("需要授予短信权限");
            }
        } else if (requestCode == 69) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.READ_CALENDAR)) {
                startMission();
            } else {
                showTip("需要授予日程权限");
            }
        } else if (requestCode == 70) {
            if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)
                    || !PermissionUtils.hasPermission(this, Manifest.permission.READ_CALL_LOG)
                    || !PermissionUtils.hasPermission(this, Manifest.permission.WRITE_CALL_LOG)) {
                showTip("需要授予通话记录权限");
            } else {
                startMission();
            }
        }
    }

    /**
     * Maps the job name and direction to a report action, for example "短信" with isBackup false
     * gives RestoreSmsManual. A name with no match keeps BackupMusicManual, and a null job reports
     * nothing.
     */
    private void reportJobAction(AbstractJob job, boolean isBackup) {
        if (job == null) {
            return;
        }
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
            } else if (jobName.equals("通讯录")) {
                action = SubEvent.OneKeyNewAction.BackupContactManual;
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
            } else if (jobName.equals("通讯录")) {
                action = SubEvent.OneKeyNewAction.RestoreContactManual;
            }
        }
        UXActionReporter.reportAction(this, action);
    }
}
