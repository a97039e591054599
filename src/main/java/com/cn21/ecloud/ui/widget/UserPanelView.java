/*
 * Drives the personal-center user panel: capacity bar, nickname, avatar and VIP styling. The
 * constructor binds the views, then refreshData shows cached global user data and starts
 * background fetches, whose results come back through updateUserInfo and loadHeadPortrait.
 * updatePrivilegeView restyles the panel from the privilege manager on every update. Avatar
 * results and user-info changes arrive through a local broadcast receiver, which the owner
 * registers with registerUpdateReceiver and removes with onDestroy. Helper listener classes reach
 * the package-visible fields panelBg, mContentView, vipAniBg and mContext.
 */
package com.cn21.ecloud.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;

import java.text.DecimalFormat;

/**
 * 个人中心的用户信息面板
 */
public class UserPanelView {

    /**
     * Package-visible so the layout listener can size it to the content view; its image is swapped
     * for the VIP background.
     */
    ImageView panelBg;

    private ImageView vipIconBg;

    private TextView vipText;

    private TextView moreSpaceText;

    private ImageView userIcon;

    private TextView nickName;

    private ProgressBar sizeProgress;

    private ImageView vipLevelIcon;

    private ImageView spacePackageIcon;

    private TextView ecloudSizeText;

    private View goVipButton;

    private ImageView gotoIcon;

    private TextView vipDeadlineText;

    private ImageView settingIcon;

    private ImageView scanIcon;

    /**
     * Root view of the panel; its first layout change sizes panelBg to match.
     */
    View mContentView;

    ImageView vipAniBg;// vip头像后面的动画圈圈

    /**
     * Owning activity, used for resources, broadcasts, Glide and starting screens, and checked for
     * finishing by the fetch tasks.
     */
    BaseActivity mContext;

    private boolean avatarAnimating = false;//头像动画是否已播放

    /**
     * Last value from onHiddenChanged; while it is true, the VIP ring animation is not started.
     */
    private boolean hidden;

    /**
     * Set once a rounded bitmap is shown, so the VIP restyle does not replace it with the default
     * VIP icon; it is never cleared.
     */
    private boolean hasCustomHead = false;//头像图片是否已设置

    /**
     * Created with the panel, but it receives nothing until registerUpdateReceiver is called.
     */
    private BroadcastReceiver updateReceiver = new UserInfoReceiver(this);

    /**
     * One shared listener for the VIP button, VIP text, more-space text and avatar.
     */
    private View.OnClickListener clickListener = new PanelClickListener(this);

    /**
     * initView must bind the views before refreshData and updatePrivilegeView touch them.
     */
    public UserPanelView(BaseActivity context, View contentView) {
        mContext = context;
        mContentView = contentView;
        initView(contentView);
        refreshData();
        updatePrivilegeView();
    }

    private void refreshUserInfo() {
        // Results come back through UserInfoTask, which updates the global user info and only the
        // capacity part of the panel.
        mContext.autoCancel(new UserInfoTask(this, mContext).executeOn(mContext.getSerialExecutor(), new Void[0]));
    }

    /**
     * 播放头像动画
     */
    private void playAvatarAnimation() {
        vipAniBg.setVisibility(View.VISIBLE);
        Animation vipAni = AnimationUtils.loadAnimation(mContext, R.anim.vip_avatar_circle_ani);
        // A count of 3 makes the ring play four times before AvatarAnimationListener hides it.
        vipAni.setAnimationListener(new AvatarAnimationListener(this, 3));
        vipAniBg.startAnimation(vipAni);
    }

    /**
     * 头像图片是否尚未加载
     */
    private boolean isHeadBitmapMissing() {
        // Returns false when there is no global extension data, so refreshData then skips the
        // portrait download.
        return AppConfig2.userInfoExt != null && AppConfig2.userInfoExt.headBitmap == null;
    }

    /**
     * Either argument may be null to update only the other part; the VIP styling is reapplied
     * first on every call.
     */
    final void updateUserInfo(UserInfo userInfo, UserInfoExt userInfoExt) {
        updatePrivilegeView();
        if (userInfo != null) {
            long totalSize = userInfo.capacity;

            // For example, 100 GB capacity with 30 GB available and 10 GB of mail gives 60 GB
            // used.
            long usedSize = userInfo.capacity - userInfo.available - userInfo.mail189UsedSize; //189邮箱占用不算已使用的
            long sysUsedSize = userInfo.available + userInfo.mail189UsedSize;

            DecimalFormat df = new DecimalFormat("###.#");
            String totalSizeStr = CommonUtils.formatFileSize(totalSize, df);
            String usedSizeStr = CommonUtils.formatFileSize(usedSize, df);
            ecloudSizeText.setText("个人容量 " + usedSizeStr + "/" + totalSizeStr);

            // A zero capacity shows an empty bar instead of dividing by zero.
            double percent = totalSize != 0 ? usedSize * 1.0 / totalSize : 0;
            // For example, 60 GB used of 100 GB gives 0.6, which becomes 6000 on the 10000
            // maximum, so the bar moves in steps of 0.01 percent.
            int userPerProgress = (int) (percent * 10000);

            sizeProgress.setMax(10000);
            sizeProgress.setProgress(userPerProgress);

        }

        if (userInfoExt != null) {
            // A recycled bitmap is skipped because it can no longer be drawn, and the avatar keeps
            // its current image.
            if (userInfoExt.headBitmap != null && !userInfoExt.headBitmap.isRecycled()) {
                Bitmap bm = BitmapUtils.getRoundedCornerBitmap(userInfoExt.headBitmap, true, Color.parseColor("#f5f5f5"), 6);
                userIcon.setImageBitmap(bm);
                hasCustomHead = true;
            }

            // An empty or null nickname falls back to the default name string.
            String displayName = !TextUtils.isEmpty(userInfoExt.nickname) ? userInfoExt.nickname : mContext.getString(R.string.default_nick_name);

            nickName.setText(displayName);
        }
    }

    /**
     * An empty or null URL does nothing. Otherwise Glide decodes a 200 by 200 bitmap into
     * HeadBitmapTarget, which stores it globally and broadcasts the result; if the receiver is
     * registered, it redraws the avatar through updateUserInfo.
     */
    final void loadHeadPortrait(String headPortraitUrl) {
        if (!TextUtils.isEmpty(headPortraitUrl)) {
            Glide.with(mContext).load(headPortraitUrl).asBitmap().into(new HeadBitmapTarget(this, 200, 200));
        }
    }

    private boolean isNotLoggedIn() {
        // Missing extension data or an empty login name both count as not logged in.
        return AppConfig2.userInfoExt == null || TextUtils.isEmpty(AppConfig2.userInfoExt.loginName);
    }

    /**
     * 获取用户扩展信息
     */
    private void refreshUserInfoExt() {
        // Results come back through UserInfoExtTask, which copies them into the global data and
        // calls updateUserInfo and loadHeadPortrait.
        BaseAsyncTask mTask = new UserInfoExtTask(this, mContext);
        mContext.autoCancel(mTask.executeOn(mContext.getSerialExecutor(), new Void[0]));
    }

    private void initView(View view) {
        panelBg = (ImageView) view.findViewById(R.id.my_user_panel_bg);
        settingIcon = (ImageView) view.findViewById(R.id.my_page_setting);
        scanIcon = (ImageView) view.findViewById(R.id.mypage_scan_icon);
        vipAniBg = (ImageView) view.findViewById(R.id.vip_user_ani_bg);
        // The ring starts hidden; playAvatarAnimation shows it.
        vipAniBg.setVisibility(View.GONE);
        vipIconBg = (ImageView) view.findViewById(R.id.vip_user_icon_bg);
        vipText = (TextView) view.findViewById(R.id.user_vip_tv);
        vipText.setOnClickListener(clickListener);
        moreSpaceText = (TextView) view.findViewById(R.id.get_more_space);
        moreSpaceText.setOnClickListener(clickListener);
        // Hidden here, and nothing in this class shows it again.
        moreSpaceText.setVisibility(View.GONE);
        userIcon = (ImageView) view.findViewById(R.id.menu_user_icon);
        userIcon.setOnClickListener(clickListener);
        nickName = (TextView) view.findViewById(R.id.menu_nick_name);
        sizeProgress = (ProgressBar) view.findViewById(R.id.size_progress);
        vipLevelIcon = (ImageView) view.findViewById(R.id.menu_vip_level);
        spacePackageIcon = (ImageView) view.findViewById(R.id.menu_space_packat);
        ecloudSizeText = (TextView) view.findViewById(R.id.ecloud_size_tv);
        // Starts hidden; updatePrivilegeView shows it only for CRM-channel VIPs with at least one
        // space package.
        spacePackageIcon.setVisibility(View.GONE);
        goVipButton = view.findViewById(R.id.my_go_vip_btn);
        goVipButton.setOnClickListener(clickListener);
        gotoIcon = (ImageView) view.findViewById(R.id.goto_icon);
        vipDeadlineText = (TextView) view.findViewById(R.id.user_vip_deadline_tv);

        // The listener copies the content view's size into panelBg after the first layout change,
        // then removes itself.
        mContentView.addOnLayoutChangeListener(new ContentLayoutListener(this));
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered there see it, including
     * this panel's own receiver.
     */
    final void sendAvatarUpdateBroadcast(boolean result) {
        Intent intent = new Intent("ecloud.ACTION_UPDATE_AVATAR_RESULT");
        intent.putExtra("result", result);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void onDestroy() {
        // An exception from unregistering is logged and does not propagate.
        if (updateReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateReceiver);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }
    }

    /**
     * 刷新用户信息
     */
    public void refreshData() {
        // Cached global data is shown first, so the panel has content while the fetches run.
        updateUserInfo(AppConfig2.userInfo, AppConfig2.userInfoExt);
        // User info is always fetched again; extension info only when isNotLoggedIn is true.
        refreshUserInfo();
        if (isNotLoggedIn()) {
            refreshUserInfoExt();
        }
        // The portrait download needs extension data with a login name and no bitmap yet.
        if (isHeadBitmapMissing() && !isNotLoggedIn()) {
            loadHeadPortrait(AppConfig2.userInfoExt.headPortraitUrl);
        }
    }

    /**
     * vip相关信息的UI操作
     */
    public void updatePrivilegeView() {
        UserPrivilege privilege = PrivilegeManager.getInstance().getUserPrivilege();
        if (PrivilegeManager.getInstance().isVip()) {
            panelBg.setImageResource(R.drawable.my_vip_panel_bg);
            vipIconBg.setImageResource(R.drawable.avatar_circle_static_vip);
            settingIcon.setImageResource(R.drawable.mypage_setting_icon_vip);
            nickName.setTextColor(Color.parseColor("#603E20"));
            ecloudSizeText.setTextColor(Color.parseColor("#603E20"));
            scanIcon.setImageResource(R.drawable.mypage_scan_icon_vip);
            vipText.setTextColor(Color.parseColor("#FFF9DD"));
            vipText.setText("续订超级会员");
            vipLevelIcon.setImageResource(R.drawable.user_privilege_icon);
            gotoIcon.setImageResource(R.drawable.goto_right_vip);
            Drawable d2 = mContext.getResources().getDrawable(R.drawable.progress_bar_space_bg_vip);
            sizeProgress.setProgressDrawable(d2);
            // A loaded custom avatar is kept; only the default avatar is swapped for its VIP
            // variant.
            if (!hasCustomHead) {
                userIcon.setImageResource(R.drawable.setting_user_icon_vip);
            }
            // The renew background is the default, and the checks below may replace it with the
            // expiring style.
            goVipButton.setBackgroundResource(R.drawable.go_vip_btn_renew);
            vipDeadlineText.setTextColor(Color.parseColor("#603E20"));
            String vipDeadline = PrivilegeManager.getInstance().getVipDeadline();
            vipDeadlineText.setText(vipDeadline);
            // CRM-channel users use a 7-day window from isVipExpiringWithin and may show the
            // package icon; other channels use isVipExpiringSoon.
            if ("CRM".equals(privilege.channelId)) { //VIP用户有空间包的用户显示图标
                if (privilege.spacePackageNum > 0) {
                    spacePackageIcon.setVisibility(View.VISIBLE);
                }
                if (PrivilegeManager.getInstance().isVipExpiringWithin(7)) {
                    goVipButton.setBackgroundResource(R.drawable.go_vip_btn_7day);
                    vipDeadlineText.setTextColor(mContext.getResources().getColor(R.color.red));
                }
            } else {
                if (PrivilegeManager.getInstance().isVipExpiringSoon()) {//vip到期7天
                    goVipButton.setBackgroundResource(R.drawable.go_vip_btn_7day);
                    vipDeadlineText.setTextColor(mContext.getResources().getColor(R.color.red));
                }
            }
            // Plays at most once per panel, because avatarAnimating is never reset, and it is
            // skipped while the panel is hidden.
            if (!hidden && !avatarAnimating) {
                avatarAnimating = true;
                playAvatarAnimation();
            }
        } else {
            vipLevelIcon.setImageResource(R.drawable.user_privilege_gray);
            // isVipExpired equal to 1 marks a lapsed VIP; any other value, or a null privilege,
            // shows the texts for opening a membership.
            if (privilege != null && privilege.isVipExpired == 1) { // vip过期
                vipText.setText("恢复超级会员");
                vipDeadlineText.setText("过期会员");
                vipDeadlineText.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                vipText.setText("开通超级会员");
                vipDeadlineText.setText("可用天翼积分兑换");
            }
        }
    }

    /**
     * The owner must call this for broadcasts to reach the panel, and pair it with onDestroy,
     * which unregisters.
     */
    public void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ecloud.ACTION_UPDATE_AVATAR_RESULT");
        intentFilter.addAction("com.cn21.ecloud.ACTION_UPDATE_USER_INFO");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(updateReceiver, intentFilter);
    }

    public void onHiddenChanged(boolean hidden) {
        // Only stored; it gates the next start of the VIP ring in updatePrivilegeView and does not
        // stop a ring that is already playing.
        this.hidden = hidden;
    }
}
