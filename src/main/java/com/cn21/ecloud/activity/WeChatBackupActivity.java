/*
 * Screen where the user turns on automatic backup of WeChat files, chooses which file types to
 * include and whether backup is limited to Wi-Fi, and follows its progress. Each switch writes its
 * value to Settings. The file-type switches also reconfigure and restart the shared sync manager
 * singleton. refreshBackupStatus redraws the status text and the center icon, driven by a polling
 * loop on the main thread in which the activity is itself the Runnable posted to handler. onStart
 * fetches the backup folder id in the background and caches it for the lookup button. Two 250 ms
 * animator sets swap the center icon with a spinning sync image, while a separate ring pulse runs
 * on its own.
 */
package com.cn21.ecloud.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.SettingsStore;
import com.cn21.ecloud.helper.folder.FolderQuery;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoBackupState;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.WeChatFileAutoSyncManagerV2;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.navigation.FolderNavigator;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class WeChatBackupActivity extends BaseActivity implements Runnable, CompoundButton.OnCheckedChangeListener {

    /**
     * ButterKnife.inject in initView binds these views, so they are null until onCreate reaches
     * initView.
     */
    @InjectView(R.id.look_up_wechat_files_btn) RelativeLayout lookupFilesBtn;

    @InjectView(R.id.look_up_wechat_files_new) ImageView lookupFilesNew;

    @InjectView(R.id.open_wechat_btn) TextView openWechatBtn;

    @InjectView(R.id.open_backup_visible_ly) LinearLayout mBackupView;

    @InjectView(R.id.wechat_backup_swicth) Switch backupSwitch;

    @InjectView(R.id.only_wifi_backup_rl) RelativeLayout onlyWifiBackupRl;

    @InjectView(R.id.machine_title) TextView titleMachine;

    @InjectView(R.id.light_ring) ImageView lightRing;

    @InjectView(R.id.image_switch) CheckBox imageCheckBox;

    @InjectView(R.id.video_switch) CheckBox videoCheckBox;

    @InjectView(R.id.doc_switch) CheckBox docCheckBox;

    @InjectView(R.id.unback_num_task_tips) TextView unbackNumTaskTips;

    @InjectView(R.id.only_wifi_backup_switch) Switch ifOnlyWifiSwitch;

    @InjectView(R.id.center_image) ImageView centerImage;

    @InjectView(R.id.backuping_image) ImageView snycImage;

    @InjectView(R.id.btn_bg) ImageView btnBgImage;

    /**
     * Rebuilt by startLightRingPulse on every onStart and cancelled in onDestroy.
     */
    ObjectAnimator lightRingScaleXAnimator;
    ObjectAnimator lightRingScaleYAnimator;
    AnimatorSet lightRingAnimatorSet;

    /**
     * initView creates an empty, never-started set, so refreshBackupStatus's null check passes and
     * isRunning() is false; the first polling pass with files left therefore starts the syncing
     * animation.
     */
    AnimatorSet syncAnimatorSet;
    /**
     * Assigned only by showIdleAnimation, so it stays null until the first idle transition.
     */
    AnimatorSet idleAnimatorSet;

    WeChatFileAutoSyncManagerV2 syncManager;

    /**
     * refreshBackupStatus picks by index: 2 after a completed run, 3 when the network is
     * unavailable, 0 when backup is paused or off.
     */
    private int[] centerIconResIds = new int[] {
            R.drawable.wechat_backup_center_icon_normal,
            R.drawable.wechat_backup_center_icon_backuping,
            R.drawable.wechat_backup_center_icon_complete,
            R.drawable.wechat_backup_center_icon_error,
    };

    /**
     * -1 means no id is known yet; onLookupWeChatFilesBtnClick treats any value not above zero as
     * unknown and queries the folder instead.
     */
    long backupFolderId = -1L;
    /**
     * Set in initData from the custom device name; used as the lookup path by
     * WeChatFolderQueryTask and passed to FolderNavigator.
     */
    String backupFolderPath;

    /**
     * Bound to the main looper so run() touches views on the UI thread; the only thing posted to
     * it is this activity as a Runnable.
     */
    Handler handler;

    /**
     * Non-null from onCloseOnlyWifiClick until dismissCloseConfirm clears it.
     */
    ConfirmDialog2 closeConfirmDialog;

    public WeChatBackupActivity() {
        new UploadParam();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_backup);
        // handler and syncManager must exist before initView, because initView ends in
        // refreshBackupStatus, which reads the manager's status, and initData may post to handler.
        handler = new Handler(Looper.getMainLooper());
        syncManager = WeChatFileAutoSyncManagerV2.getInstance();
        AccountUtils.setWeChatBackupFlag(this, false);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Cancelling every animator and removing all pending runs stops the polling loop from
        // touching views after the activity is gone.
        super.onDestroy();
        if (lightRingAnimatorSet != null) {
            lightRingAnimatorSet.cancel();
        }
        if (syncAnimatorSet != null) {
            syncAnimatorSet.cancel();
        }
        if(idleAnimatorSet!= null){
        	idleAnimatorSet.cancel();
        }
        handler.removeCallbacks(this);
    }

    /**
     * The button has two roles chosen by the saved setting: with backup on it resolves the backup
     * folder (parent -16, the fixed folder name and the device name) and opens it; with backup off
     * it turns backup on.
     */
    @OnClick(R.id.open_wechat_btn)
    public void onOpenWeChatBackupBtnClick() {
        Map<String, Object> map = new HashMap<>();
        // The "switch" extra records the state before the click: 1 if backup was already on, 0 if
        // this click enables it.
        if (Settings.getWeChatAutoBackupSetting()) {
            map.put("switch",1);
            new FolderQuery(WeChatBackupActivity.this, new FolderQuery.FolderQueryCallback() {
                @Override
                public void onError(Exception e) {
                    ToastUtils.showToast(WeChatBackupActivity.this, "获取微信备份路径失败,请重试");
                }

                @Override
                public void onQuerySucceed(Folder folder) {
                    FolderNavigator.openBackupFolder(WeChatBackupActivity.this, folder.id,
                            backupFolderPath);
                }
            }).query(new SpaceToken(),-16L,"微信文件",Settings.getCustomedDeviceNameSetting());
        } else {
            map.put("switch",0);
            showSyncingAnimation();
            openWechatBtn.setText("查看已备份文件");
            // The switch was unchecked, so setChecked(true) fires onCheckedChanged, which runs
            // setAutoBackupEnabled(true); that saves the setting, plays the syncing animation and
            // posts the polling loop.
            backupSwitch.setChecked(true);
            Settings.changeWeChatAutoBackupSetting(true);
            refreshBackupViews();
        }
        ToastUtils.trackEventWithExtras("WechatBackup",map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (Settings.getWeChatAutoBackupSetting()) {
                backupSwitch.setChecked(true);
            }
        }
    }

    @OnClick(R.id.look_up_wechat_files_btn)
    public void onLookupWeChatFilesBtnClick() {
        ToastUtils.trackEvent("weChat_backup_view_local_file");
        if (backupFolderId > 0) {
            if (!SettingsStore.isGuideShown(mContext, "WE_CHAT_LOOK_UP_GUIDE")) {
                SettingsStore.setGuideShown(mContext, "WE_CHAT_LOOK_UP_GUIDE");
                lookupFilesNew.setVisibility(View.GONE);
            }

            Intent intent = new Intent(WeChatBackupActivity.this, WeChatFilesLookupActivity.class);
            intent.putExtra("folder_id", backupFolderId);
            startActivityForResult(intent, 1);

        } else {
            new FolderQuery(WeChatBackupActivity.this, new FolderQuery.FolderQueryCallback() {
                @Override
                public void onError(Exception e) {
                    ToastUtils.showToast(WeChatBackupActivity.this, "获取微信备份路径失败,请重试");
                }

                @Override
                public void onQuerySucceed(Folder folder) {
                    if (!SettingsStore.isGuideShown(mContext, "WE_CHAT_LOOK_UP_GUIDE")) {
                        SettingsStore.setGuideShown(mContext, "WE_CHAT_LOOK_UP_GUIDE");
                        lookupFilesNew.setVisibility(View.GONE);
                    }

                    Intent intent = new Intent(WeChatBackupActivity.this, WeChatFilesLookupActivity.class);
                    intent.putExtra("folder_id", folder.id);
                    startActivityForResult(intent, 1);
                }
            }).query(new SpaceToken(),-16L,"微信文件",Settings.getCustomedDeviceNameSetting());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton changedButton, boolean isChecked) {
        switch (changedButton.getId()) {
            case R.id.wechat_backup_swicth:
                setAutoBackupEnabled(isChecked);
                break;
            case R.id.only_wifi_backup_switch:
                setOnlyWifiEnabled(isChecked);
                break;
            case R.id.image_switch:
                setImageBackupEnabled(isChecked);
                break;
            case R.id.video_switch:
                setVideoBackupEnabled(isChecked);
                break;
            case R.id.doc_switch:
                setDocBackupEnabled(isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        new WeChatFolderQueryTask(this).execute();
        startLightRingPulse();
    }

    // When every file type is unchecked, auto backup is switched off and all types are enabled again.
    private void resetBackupTypes() {
        // Returns while at least one type is still enabled. Example: image and video are off and
        // doc is turned off, so all three reads are false and the reset runs.
        if (Settings.getWeChatBackupDocSeeting() || Settings.getWeChatBackupVideoSeeting() || Settings.getWeChatBackupImageSeeting()) {
            return;
        }
        showIdleAnimation();
        Settings.changeWeChatAutoBackupSetting(false);
        // The calling setter has just restarted the manager; this stops it again because backup is
        // now off.
        syncManager.stop();
        Settings.changeWeChatBackupDocSeeting(true);
        Settings.changeWeChatBackupVideoSeeting(true);
        Settings.changeWeChatBackupImageSeeting(true);
        syncManager.setContainDoc(true);
        syncManager.setContainVideo(true);
        syncManager.setContainImage(true);
        // backupSwitch keeps its listener, so initView's setChecked(false) on it is delivered to
        // setAutoBackupEnabled(false) if the switch was still checked.
        imageCheckBox.setOnCheckedChangeListener(null);
        videoCheckBox.setOnCheckedChangeListener(null);
        docCheckBox.setOnCheckedChangeListener(null);
        initView();
    }

    private void showIdleAnimation() {
        // Rotation is reset and the syncing set cancelled before the Wi-Fi guard, so the spinner
        // stops even when the guard skips the fade.
        snycImage.setRotation(0);
        if (syncAnimatorSet != null) {
            syncAnimatorSet.cancel();
        }
        if (!NetworkUtils.getNetworkType(this).equals("WIFI") && Settings.getWifiConstrainSetting()) {
            return;
        }

        // All six animators start together for 250 ms: the center icon fades in and grows from 0.8
        // to full scale while the sync image fades out and shrinks to 0.8.
        ObjectAnimator centerAlpha = ObjectAnimator.ofFloat(centerImage, "alpha", 0f, 1f);
        centerAlpha.setDuration(250);
        ObjectAnimator centerScaleX = ObjectAnimator.ofFloat(centerImage, "scaleX", 0.8f, 1f);
        centerScaleX.setDuration(250);
        ObjectAnimator centerScaleY = ObjectAnimator.ofFloat(centerImage, "scaleY", 0.8f, 1f);
        centerScaleY.setDuration(250);

        ObjectAnimator syncAlpha = ObjectAnimator.ofFloat(snycImage, "alpha", 1f, 0f);
        syncAlpha.setDuration(250);
        ObjectAnimator syncScaleX = ObjectAnimator.ofFloat(snycImage, "scaleX", 1f, 0.8f);
        syncScaleX.setDuration(250);
        ObjectAnimator syncScaleY = ObjectAnimator.ofFloat(snycImage, "scaleY", 1f, 0.8f);
        syncScaleY.setDuration(250);

        idleAnimatorSet = new AnimatorSet();
        idleAnimatorSet.play(centerAlpha).with(centerScaleX).with(centerScaleY).with(syncAlpha).with(syncScaleX).with(syncScaleY);
        idleAnimatorSet.start();
    }

    private void showSyncingAnimation() {

        // This guard comes before the cancel, so on a non-Wi-Fi network with the Wi-Fi limit on,
        // any running animation is left as it is.
        if (!NetworkUtils.getNetworkType(this).equals("WIFI") && Settings.getWifiConstrainSetting()) {
            return;
        }
        if (syncAnimatorSet != null) {
            try {
                syncAnimatorSet.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The button background dips to 0.8 alpha and back during the 250 ms swap.
        ObjectAnimator btnBgAlphaAnimator = ObjectAnimator.ofFloat(btnBgImage, "alpha", 1f, 0.8f, 1f);
        btnBgAlphaAnimator.setDuration(250);

        ObjectAnimator centerAlpha = ObjectAnimator.ofFloat(centerImage, "alpha", 1f, 0f);
        centerAlpha.setDuration(250);
        ObjectAnimator centerScaleX = ObjectAnimator.ofFloat(centerImage, "scaleX", 1f, 0.8f);
        centerScaleX.setDuration(250);
        ObjectAnimator centerScaleY = ObjectAnimator.ofFloat(centerImage, "scaleY", 1f, 0.8f);
        centerScaleY.setDuration(250);

        // Made visible before fading in, because clearCenterAnimations sets it to GONE.
        snycImage.setVisibility(View.VISIBLE);
        ObjectAnimator syncAlpha = ObjectAnimator.ofFloat(snycImage, "alpha", 0f, 1f);
        syncAlpha.setDuration(250);
        ObjectAnimator syncScaleX = ObjectAnimator.ofFloat(snycImage, "scaleX", 0.8f, 1f);
        syncScaleX.setDuration(250);
        ObjectAnimator syncScaleY = ObjectAnimator.ofFloat(snycImage, "scaleY", 0.8f, 1f);
        syncScaleY.setDuration(250);
        // The rotation repeats forever at 2000 ms per turn, so the set never ends by itself and
        // isRunning() stays true until it is cancelled. That keeps refreshBackupStatus from
        // restarting it on every poll.
        ObjectAnimator syncRotateAnimator = ObjectAnimator.ofFloat(snycImage, "rotation", 0f, 360f);
        syncRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        syncRotateAnimator.setDuration(2000);

        syncAnimatorSet = new AnimatorSet();
        syncAnimatorSet.play(btnBgAlphaAnimator).with(centerAlpha).with(centerScaleX).with(centerScaleY).with(syncAlpha).with(syncScaleX).with(syncScaleY).with(syncRotateAnimator);
        syncAnimatorSet.start();
    }

    private void startLightRingPulse() {
        if (lightRingAnimatorSet != null) {
            try {
                lightRingAnimatorSet.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The ring scales 1 to 1.15 and back in each cycle, forever.
        lightRingScaleXAnimator = ObjectAnimator.ofFloat(lightRing, "scaleX", 1f, 1.15f, 1f);
        lightRingScaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightRingScaleYAnimator = ObjectAnimator.ofFloat(lightRing, "scaleY", 1f, 1.15f, 1f);
        lightRingScaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

        lightRingAnimatorSet = new AnimatorSet();
        // The duration set on the AnimatorSet overrides the children's own durations, giving a
        // 4000 ms cycle.
        lightRingAnimatorSet.setDuration(4000);
        lightRingAnimatorSet.play(lightRingScaleXAnimator).with(lightRingScaleYAnimator);
        lightRingAnimatorSet.start();
    }

    private void clearCenterAnimations() {
        if (syncAnimatorSet != null) {
            syncAnimatorSet.cancel();
        }
        if(idleAnimatorSet!=null){
        	idleAnimatorSet.cancel();
        }
        // Hides the spinner and restores full alpha so the icon set right after this call is
        // visible.
        snycImage.setVisibility(View.GONE);
        centerImage.setAlpha(1f);
    }

    private void restartSyncManager() {
        // Stopping and then starting makes the manager pick up the type flags just changed on it.
        syncManager.stop();
        syncManager.start();
    }

    /**
     * The branches are tested in order and the first match wins. Example: backup on, network
     * available but not Wi-Fi, Wi-Fi limit off fails the second branch and matches the third. The
     * same case with the limit on also fails the fourth (network available) and matches the fifth,
     * the paused message.
     */
    private void refreshBackupStatus() {
        if (syncManager.getStatus() == AutoBackupState.COMPLETED) {
            long backupFileCount = AccountUtils.getBackupFileCount(this);
            long lastBackupTime = AccountUtils.getLastBackupTime(this);
            // A stored time of 0 means no backup time is recorded, so the current time is shown
            // instead.
            long time = lastBackupTime == 0 ? System.currentTimeMillis() : lastBackupTime;
            String timeStr = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(time);
            // When the formatted time is in the current year, the 4-digit year and its dot (5
            // characters) are removed, leaving "MM.dd HH:mm".
            if (timeStr.startsWith(new SimpleDateFormat("yyyy").format(System.currentTimeMillis()))) {
                timeStr = timeStr.substring(5);
            }
            String text = String.format("%s个文件备份成功   时间：%s", backupFileCount, timeStr);
            unbackNumTaskTips.setText(text);
            clearCenterAnimations();
            centerImage.setImageResource(centerIconResIds[2]);
        } else if (Settings.getWeChatAutoBackupSetting() && NetworkUtils.isNetworkAvailable(this) && NetworkUtils.getNetworkType(this).equals("WIFI")) {
            // The first branch already handled COMPLETED, so here the choice rests on
            // getLeftCount: non-zero shows the number of files left, zero shows the scanning
            // message.
            if (syncManager.getStatus() == AutoBackupState.COMPLETED || syncManager.getLeftCount() != 0) {
                if (syncAnimatorSet != null && !syncAnimatorSet.isRunning()) {
                    showSyncingAnimation();
                }
                unbackNumTaskTips.setText(String.format("备份中，还剩%s个文件", syncManager.getLeftCount()));
            } else {
                unbackNumTaskTips.setText("正在扫描文件");
            }
        } else if (Settings.getWeChatAutoBackupSetting() && NetworkUtils.isNetworkAvailable(this) && !Settings.getWifiConstrainSetting()) {
            if (syncManager.getStatus() == AutoBackupState.COMPLETED || syncManager.getLeftCount() != 0) {
                if (syncAnimatorSet != null && !syncAnimatorSet.isRunning()) {
                    showSyncingAnimation();
                }
                unbackNumTaskTips.setText(String.format("备份中，还剩%s个文件", syncManager.getLeftCount()));
            } else {
                unbackNumTaskTips.setText("正在扫描文件");
            }
        } else if (Settings.getWeChatAutoBackupSetting() && !NetworkUtils.isNetworkAvailable(this)) {
            unbackNumTaskTips.setText("网络异常，请稍后重试");
            centerImage.setImageResource(centerIconResIds[3]);
            clearCenterAnimations();
        } else if (Settings.getWeChatAutoBackupSetting() && !NetworkUtils.getNetworkType(this).equals("WIFI") && Settings.getWifiConstrainSetting() && NetworkUtils.isNetworkAvailable(this)) {
            unbackNumTaskTips.setText("非WI-FI网络下已暂停备份");
            centerImage.setImageResource(centerIconResIds[0]);
            clearCenterAnimations();
        } else if (!Settings.getWeChatAutoBackupSetting() && Settings.getWifiConstrainSetting()) {
            unbackNumTaskTips.setText("开启后，在Wi-Fi下自动备份微信文件");
            centerImage.setImageResource(centerIconResIds[0]);
            clearCenterAnimations();
        } else if (!Settings.getWeChatAutoBackupSetting() && !Settings.getWifiConstrainSetting()) {
            unbackNumTaskTips.setText("开启后自动备份微信文件");
            centerImage.setImageResource(centerIconResIds[0]);
            clearCenterAnimations();
        }
    }

    private void refreshBackupViews() {
        // The label of the open button and the visibility of the Wi-Fi row and the options panel
        // follow the saved setting only.
        if (Settings.getWeChatAutoBackupSetting()) {
            openWechatBtn.setText("查看已备份文件");
            onlyWifiBackupRl.setVisibility(View.VISIBLE);
            mBackupView.setVisibility(View.VISIBLE);
        } else {
            openWechatBtn.setText("马上开启");
            mBackupView.setVisibility(View.GONE);
            onlyWifiBackupRl.setVisibility(View.GONE);
        }
    }

    private void dismissCloseConfirm() {
        if (closeConfirmDialog != null) {
            // Clearing the field makes a second call do nothing.
            closeConfirmDialog.dismiss();
            closeConfirmDialog = null;
        }
    }

    private void doChangeOnlyWifi(boolean isChecked) {
        // Only the confirm button of the close dialog calls this. Turning the limit on removes
        // every pending run and so ends the polling loop; turning it off schedules a run 1000 ms
        // later.
        Settings.changeWifiConstrainSetting(isChecked);
        refreshBackupStatus();
        if (isChecked) {
            handler.removeCallbacks(this);
        } else {
            handler.postDelayed(this, 1000);
        }
    }

    private void initData() {
        // The back button checks isFinishing() so a tap during finishing does not call
        // onBackPressed again.
        ToastUtils.setStatusBarColor(this, Color.parseColor("#3D64F3"));
        findViewById(R.id.cloudbackup_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    onBackPressed();
                }
            }
        });

        // Polling starts here only when backup was already on; otherwise the switches start it.
        if (Settings.getWeChatAutoBackupSetting()) {
            handler.post(this);
        }
        backupFolderPath = "/我的应用/微信文件/" + Settings.getCustomedDeviceNameSetting();
        // The id stored by an earlier WeChatFolderQueryTask; the task started in onStart may
        // replace it.
        backupFolderId = AccountUtils.getWeChatFolderId(this);
    }

    /**
     * Listeners are attached only after the checked states are set, so loading the saved values
     * does not trigger the setters. The first call happens here; a later call from
     * resetBackupTypes detaches the type listeners first.
     */
    private void initView() {
        ButterKnife.inject(this);
        backupSwitch.setChecked(Settings.getWeChatAutoBackupSetting());
        ifOnlyWifiSwitch.setChecked(Settings.getWifiConstrainSetting());
        imageCheckBox.setChecked(Settings.getWeChatBackupImageSeeting());
        videoCheckBox.setChecked(Settings.getWeChatBackupVideoSeeting());
        docCheckBox.setChecked(Settings.getWeChatBackupDocSeeting());
        syncAnimatorSet = new AnimatorSet();
        String machineName = Settings.getCustomedDeviceNameSetting();
        titleMachine.setText("自动备份至：个人云/我的应用/微信文件/" + machineName);
        if (SettingsStore.isGuideShown(this, "WE_CHAT_LOOK_UP_GUIDE")) {
            lookupFilesNew.setVisibility(View.GONE);
        } else {
            lookupFilesNew.setVisibility(View.VISIBLE);
        }
        backupSwitch.setOnCheckedChangeListener(this);
        ifOnlyWifiSwitch.setOnCheckedChangeListener(this);
        imageCheckBox.setOnCheckedChangeListener(this);
        videoCheckBox.setOnCheckedChangeListener(this);
        docCheckBox.setOnCheckedChangeListener(this);
        refreshBackupViews();
        refreshBackupStatus();
    }

    /**
     * When this runs, the switch already shows off but the saved setting is still on until the
     * user confirms. Every other way out sets the switch back to checked, which fires
     * onCheckedChanged, runs setOnlyWifiEnabled(true) and posts the polling loop.
     */
    private void onCloseOnlyWifiClick() {
        closeConfirmDialog = new ConfirmDialog2(this, getWindow().getDecorView());
        closeConfirmDialog.setMessage("关闭后无Wi-Fi时，自动备份将使用移动网络流量", null);
        ConfirmDialog2.ButtonConfig config = new ConfirmDialog2.ButtonConfig();
        config.text = "确认关闭";
        config.color = "#F01614";
        closeConfirmDialog.setPositiveButton(config, new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // The dialog is dismissed first, then the limit is turned off.
                dismissCloseConfirm();
                doChangeOnlyWifi(false);
            }
        });
        closeConfirmDialog.setNegativeButton((String) null, new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                ifOnlyWifiSwitch.setChecked(true);
                dismissCloseConfirm();
            }
        });
        closeConfirmDialog.setOnCloseListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                ifOnlyWifiSwitch.setChecked(true);
                dismissCloseConfirm();
            }
        });
        closeConfirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // This path covers cancelling the dialog, for example with the back key; it does
                // not clear closeConfirmDialog, so the field keeps the cancelled dialog until
                // dismissCloseConfirm runs or the next dialog replaces it.
                ifOnlyWifiSwitch.setChecked(true);
            }
        });
        closeConfirmDialog.show();
    }

    /**
     * Turning backup off does not remove pending runs, so polling goes on and refreshBackupStatus
     * switches to the text for backup off. setAutoBackupEnabled does not start or stop
     * syncManager.
     */
    public void setAutoBackupEnabled(boolean isChecked) {
        Settings.changeWeChatAutoBackupSetting(isChecked);
        refreshBackupViews();
        if (isChecked) {
            showSyncingAnimation();
            ToastUtils.trackEvent("wechat_backup_turn_on");
            handler.post(this);
        } else {
            ToastUtils.trackEvent("wechat_backup_turn_off");
            showIdleAnimation();
        }
    }

    public void setOnlyWifiEnabled(boolean isChecked) {
        // Turning the limit off waits for confirmation in a dialog; turning it on applies at once
        // and posts the polling loop.
        if (!isChecked) {
            onCloseOnlyWifiClick();
        } else {
            handler.post(this);
            Settings.changeWifiConstrainSetting(isChecked);
            refreshBackupStatus();
            refreshBackupViews();
        }
    }

    /**
     * Saves the flag, tells the manager and restarts it, then resetBackupTypes checks whether all
     * three types are now off.
     */
    public void setImageBackupEnabled(boolean isChecked) {
        if (isChecked) {
            ToastUtils.logEvent("wechat_backup_image_open",null);
        } else {
            ToastUtils.logEvent("wechat_backup_image_close",null);
        }
        Settings.changeWeChatBackupImageSeeting(isChecked);
        syncManager.setContainImage(isChecked);
        restartSyncManager();
        resetBackupTypes();
    }

    /**
     * Same sequence as setImageBackupEnabled, for video.
     */
    public void setVideoBackupEnabled(boolean isChecked) {
        if (isChecked) {
            ToastUtils.logEvent("wechat_backup_video_open",null);
        } else {
            ToastUtils.logEvent("wechat_backup_video_close",null);
        }
        Settings.changeWeChatBackupVideoSeeting(isChecked);
        syncManager.setContainVideo(isChecked);
        restartSyncManager();
        resetBackupTypes();
    }

    /**
     * Same sequence as setImageBackupEnabled, for documents.
     */
    public void setDocBackupEnabled(boolean isChecked) {
        if (isChecked) {
            ToastUtils.logEvent("wechat_backup_doc_open",null);
        } else {
            ToastUtils.logEvent("wechat_backup_doc_close",null);
        }
        Settings.changeWeChatBackupDocSeeting(isChecked);
        syncManager.setContainDoc(isChecked);
        restartSyncManager();
        resetBackupTypes();
    }

    /**
     * Polling loop: each run refreshes the status and schedules itself again 1000 ms later. Every
     * extra post(this) starts another chain until removeCallbacks(this) clears them all, which
     * onDestroy also does.
     */
    @Override
    public void run() {
        refreshBackupStatus();
        handler.postDelayed(this, 1000);
    }

    /**
     * Resolves backupFolderPath to a folder in the background. Any exception gives a null result,
     * which leaves the cached id unchanged.
     */
    class WeChatFolderQueryTask extends CancelableAsyncTask<Void, Void, Folder> {

        public WeChatFolderQueryTask(BaseActivity activity) {
            super(activity);
        }

        @Override
        protected Folder doInBackground(Void... params) {
            try {
                createPlatformService();
                // A null parent id with a full path asks the service to look the folder up by path
                // alone.
                return mPlatformService.getFolderInfo((Long) null, backupFolderPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Folder result) {
            if (result != null) {
                backupFolderId = result.id;
                AccountUtils.saveWeChatFolderId(WeChatBackupActivity.this, backupFolderId);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
