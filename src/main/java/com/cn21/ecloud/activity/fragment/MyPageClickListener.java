/*
 * Routes clicks on the personal page's entries to the matching screen, app or check, using the
 * fragment for its context, fields and helper methods. The debounced base class delivers each
 * accepted click to onNoMultiClick, which chooses the target by view id. Some entries record a
 * tracking event before they act.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.MusicPlayActivity2;
import com.cn21.ecloud.activity.MyPageMoreActivity;
import com.cn21.ecloud.activity.SettingActivity;
import com.cn21.ecloud.activity.ShareActivityNew;
import com.cn21.ecloud.api.UserSignHelper;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.cloudbackup.ui.BackupOrRestoreOtherActivity;
import com.cn21.ecloud.home.activity.FamilyInfoActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

class MyPageClickListener extends DebouncedClickListener {
    final MyPageFragment fragment;

    MyPageClickListener(MyPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        // A view id that matches no case falls through the switch, so the click is ignored.
        switch (v.getId()) {
            case R.id.mypage_setting_llyt:
                Intent intentset = new Intent(this.fragment.mContext, SettingActivity.class);
                this.fragment.startActivity(intentset);
                break;
            case R.id.mypage_scan_llyt:
                // Delegates to the fragment rather than starting the scanner here, so the fragment
                // can handle the permission first.
                this.fragment.startCaptureWithPermission();
                break;
            case R.id.mypage_mail189_llyt:
                CommonUtils.trackEvent("my_189mail_click", null);
                // Opens another installed app by its package name through the fragment's helper.
                this.fragment.launchOtherApp("com.cyrovio.mail189");
                break;
            case R.id.my_more_layout:
                Intent moreIntent = new Intent(this.fragment.getActivity() , MyPageMoreActivity.class);
                this.fragment.startActivity(moreIntent);
                break;
            case R.id.my_share_tv:
                CommonUtils.trackEvent("my_share_click", null);
                Intent shareIntent = new Intent(this.fragment.mContext, ShareActivityNew.class);
                this.fragment.startActivity(shareIntent);
                break;
            case R.id.my_sign_in_tv:
                CommonUtils.trackEvent("my_sign_in_click", null);
                // The fragment's callback receives the outcome of the sign check.
                UserSignHelper.checkSign(this.fragment.mContext, this.fragment.signCheckCallback);
                break;
            case R.id.my_backup_images_tv:
                // 备份图片
                CommonUtils.trackEvent("backup_photo_page", null);
                Intent backupImagesIntent = new Intent(this.fragment.mContext, BackupImagesActivity.class);
                this.fragment.startActivity(backupImagesIntent);
                break;
            case R.id.my_phone_backup_tv:
                CommonUtils.trackEvent("backup_other_page", null);
                Intent otherintent = new Intent(this.fragment.mContext, BackupOrRestoreOtherActivity.class);
                this.fragment.startActivity(otherintent);
                break;
            case R.id.my_home_cloud_tv:
                Intent familyIntent = new Intent(this.fragment.getActivity(), FamilyInfoActivity.class);
                // Saves the clicked flag before hiding the badge, so later visits can keep it
                // hidden, and hides it now so it disappears before the new screen opens.
                AppPreferences.setFamilyInfoClicked(this.fragment.getContext(), true );
                this.fragment.cloudNewIcon.setVisibility(View.GONE);
                this.fragment.startActivity(familyIntent);
                break;
            case R.id.my_music_play_tv:
                Intent mIntent = new Intent(this.fragment.mContext, MusicPlayActivity2.class);
                // Asks the player screen to open with its entry animation.
                mIntent.putExtra("isAnim", true);
                this.fragment.startActivity(mIntent);
                break;

        }
    }
}
