/*
 * The "my page" tab shows a user panel, shortcut entries, a banner ad, a backup spinner, a music
 * indicator and an embedded web page. initView builds the views and starts the web page with a
 * MyPageWebViewClient. That client switches between the web container and the network error layout
 * through setNetworkErrorShown, and marks a failed load by tagging the WebView "onReceivedError".
 * The fragment is its own Runnable: onResume posts it on handler, it reposts itself every second
 * to refresh the backup spinner, and onPause removes it. The music receiver and the event bus are
 * registered in onCreate and released in onDestroy. The status bar colour follows the hidden state
 * and VIP status.
 */
package com.cn21.ecloud.activity.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoBackupState;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoSyncManagerV2;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.music.MusicService;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.widget.UserPanelView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.utils.WebViewUtil;
import com.cn21.ecloud.zxing.activity.CaptureActivity;
import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.view.AdView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements Runnable so the fragment itself can serve as the one-second backup poll posted on
 * handler.
 */
public class MyPageFragment extends SignFragment implements HasMoreProvider, Runnable {

    public ImageView musicIconView;

    private View signMsgView;
    private View signInView;

    ImageView cloudNewIcon;

    private UserPanelView userInfoView;
    private View webContainer;

    BaseActivity mContext;
    WebView mWebView;
    WebViewUtil.JsNativeActionObject nativeActionObject;
    /**
     * Set by ReloadClickListener and cleared in MyPageWebViewClient.onPageFinished, so taps during
     * a load do not start a second reload.
     */
    boolean pageLoading = false;
    private AdView adView;
    private View adLayout;

    private ImageView backupAnimView;
    /**
     * Tracks whether the spin is running, so the one-second poll neither restarts it nor stops it
     * twice.
     */
    private boolean backupAnimating;

    /**
     * Created in onCreate; used by the backup poll and by MyPageWebViewClient for its delayed
     * HideErrorRunnable.
     */
    Handler handler;

    /**
     * A hidden page sets white; a visible one sets the VIP colour or the blue colour depending on
     * PrivilegeManager.
     */
    private void updateStatusBar(boolean hidden) {
        int statusbarColor = getResources().getColor(R.color.white);
        if(!hidden) {
            if(PrivilegeManager.getInstance().isVip())
                statusbarColor = getResources().getColor(R.color.my_page_user_vip);
            else
                statusbarColor = getResources().getColor(R.color.my_page_user_blue);
        }
        CommonUtils.setStatusBarColor(getActivity(), statusbarColor);
    }

    /**
     * Showing the error hides the web container, shows the error layout and wires its refresh
     * button; hiding it does the reverse. webContainer is assigned in initView, so this must be
     * called after initView.
     */
    final void setNetworkErrorShown(boolean shown) {
        webContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        if(networkErrorLayout != null) {
            networkErrorLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
            if(shown) {
                View refreshBtn = networkErrorLayout.findViewById(R.id.network_refresh_btn);
                // A new ReloadClickListener is set each time the error is shown.
                refreshBtn.setOnClickListener(new ReloadClickListener(this));
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void initView(View rootView) {
        //User Panel
        View topUserInfo = rootView.findViewById(R.id.top_user_info);
        userInfoView = new UserPanelView(mContext, topUserInfo);
        userInfoView.registerUpdateReceiver();

        rootView.findViewById(R.id.mypage_setting_llyt).setOnClickListener(clickListener);
        rootView.findViewById(R.id.mypage_scan_llyt).setOnClickListener(clickListener);
        // 我的活动常驻标
        signMsgView = rootView.findViewById(R.id.my_sign_msg_iv);

        backupAnimView = (ImageView) rootView.findViewById(R.id.my_backuping_ani);
        // Stays hidden until updateBackupAnimation sees a running backup.
        backupAnimView.setVisibility(View.GONE);

        musicIconView = (ImageView) rootView.findViewById(R.id.head_left_music);
        // musicIconView is assigned just before, so the first update can show or hide it.
        updateMusicIcon();

        //签到常驻标
        signInView = rootView.findViewById(R.id.my_sign_in_tv);
        // signInView is assigned first because a result of 1 applies the sign-in icon to it.
        handleSignResult(AppConfig2.signCheckResult);

        VipThemeManager.getInstance().applyMyPageIcons(rootView);

        rootView.findViewById(R.id.my_backup_images_tv).setOnClickListener(clickListener);
        rootView.findViewById(R.id.my_phone_backup_tv).setOnClickListener(clickListener);
        rootView.findViewById(R.id.my_home_cloud_tv).setOnClickListener(clickListener);
        signInView.setOnClickListener(clickListener);
        rootView.findViewById(R.id.my_share_tv).setOnClickListener(clickListener);
        rootView.findViewById(R.id.my_music_play_tv).setOnClickListener(clickListener);
        rootView.findViewById(R.id.my_more_layout).setOnClickListener(clickListener);
        rootView.findViewById(R.id.mypage_mail189_llyt).setOnClickListener(clickListener);

        cloudNewIcon = (ImageView) rootView.findViewById(R.id.my_home_cloud_new_icon);
        // The "new" icon shows until the family info entry has been clicked once.
        if(!AppPreferences.isFamilyInfoClicked(getContext())) {
            cloudNewIcon.setVisibility(View.VISIBLE);
        }

        adLayout = rootView.findViewById(R.id.my_ad_layout);
        // The ad area stays hidden until MyPageAdListener.onReceiveAd makes it visible.
        adLayout.setVisibility(View.GONE);
        adView = (AdView) rootView.findViewById(R.id.my_page_adview);
        adView.setAdViewListener(new MyPageAdListener());
        adView.setTagViewVisible(AppConfig.enableCache);
        adView.start();

        webContainer = rootView.findViewById(R.id.my_page_web_container);
        mWebView = (WebView)rootView.findViewById(R.id.my_webview);
        // Assigned before initWebView starts loading, so setNetworkErrorShown can already use it
        // when the load fails.
        networkErrorLayout = rootView.findViewById(R.id.network_error_layout);

        initWebView();
    }

    /**
     * A click opens the ad by its type and text and records two tracking events; closing the ad
     * hides the ad area, and receiving one shows it.
     */
    private class MyPageAdListener extends AdViewListener {
        @Override
        public void onClickAd(int type, String text) {
            CommonUtils.openByType(MyPageFragment.this.getActivity(), type, text);
            CommonUtils.trackEvent("click_ad_my_banner", null);
            CommonUtils.recordUserAction("clickAdBanner", null);
        }
        @Override
        public void onCloseAd() {
            super.onCloseAd();
            adLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceiveAd(String adInfo) {
            //收到广告
            adView.show();
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While music plays, it shows the icon and restarts a linear rotation; clearAnimation runs
     * first so the spin starts from scratch. Otherwise it stops the icon and hides it.
     */
    final void updateMusicIcon() {
        if (isMusicPlaying() && musicIconView != null) {
            musicIconView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(ApplicationEx.app, R.anim.rotate_anim);
            anim.setInterpolator(new LinearInterpolator());
            musicIconView.clearAnimation();
            musicIconView.startAnimation(anim);
        } else {
            if(musicIconView != null) {
                musicIconView.clearAnimation();
                musicIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false when no "music" service is registered with AnalyticsTracker; otherwise it asks
     * that service, cast to MusicService.
     */
    private boolean isMusicPlaying() {
        boolean isPlaying = false;
        Object service = AnalyticsTracker.getService("music");
        if (service != null) {
            MusicService ms = (MusicService)service;
            isPlaying = ms.isPlaying();
        }

        return isPlaying;
    }

    /**
     * Shows the user info again after a sign-in, which can change what the user panel shows.
     */
    final void updateUserInfo(UserInfo userInfo) {
        // The userInfo argument is not used; the panel reloads its own data.
        userInfoView.refreshData();
    }

    /**
     * Returns early before initView has set the views. A null result hides the badge, a result of
     * 1 hides it and applies the signed-in icon, and any other result shows it.
     */
    final void handleSignResult(UserSignCheckResult result) {
        if(signMsgView == null)
            return;
        if(result == null)
            signMsgView.setVisibility(View.GONE);
        else if(result.result == 1) {
            signMsgView.setVisibility(View.GONE);
            VipThemeManager.getInstance().applySignInIcon(signInView);
        } else
            signMsgView.setVisibility(View.VISIBLE);
    }

    private BroadcastReceiver musicStateReceiver = new MusicStatusReceiver(this);

    /**
     * Listens for the three music broadcasts (start, pause, stop) on the local broadcast manager;
     * it is called from onCreate.
     */
    public void registerMusicReceiver(Context context) {
        IntentFilter ift = new IntentFilter();
        ift.addAction("com.cn21.broadcase.playstart");
        ift.addAction("com.cn21.broadcase.MUSIC.STATUS.PAUSE");
        ift.addAction("com.cn21.broadcase.MUSIC.STATUS.STOP");

        LocalBroadcastManager.getInstance(context).registerReceiver(musicStateReceiver, ift);
    }

    public void unregisterMusicReceiver(Context context) {
        try {
            // Failures are only logged and not thrown, so onDestroy continues.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(musicStateReceiver);
        }
        catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    private void initWebView() {
        // The URL is handed to keepPageUrl before loadUrl, and onPageStarted refreshes it on each
        // navigation.
        nativeActionObject = WebViewUtil.configureEmbedWebView(mWebView, (BaseActivity) getActivity());

        WebSettings ws = mWebView.getSettings();
        ws.setBuiltInZoomControls(false);
        ws.setTextSize(WebSettings.TextSize.NORMAL);
        mWebView.setFocusable(false);

        // The page address comes from a string resource passed through UrlHelper.buildWebUrl.
        String url = UrlHelper.buildWebUrl(mContext.getResources().getString(R.string.mypage_activity_url));
        WebViewUtil.keepPageUrl(nativeActionObject, url);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new MyPageWebViewClient(this));
    }

    @Override
    public boolean hasMore() {
        // This tab never reports more content, so MainCenterFragment.hasMore returns false here
        // unless an upload menu is visible.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreateView, because initView builds UserPanelView and the web URL from it.
        mContext = (BaseActivity) getActivity();
        handler = new Handler();
        registerMusicReceiver(getActivity());
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.my_page_discover, null);
        initView(rootView);
        // Applies the status bar colour for the hidden state the fragment has when its view is
        // created.
        updateStatusBar(isHidden());
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterMusicReceiver(getActivity());
        // The check covers onDestroy running without the view ever having been built.
        if(userInfoView != null)
            userInfoView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        userInfoView.onHiddenChanged(hidden);

        if(!hidden) {
            // On becoming visible, it refreshes the sign badge and the user panel.
            handleSignResult(AppConfig2.signCheckResult);
            userInfoView.refreshData();
            // If the last main-frame load failed, it clears the tag and reloads, so that the next
            // onPageFinished can hide the error layout.
            if("onReceivedError".equals(mWebView.getTag())) {
                mWebView.setTag(null);
                mWebView.reload();
            }
        }

        updateStatusBar(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the one-second backup poll that onResume started.
        handler.removeCallbacks(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 66 is the request code used by startCaptureWithPermission; the scanner opens only if the
        // camera permission is now held.
        if(requestCode == 66) {
            if(PermissionUtils.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "需要授予拍照权限", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the spinner right away, then the poll starts one second later.
        updateBackupAnimation();
        handler.postDelayed(this, 1000);
    }

    @Subscriber(tag = "vip_view_refresh")
    public void onVipViewRefresh(UserPrivilege userPrivilege) {
        updateStatusBar(isHidden());
    }

    @SuppressWarnings("deprecation")
    final void launchOtherApp(String packName) {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packName);
            intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e);
            openUrl("https://mail.example/webmail/d/mailclient.apk");
        }
    }

    private void openUrl(String url) {
        // Errors, such as no app to handle the link, are logged and the call simply returns.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * One debounced listener handles every entry on the page.
     */
    private DebouncedClickListener clickListener = new MyPageClickListener(this);
    /**
     * With the camera permission it opens the scanner; otherwise it requests the permission with
     * code 66 and onRequestPermissionsResult continues from there.
     */
    final void startCaptureWithPermission() {
        if(PermissionUtils.hasPermission(mContext, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            startActivity(intent);
        } else {
            requestPermissions(BaseActivity.mCameraPermission, 66);
        }
    }

    private void updateBackupAnimation() {
        // A running backup starts a repeating two-second spin around the view's centre, but only
        // once; any other state stops and hides it if it is spinning.
        if(AutoSyncManagerV2.getInstance().getStatus() == AutoBackupState.RUNNING) {
            if(!backupAnimating) {
                backupAnimView.setVisibility(View.VISIBLE);
                RotateAnimation animation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

                animation.setDuration(2000);
                animation.setFillAfter(true);
                animation.setRepeatCount(Animation.INFINITE);
                backupAnimView.startAnimation(animation);
                backupAnimating = true;
            }
        } else if(backupAnimating) {
            backupAnimView.setVisibility(View.GONE);
            backupAnimView.clearAnimation();
            backupAnimating = false;
        }
    }

    @Override
    public void run() {
        if(isVisible())
            updateBackupAnimation();
        handler.postDelayed(this, 1000);
    }

    private View networkErrorLayout;
    /**
     * Kept as a field so the same SignCheckTask instance can be reused for sign checks.
     */
    ResultCallback<UserSignCheckResult> signCheckCallback = new SignCheckTask(this);
}
