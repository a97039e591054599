/*
 * Debounced click dispatcher for the settings screen that maps each view id to an action on
 * SettingActivity: navigation, family share toggles, Weibo binding, cache clearing, logout and a
 * hidden debug entry. The three share switches keep their stored flags, their button drawables and
 * the sub-control panel in step. Any click that reaches the end of the switch stops DaemonService
 * when family sharing is off, so turning family sharing off also stops the service.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sharefileserver.services.DaemonService;
import com.cn21.ecloud.activity.webview.BindBlogActivity;

class SettingClickListener extends DebouncedClickListener {
    final SettingActivity settingActivity;

    SettingClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_rlyt://TOP退出功能
                settingActivity.onBackPressed();
                break;
            case R.id.accout_safe_llyt://TOP账号与安全
                settingActivity.startActivity(new Intent(settingActivity,
                        AccountSafeActivity.class));
                break;
            case R.id.share_to_family_rlyt://共享到亲情帐户
                // Turning family share off also clears the photo and video flags and hides their
                // panel. Turning it on enables both and starts the daemon service, so here the
                // master switch and both sub-switches always change together.
                if(AppPreferences.isFamilyShareEnable(settingActivity)){
                    AppPreferences.setFamilyShareEnable(settingActivity, false);
                    AppPreferences.setPhotoShareEnable(settingActivity, false);
                    AppPreferences.setVideoShareEnable(settingActivity, false);

                    settingActivity.familyShareSubControl.setVisibility(View.GONE);
                    settingActivity.shareToFamilyBtn.setBackgroundResource(R.drawable.instruction_backup_btn_close);
                    settingActivity.sharePhotoBtn.setBackgroundResource(R.drawable.instruction_backup_btn_close);
                    settingActivity.shareVideoBtn.setBackgroundResource(R.drawable.instruction_backup_btn_close);
                } else {
                    AppPreferences.setFamilyShareEnable(settingActivity, true);
                    AppPreferences.setPhotoShareEnable(settingActivity, true);
                    AppPreferences.setVideoShareEnable(settingActivity, true);
                    settingActivity.shareToFamilyBtn.setBackgroundResource(R.drawable.instruction_backup_btn_open);
                    settingActivity.sharePhotoBtn.setBackgroundResource(R.drawable.instruction_backup_btn_open);
                    settingActivity.shareVideoBtn.setBackgroundResource(R.drawable.instruction_backup_btn_open);
                    settingActivity.familyShareSubControl.setVisibility(View.VISIBLE);
                    CommonUtils.startDaemonService(settingActivity);
                }
                break;
            case R.id.share_photo_rlyt://相册共享
                // Photo and video both off means nothing is shared, so switching photo off while
                // video is already off also turns family share off and hides the panel. Turning
                // photo back on does not re-enable family share.
                if(AppPreferences.isPhotoShareEnable(settingActivity)){
                    AppPreferences.setPhotoShareEnable(settingActivity, false);
                    settingActivity.sharePhotoBtn.setBackgroundResource(R.drawable.instruction_backup_btn_close);
                    if(!AppPreferences.isVideoShareEnable(settingActivity)){
                        settingActivity.familyShareSubControl.setVisibility(View.GONE);
                        AppPreferences.setFamilyShareEnable(settingActivity, false);
                        settingActivity.shareToFamilyBtn.setBackgroundResource(R.drawable.instruction_backup_btn_close);
                    }
                } else {
                    AppPreferences.setPhotoShareEnable(settingActivity, true);
                    settingActivity.sharePhotoBtn.setBackgroundResource(R.drawable.instruction_backup_btn_open);
                }
                break;
            case R.id.share_video_rlyt://视频共享
                // Mirror of the photo case: turning off the last remaining sub-switch also clears
                // the family share flag and hides the panel.
                if(AppPreferences.isVideoShareEnable(settingActivity)){
                    AppPreferences.setVideoShareEnable(settingActivity, false);
                    settingActivity.shareVideoBtn.setBackgroundResource(R.drawable.instruction_backup_btn_close);
                    if(!AppPreferences.isPhotoShareEnable(settingActivity)){
                        settingActivity.familyShareSubControl.setVisibility(View.GONE);
                        AppPreferences.setFamilyShareEnable(settingActivity, false);
                        settingActivity.shareToFamilyBtn.setBackgroundResource(R.drawable.instruction_backup_btn_close);
                    }
                } else {
                    AppPreferences.setVideoShareEnable(settingActivity, true);
                    settingActivity.shareVideoBtn.setBackgroundResource(R.drawable.instruction_backup_btn_open);
                }
                break;
            case R.id.setting_resident_msg_rlly://开关
                settingActivity.toggleResidentMessage();
                break;
            case R.id.bind_weobo_lly://微博设置
            {
                // Weibo actions need a logged-in session. With no session or an empty session key,
                // the user gets a toast and the method returns early, which also skips the daemon
                // check at the end.
                ApiSession session = SessionHolder.getInstance().getSession();
                if (session == null || TextUtils.isEmpty(session.getSessionKey())) {
                    CommonUtils.showToast(settingActivity, "请确认是否已经登陆");
                    return;
                }
                // The view's tag holds the current WeiboBindState, compared by identity. bind
                // opens BindBlogActivity with request code 1000, unbind asks for confirmation and
                // unknow reloads the state; any other tag does nothing.
                if (v.getTag() == SettingActivity.WeiboBindState.bind) {
                    Intent it = new Intent();
                    it.setClass(settingActivity, BindBlogActivity.class);
                    settingActivity.startActivityForResult(it, 1000);

                } else if (v.getTag() == SettingActivity.WeiboBindState.unbind) {
                    settingActivity.showUnbindDialog();
                } else if (v.getTag() == SettingActivity.WeiboBindState.unknow) {
                    settingActivity.loadWeiboBindStatus();
                }
            }
            break;
            case R.id.clearLayout://清理缓存
                settingActivity.showClearCacheConfirm();
                break;
            case R.id.version_check://更新检测
                settingActivity.refreshQuota();
                break;
            case R.id.set_download_path://设置下载路径
            {
                Intent intent = new Intent(settingActivity, SetDownloadPathActivity.class);
                settingActivity.startActivity(intent);
            }
            break;
            case R.id.feed_back_layout://反馈意见
                CommonUtils.openFeedback(settingActivity);
                break;
            case R.id.about_ecloud:
                settingActivity.startActivity(new Intent(settingActivity, AboutEcloudActivity.class));
                break;
            case R.id.login_out_layout: {
                settingActivity.showExitConfirm();
            }
            break;
            case R.id.cloud_head: {
                // three taps within a second each open the debug settings
                if (System.currentTimeMillis() - settingActivity.cacheBytes < 1000) {
                    settingActivity.tapCount++;
                    if (settingActivity.tapCount >= 3) {
                        settingActivity.startActivity(new Intent(settingActivity, SettingDebugActivity.class));
                    }
                } else {
                    settingActivity.tapCount = 1;
                }
                // The timestamp is stored on every tap, whether the count grew or was reset.
                settingActivity.cacheBytes = System.currentTimeMillis();
            }
            break;
        }

        // This sits outside the switch, so it runs after every handled id and also for ids the
        // switch does not list, including plain navigation clicks.
        if (!AppPreferences.isFamilyShareEnable(settingActivity)) {
            settingActivity.stopService(new Intent(settingActivity, DaemonService.class));
        }
    }
}
