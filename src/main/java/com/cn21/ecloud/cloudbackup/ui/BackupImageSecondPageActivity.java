/*
 * Shows and edits the second-level settings for automatic photo backup: notification, video,
 * Wi-Fi-only, low-battery pause, interval backup and also saving to a family cloud space. onCreate
 * inflates the layout and binds views in initView, and each onStart loads the stored settings into
 * the switches. One shared check listener writes each change back to Settings or AccountUtils,
 * sending some changes through a confirmation dialog first. Turning on family saving logs in if
 * needed, fetches the family list, repairs the saved family id and rebuilds a row per family so
 * the user can pick a target.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.api.UserSignHelper;
import com.cn21.ecloud.api.FamilyLogin;
import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.adapter.BackupFamilyAdapter;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoBackupState;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoSyncManagerV2;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.common.base.AsyncCallback2;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.SilentSwitch;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

/**
 * 手机相册自动备份设置————二级页面。
 */
public class BackupImageSecondPageActivity extends BaseActivity {

    TitleBar mHeadView;
    SilentSwitch cloudbackupImageNotificationSwitch;
    SilentSwitch cloudbackupImageAlsoSaveFamilySwitch;
    SilentSwitch backupVideoSwitch;
    SilentSwitch permitUseMobileSwitch;
    SilentSwitch lowpowerPauseSwitch;
    TextView tvBackupPath;
    SilentSwitch backupbytime;
    ImageView cloudbackupGifboxIcon;
    ImageView cloudbackupClose;
    ImageView backupBytimehelp;
    View adLayout;                      //广告布局
    /**
     * Holds the Wi-Fi confirmation sheet while it is open so dismissCloseConfirm can close it, and
     * is reset to null afterwards.
     */
    ConfirmDialog2 mBottomPopupMenu = null;
    /**
     * Non-null exactly while the interval-backup explanation is open; the help button uses this to
     * decide between opening and closing it.
     */
    PopupWindow popupWindow;            //间歇式备份说明pop
    private ImageView mBackupVideoRedPointIv;   //同步视频红点
    /**
     * Created on first use in doChangeAutoSaveFamily, then shared by the family login and by
     * mFamilyManagerListener as their progress indicator.
     */
    private LoadingDialog getFamilyListIndicator;   //加载家庭云列表
    private LinearLayout cloudbackupLayoutSelectFamily;
    private LinearLayout cloudbackupSelectFamilyList;
    private View cloudbackupSelectFamilyTip;            // 选择家庭云空间提示 布局
    private View cloudbackupNotOpenFamilyTip;           // 你还没有开通家庭云空间 布局
    /**
     * Rebuilt on every showSaveFamilyConfirmDialog call; the confirm click listeners dismiss it
     * through this field, so it must be assigned before the dialog is shown.
     */
    ConfirmDialog confirmDialog;
    AsyncCallback<UserSignCheckResult> mSignCallBack = new AsyncCallback2<UserSignCheckResult>() {
        @Override
        public void onPostExecute(UserSignCheckResult result) {
            super.onPostExecute(result);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cloudback_activity_backup_setting_secondpage);

        // Must run after setContentView because it looks up views in the inflated layout, and
        // before onStart, which uses those views.
        initView();     //初始化view
    }

    @Override
    protected void onStart() {
        // Runs every time the page becomes visible, so settings changed elsewhere are reloaded
        // into the switches each time.
        super.onStart();
        //判断自动备份和图片自动备份的开关 是否开启
        boolean isAutoBackupEnabled = Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting();
        //判断通知栏常显开关 是否开启
        boolean isBackupImageNotifyEnabled = Settings.getBackupImageNotifyEnabled();

        // Configures the title bar: back closes the page, the right and more buttons are hidden
        // and the title is fixed.
        mHeadView = new TitleBar(this);
        mHeadView.backButton.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                finish();
            }
        });
        mHeadView.rightButton.setVisibility(View.GONE);
        mHeadView.moreButton.setVisibility(View.GONE);
        mHeadView.titleText.setText("自动备份设置");

        //通知栏常显
        cloudbackupImageNotificationSwitch.setCheckedSilent(isBackupImageNotifyEnabled);

        //是否是家庭云用户
        backupVideoSwitch.setVisibility(PrivilegeManager.getInstance().isFamilyEnabled() ? View.VISIBLE : View.GONE);

        backupVideoSwitch.setVisibility(View.VISIBLE);
        //判断同步视频开关 是否开启
        if(!Settings.getBackupVedioSetting()) {
            mBackupVideoRedPointIv.setVisibility(View.VISIBLE);
        } else {
            mBackupVideoRedPointIv.setVisibility(View.GONE);
        }
        backupVideoSwitch.setCheckedSilent(Settings.getBackupVedioSetting());
        //判断无wifi时自动备份 开关是否开启
        permitUseMobileSwitch.setCheckedSilent(Settings.getWifiConstrainSetting());
        //判断电量不足时暂停 开关是否开启
        lowpowerPauseSwitch.setCheckedSilent(Settings.getBackupLowPowerPauseSetting());
        //初始化间歇式备份按钮状态
        backupbytime.setCheckedSilent(AccountUtils.isBackupByTimeEnabled(this));


        //自动备份开启时，初始化同步到家庭云的状态
        if(isAutoBackupEnabled) {
            doChangeAutoSaveFamily(Settings.getAutoSaveFamilySetting());
        }

        // When the background backup reports COMPLETED, a new scan is requested each time the page
        // is shown.
        if(AutoSyncManagerV2.getInstance().getStatus() == AutoBackupState.COMPLETED) {
            AutoSyncManagerV2.getInstance().scanImmediately();
        }

    }

    /*
    所有控件初始化
     */
    private void initView() {

        //根据id来获取控件
        cloudbackupImageNotificationSwitch = findViewById(R.id.cloudbackup_images_notification);
        tvBackupPath = findViewById(R.id.cloudbackup_path_tv);
        cloudbackupImageAlsoSaveFamilySwitch = findViewById(R.id.cloudbackup_images_also_save_family);
        backupVideoSwitch = findViewById(R.id.cloudbackup_images_backupvideo);
        permitUseMobileSwitch = findViewById(com.cn21.ecloud.cloudbackup.R.id.cloudbackup_images__permit_use_mobile_network);
        lowpowerPauseSwitch = findViewById(R.id.cloudbackup_images_lowpower_pause);
        backupbytime = findViewById(R.id.cloudbackup_images_backupbytime);
        cloudbackupGifboxIcon = findViewById(R.id.cloudbackup_tv_giftbox);
        adLayout = findViewById(R.id.ad_sign_in_layout);
        cloudbackupClose = findViewById(R.id.cloudbackup_close_iv);
        backupBytimehelp = findViewById(R.id.backup_bytime_help);
        // The path combines the stored device name with fixed folders; for a device name of X it
        // reads 个人云/我的图片/X相册.
        tvBackupPath.setText("个人云/我的图片/"+Settings.getCustomedDeviceNameSetting()+"相册");
        //广告图标点击
        cloudbackupGifboxIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Starts the sign-in check with mSignCallBack and hides the ad area at once,
                // without waiting for the result.
                UserSignHelper.checkSign(mContext, mSignCallBack);
                adLayout.setVisibility(View.GONE);
            }
        });
        cloudbackupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adLayout.setVisibility(View.GONE);
            }
        });
        //详细帮助介绍按钮
        backupBytimehelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: both closing paths reset popupWindow to null, so the next tap
                // opens the explanation again.
                if(popupWindow != null) {
                    closePopupwindows();
                } else {
                    showPopupwindows();
                }
            }
        });
        //监听各个按钮切换监听事件
        cloudbackupImageNotificationSwitch.setOnCheckedChangeListener(mOnCheckListener);
        cloudbackupImageAlsoSaveFamilySwitch.setOnCheckedChangeListener(mOnCheckListener);
        backupVideoSwitch.setOnCheckedChangeListener(mOnCheckListener);
        permitUseMobileSwitch.setOnCheckedChangeListener(mOnCheckListener);
        lowpowerPauseSwitch.setOnCheckedChangeListener(mOnCheckListener);
        backupbytime.setOnCheckedChangeListener(mOnCheckListener);


        // These views are first used only after the activity is shown, which is why looking them
        // up after the listeners are attached still works.
        mBackupVideoRedPointIv = findViewById(R.id.backup_video_red_point_iv);
        cloudbackupLayoutSelectFamily = findViewById(R.id.cloudbackup_layout_select_family);
        cloudbackupSelectFamilyTip = findViewById(R.id.cloudbackup_select_family_tip);
        cloudbackupNotOpenFamilyTip = findViewById(R.id.cloudbackup_not_open_family_tip);
        cloudbackupSelectFamilyList = findViewById(R.id.cloudbackup_select_family_list);

    }

    /**
     * @param album
     *            家庭云空间
     */
    private void updateSelectFamilyToList(final List<Family> album) {
        // The list arrives from an asynchronous load and may come back after the page is closing,
        // in which case nothing is rebuilt.
        if (isFinishing()) {
            return;
        }
        // Old rows are removed first so repeated loads or a new selection never leave duplicates;
        // a null list leaves the container empty.
        cloudbackupSelectFamilyList.removeAllViews();
        if (album != null) {
            BackupFamilyAdapter albumAdapter = new BackupFamilyAdapter(this, album);
            for (int i = 0; i < album.size(); i++) {
                View view = albumAdapter.getView(i, null, null);
                // The index is copied into a final local so each row's anonymous listener keeps
                // its own position.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final Family family = album.get(position);
                        View.OnClickListener onClickListener = new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                // Confirming stores both the id and the remark name, then rebuilds
                                // the rows from the same list so they reflect the new choice.
                                Settings.setAutoSaveFamilyId(family.id);
                                Settings.setAutoSaveFamilyName(family.remarkName);
                                updateSelectFamilyToList(album);
                            }
                        };
                        // Rows are matched by remark name, so tapping the family that is already
                        // saved opens no dialog.
                        if (!Settings.getAutoSaveFamilyName().equals(family.remarkName)) {
                            showSaveFamilyConfirmDialog(onClickListener, family.remarkName);
                        }
                    }
                });
                cloudbackupSelectFamilyList.addView(view);
            }
        }
    }

    /**
     * @param onClickListener
     *            弹框是否同步到家庭云空间
     * @param name
     *            空间name
     */
    private void showSaveFamilyConfirmDialog(final View.OnClickListener onClickListener, String name) {
        // Any dialog still open is dismissed before a new one replaces the field, so only one
        // confirmation is visible at a time.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setCanceledOnTouchOutside(true);
        String autoSaveFamilyName = Settings.getAutoSaveFamilyName();
        // Picks the name shown in the message: the given name, else the saved family name, else
        // 家庭云. Called from the switch with "" and no saved name, it asks 确认备份同步到 家庭云 吗?.
        if (autoSaveFamilyName == null || "".equals(autoSaveFamilyName)) {
            autoSaveFamilyName = "家庭云";
        }
        if (name == null || "".equals(name)) {
            name = autoSaveFamilyName;
        }
        confirmDialog.setContent(0, "确认备份同步到 " + name + " 吗?", null);
        confirmDialog.setTitleBold();
        confirmDialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Cancelling undoes a tentative switch-on: when the switch was just checked, the
                // setting is still false until confirm, so the switch goes back off. When picking
                // a row the setting is already true and the switch stays on.
                if (!Settings.getAutoSaveFamilySetting()) {
                    cloudbackupImageAlsoSaveFamilySwitch.setCheckedSilent(false);
                }
            }
        });
        // Touching outside or pressing back lands here rather than in the cancel button, so the
        // same revert rule is repeated.
        confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (!Settings.getAutoSaveFamilySetting()) {
                    cloudbackupImageAlsoSaveFamilySwitch.setCheckedSilent(false);
                }
            }
        });
        confirmDialog.setConfirmBold(true);
        confirmDialog.setConfirmButton("确定", onClickListener);

        if ((!confirmDialog.isShowing())) {
            confirmDialog.show();
        }
    }

    //展示间歇式备份说明界面
    private void showPopupwindows() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.backup_bytime_pop, null);
        getWindowManager().getDefaultDisplay();
        // The last argument makes the popup focusable so it takes touches and back presses while
        // open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to 0.7 while the explanation is open; both closing paths
        // set alpha back to 1.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // 设置PopupWindow的View
        popupWindow.setContentView(contentView);
        ImageView img_close = contentView.findViewById(R.id.img_close);
        ImageView img_backupby = contentView.findViewById(R.id.backupbytimegif);
        ImageView img_backupby_no = contentView.findViewById(R.id.backupbynotimegif);
        DrawableRequestBuilder<Integer> builder = Glide.with(this).load(Integer.valueOf(R.drawable.backupbytimegif));
        // Both animated explanations are loaded through Glide with SOURCE disk caching, so the
        // source data is cached rather than resized results.
        builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        builder.into(img_backupby);
        DrawableRequestBuilder<Integer> builder_no = Glide.with(this).load(Integer.valueOf(R.drawable.backupnotbytime));
        builder_no.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        builder_no.into(img_backupby_no);

        //关闭说明
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupwindows();
            }
        });
        // Handles closing by the back key or an outside touch as well, clearing the field and
        // restoring full brightness so the help toggle stays in step.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // 显示窗口
        View view = getWindow().getDecorView();

        popupWindow.setAnimationStyle(R.style.PopupWindowAnimationBackUp);
        // Anchored to the decor view at the bottom edge with the backup popup animation style.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    //隐藏间歇式备份说明界面
    private void closePopupwindows() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int resId = buttonView.getId();
            // Notification: the checked state is stored unchanged as the always-show notification
            // setting.
            if (resId == R.id.cloudbackup_images_notification) {
                if (!isChecked) {
                    Settings.setBackupImageNotifyEnabled(false);
                } else {
                    Settings.setBackupImageNotifyEnabled(true);
                }
            }else if (resId == R.id.cloudbackup_images_backupvideo) {
                // Video: the setting and the red point are updated together, and a click event is
                // recorded either way.
                if(!isChecked){
                    mBackupVideoRedPointIv.setVisibility(View.VISIBLE);
                    Settings.changeBackupVedioSetting(false);
                }
                else {
                    mBackupVideoRedPointIv.setVisibility(View.GONE);
                    Settings.changeBackupVedioSetting(true);
                }
                ToastUtils.recordEvent("backup_video_toggle_click", null);
            } else if (resId == com.cn21.ecloud.cloudbackup.R.id.cloudbackup_images__permit_use_mobile_network) {
                // 关闭移动网络
                if (!isChecked) {
                    // Turning the Wi-Fi limit off lets backup use mobile data, so it waits for
                    // confirmation; turning it on is saved at once.
                    onCloseOnlyWifiClick();
                }else {
                    // 打开移动网络
                    doChangeOnlyWifi(true);
                }
            } else if (resId == R.id.cloudbackup_images_lowpower_pause) {
                if (!isChecked) {
                    doLowPowerPause(false);
                } else {
                    doLowPowerPause(true);
                }
            } else if (resId == R.id.cloudbackup_images_also_save_family) {
                // Checking the family switch only opens a confirmation, and the setting is written
                // when the user confirms; unchecking is saved immediately.
                if (isChecked) {
                    showSaveFamilyConfirmDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            doChangeAutoSaveFamily(true);
                        }
                    }, "");
                } else {
                    doChangeAutoSaveFamily(false);
                }
            } else if (resId == R.id.cloudbackup_images_backupbytime) {
                //自动备份间歇式
                if (!isChecked){
                    doBackupbytime(false);
                }else {
                    doBackupbytime(true);
                }
            }
        }
    };

    /**
     * Bottom sheet that confirms lifting the Wi-Fi limit. Only the red confirm button writes
     * false; cancel, close and back-out all recheck the switch, because it was already unchecked
     * when this opened.
     */
    private void onCloseOnlyWifiClick() {
        mBottomPopupMenu = new ConfirmDialog2(BackupImageSecondPageActivity.this, getWindow().getDecorView());
        mBottomPopupMenu.setMessage("关闭后无Wi-Fi时，自动备份将使用移动网络流量", null);
        ConfirmDialog2.ButtonConfig buttonConfig = new ConfirmDialog2.ButtonConfig();
        buttonConfig.text = "确认关闭";
        buttonConfig.textColor = "#F01614";
        mBottomPopupMenu.addButton(buttonConfig, new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                dismissCloseConfirm();
                doChangeOnlyWifi(false);
            }
        });
        // Passing null text leaves the cancel label to ConfirmDialog2.
        mBottomPopupMenu.setCancelButton(null, new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                permitUseMobileSwitch.setCheckedSilent(true);
                dismissCloseConfirm();
            }
        });
        mBottomPopupMenu.setOnCloseListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                permitUseMobileSwitch.setCheckedSilent(true);
                dismissCloseConfirm();
            }
        });
        // The back-out path only rechecks the switch and does not call dismissCloseConfirm, so
        // mBottomPopupMenu keeps its reference until the next sheet replaces it.
        mBottomPopupMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                permitUseMobileSwitch.setCheckedSilent(true);
            }
        });
        mBottomPopupMenu.show();
    }

    /**
     * Null check plus reset lets this be called from several buttons without closing the same
     * sheet twice.
     */
    private void dismissCloseConfirm() {
        if(null != mBottomPopupMenu) {
            mBottomPopupMenu.dismiss();
            mBottomPopupMenu = null;
        }
    }
    //间歇式备份开关改变，保存用户选择的结果
    private void doBackupbytime(boolean szIsClose) {
        // True records the open event and enables interval backup through AccountUtils, false
        // records the close event and disables it.
        if(szIsClose){
            ToastUtils.recordEvent("back_up_by_time_open");
        }else{
            ToastUtils.recordEvent("back_up_by_time_close");
        }
        AccountUtils.setBackupByTimeEnabled(this, szIsClose);
    }
    //是否自动保存到家庭云按钮改变，保存用户选择的结果
    final void doChangeAutoSaveFamily(boolean check) {
        Settings.changeAutoSaveFamily(check);

        // Keeps the switch in step when called from onStart or from a confirmation rather than
        // from a direct toggle.
        cloudbackupImageAlsoSaveFamilySwitch.setCheckedSilent(check);
        cloudbackupLayoutSelectFamily.setVisibility(check ? View.VISIBLE : View.GONE);
        if (check) {
            ToastUtils.recordEventWithData("backup_open_save_family_daily", null);
            if (null == getFamilyListIndicator) {
                getFamilyListIndicator = new LoadingDialog(this);
            }
            // Without a family session the login runs first, using the shared indicator, and the
            // list is fetched only after it succeeds.
            if (FamilyService2.getInstance().getSession() != null) {
                getFamilyList();
            } else {
                new FamilyLogin(new FamilyLogin.LoginCallback() {
                    @Override
                    public void onFailure(Exception exception) {
                        // A network-type failure shows the network error string; any other
                        // failure, including a null exception, shows a generic login-failure
                        // message.
                        if(exception != null && NetworkUtils.isNetworkException(exception)) {
                            ToastUtils.showToast(BackupImageSecondPageActivity.this, getString(R.string.network_exception));
                        } else {
                            ToastUtils.showToast(BackupImageSecondPageActivity.this, "登录家庭云失败");
                        }
                    }
                    @Override
                    public void onSuccess(Session ses) {
                        getFamilyList();
                    }
                }, getFamilyListIndicator).startLogin();
            }
        }
    }
    //重新加载家庭云空间列表
    private void getFamilyList() {
        // A new FamilyManager is made for each load, and all results go to mFamilyManagerListener.
        new FamilyManager(this, mFamilyManagerListener).getFamilyList();
    }
    //家庭云空间数据变化反馈
    private FamilyManager.FamilyManagerListener mFamilyManagerListener = new FamilyManager.FamilyManagerListener() {
        // Copied from getFamilyListIndicator when a load starts, so later callbacks dismiss the
        // indicator only if it is still showing.
        public LoadingDialog indicator;
        @Override
        public void onPreExecute() {
            indicator = getFamilyListIndicator;
            if(indicator != null) {
                indicator.show();
            }
        }
        @Override
        public void onCreateSuccess(Family user, int max) {
            if(indicator != null && indicator.isShowing()) {
                indicator.dismiss();
            }
        }

        @Override
        public void onCreateFamilyFailed(Throwable error) {
        }


        @Override
        public void onSuccess() {
            // Stops here if the page is closing, leaving the indicator as it is.
            if(isFinishing()) {
                return;
            }

            if(indicator != null && indicator.isShowing()) {
                indicator.dismiss();
            }

            // The families are read from AppConstants.familyList, not passed as an argument to
            // this callback.
            List<Family> spaceGroupStore = AppConstants.familyList;
            if (null != spaceGroupStore && spaceGroupStore.size() > 0) {
                cloudbackupSelectFamilyTip.setVisibility(View.VISIBLE);
                cloudbackupNotOpenFamilyTip.setVisibility(View.GONE);
                // The saved id is repaired before the rows are built, so a family that has since
                // gone is replaced first.
                checkAutoSaveIdConnect(spaceGroupStore);
                updateSelectFamilyToList(spaceGroupStore);
            } else {
                // With no families only the not-opened tip is shown; rows from an earlier load are
                // not cleared here.
                cloudbackupSelectFamilyTip.setVisibility(View.GONE);
                cloudbackupNotOpenFamilyTip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            if(indicator != null && indicator.isShowing()) {
                indicator.dismiss();
            }
            // Uses the application context, so the toast does not depend on this activity still
            // being on screen.
            ToastUtils.showToast(ApplicationEx.app, "家庭云列表加载失败，请稍后再试");
        }

    };

    /**
     * Keeps the saved family id pointing at a listed family; an empty or null list changes
     * nothing.
     */
    private void checkAutoSaveIdConnect(List<Family> familyLi) {
        if (null == familyLi || familyLi.isEmpty()) {
            return ;   //家庭云列表为空
        }
        // 家庭云
        long autoSaveFamilyId = Settings.getAutoSaveFamilyId();

        boolean isAutoSaveIdConnect = false;
        for (Family family : familyLi) {
            if (family.id == autoSaveFamilyId) {
                isAutoSaveIdConnect = true;
                break;
            }
        }
        // If no listed family has the saved id, the current family id is stored, or the first
        // entry's id when the current id is 0. With a saved id of 5, ids [7, 9] and current 0, it
        // stores 7. A non-zero current id is stored even if it is not listed, and the saved name
        // is left unchanged.
        if (isAutoSaveIdConnect == false) {
            long cFamilyId = FamilyService2.getInstance().getCurrentFamilyId();
            if (cFamilyId == 0) {
                cFamilyId = familyLi.get(0).id;
            }
            Settings.setAutoSaveFamilyId(cFamilyId);
        }
    }

    //低电量时暂停按钮改变，保存用户选择的结果
    private void doLowPowerPause(boolean check) {
        // Writes the low-battery pause choice straight to Settings with no confirmation.
        Settings.changeBackupLowPowerPauseSetting(check);
    }
    //是否有wifi时自动备份按钮改变，保存用户选择的结果
    private void doChangeOnlyWifi(boolean check) {
        // True limits backup to Wi-Fi. Switching it on calls this directly; false is written only
        // from the confirm button of onCloseOnlyWifiClick.
        Settings.changeWifiConstrainSetting(check);
    }
}
