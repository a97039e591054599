/*
 * Builds and drives the account tab of the main screen: a collapsing user-info header, a looping
 * ad banner, a fixed grid of service entries, and two server-configured grids ("other services"
 * and recommendations) whose items open apps, web pages or in-app activities. onCreate wires the
 * shared state: the host activity in fileFragment, the global page configs from AppConstants, a
 * local broadcast receiver, an unread-mail subscription and EventBus. onCreateView then injects
 * views and calls initView, which starts a one-second loop through run() that keeps the photo
 * backup tip current. Config reloads, VIP purchases, uploads, sign-in and new-message events
 * arrive later and refresh only the affected parts. onDestroy undoes every registration made in
 * onCreate.
 */
package com.cn21.ecloud.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ClassGroupEntryActivity;
import com.cn21.ecloud.activity.CleanSimilarActivity;
import com.cn21.ecloud.activity.MessageCenterActivity;
import com.cn21.ecloud.activity.MyPageMoreActivity;
import com.cn21.ecloud.activity.SettingActivity;
import com.cn21.ecloud.activity.ShareActivityNew;
import com.cn21.ecloud.activity.login.AccountLoginActivity;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.ADInfo;
import com.cn21.ecloud.bean.CheckUpgradeRight;
import com.cn21.ecloud.bean.GetAdCampaignListResult;
import com.cn21.ecloud.bean.MyPageActivityConfig;
import com.cn21.ecloud.bean.MyPageFunctionConfig;
import com.cn21.ecloud.bean.ReloadMyPageActivityEvent;
import com.cn21.ecloud.bean.ReloadMyPageFunctionEvent;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoBackupState;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoSyncManagerV2;
import com.cn21.ecloud.cloudbackup.ui.BackupOrRestoreOtherActivity;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.common.base.AsyncCallback2;
import com.cn21.ecloud.corp.task.CorpListLoader;
import com.cn21.ecloud.corp.Activity.CorpListActivity;
import com.cn21.ecloud.corp.Activity.CorpListEmptyActivity;
import com.cn21.ecloud.domain.notifycation.TopToastTransferReceiver;
import com.cn21.ecloud.home.activity.OrderFlowPackActivity;
import com.cn21.ecloud.logic.BetaUpgradeManager;
import com.cn21.ecloud.logic.LogoutHelper;
import com.cn21.ecloud.business.PrivateSpaceHelper;
import com.cn21.ecloud.common.SettingsStore;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.api.UserSignHelper;
import com.cn21.ecloud.logic.config.ActivityConfigLoader;
import com.cn21.ecloud.logic.config.FunctionConfigLoader;
import com.cn21.ecloud.diagnostics.LogUploader;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.model.mail.bean.MailUnreadResult;
import com.cn21.ecloud.net.rx.ApiObserver;
import com.cn21.ecloud.netapi.request.rxjava.impl.GetAdCampaignListRequest;
import com.cn21.ecloud.netapi.request.rxjava.onekit.H5AppLauncher;
import com.cn21.ecloud.router.PageRouter;
import com.cn21.ecloud.service.AccountManager;
import com.cn21.ecloud.service.MailUnreadService;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.anim.HiddenAnimUtils;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.skin.SkinManager;
import com.cn21.ecloud.ui.widget.DiscolourScrollView;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.UserInfoViewHelper;
import com.cn21.ecloud.ui.widget.viewpager.AutoPagerIndicator;
import com.cn21.ecloud.ui.widget.viewpager.LoopBannerAdapter;
import com.cn21.ecloud.ui.widget.viewpager.LoopViewPager;
import com.cn21.ecloud.ui.widget.viewpager.banner.BannerItemListener;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.zxing.activity.CaptureActivity;
import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.Corp;
import com.cn21.yj.app.base.YjApplication;
import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.view.YidaAdView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.cn21.base.util.common.Logger2;
import com.cn21.transfer.TransferItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MyPageTabContentFragment extends BaseMainFragment implements BackHandledFragment, Runnable, ScrollToTopHandler {
    /**
     * Created in onCreate before the first checkBetaUpgrade call, which depends on it; onResume
     * and onHiddenChanged ask it whether another check is due.
     */
    BetaUpgradeManager betaManager;
    @InjectView(R.id.appbarLayout)
    AppBarLayout appBarLayout;
    private View rootView;
    @InjectView(R.id.mypage_scan_icon)
    ImageView scanBtn;
    @InjectView(R.id.my_page_scroll)
    DiscolourScrollView myPageScroll;
    private View mail189MsgView;
    LoopViewPager bannerViewPager;
    public AutoPagerIndicator adIndicator;
    @InjectView(R.id.join_beta)
    RelativeLayout joinBetaLayout;
    @InjectView(R.id.join_beta_tip)
    TextView joinBetaTip;
    @InjectView(R.id.secret_space)
    RelativeLayout secretSpaceLayout;
    @InjectView(R.id.tykj_layout)
    RelativeLayout tykjLayout;
    @InjectView(R.id.xygj_layout)
    RelativeLayout xygjLayout;
    @InjectView(R.id.async_disk)
    RelativeLayout asyncDiskLayout;
    @InjectView(R.id.contactor_backup)
    RelativeLayout contactorBackupLayout;
    @InjectView(R.id.photo_backup_tip)
    TextView photoBackupTip;
    @InjectView(R.id.music_play)
    RelativeLayout musicPlayLayout;
    @InjectView(R.id.recycle_bin)
    RelativeLayout recycleBinLayout;
    @InjectView(R.id.my_share)
    RelativeLayout myShareLayout;
    @InjectView(R.id.family_cloud_size)
    TextView familyCloudSize;
    @InjectView(R.id.class_group)
    RelativeLayout classGroupLayout;
    @InjectView(R.id.corp_cloud)
    RelativeLayout corpCloudLayout;
    @InjectView(R.id.email_189)
    RelativeLayout emailLayout;
    @InjectView(R.id.photo_backup)
    RelativeLayout photoBackupLayout;
    @InjectView(R.id.card_type_text)
    TextView cardTypeText;
    @InjectView(R.id.member_expiration_tv)
    TextView cardState;
    @InjectView(R.id.member_level_tv)
    TextView cardName;
    @InjectView(R.id.nickname_tv)
    TextView nickName;
    @InjectView(R.id.personal_cloud_size)
    TextView personalCloudSize;
    @InjectView(R.id.card_small_icon)
    ImageView cardSmallIcon;
    @InjectView(R.id.card_big_icon)
    ImageView cardBigIcon;
    @InjectView(R.id.card_open_layout)
    RelativeLayout cardOpenLayout;
    @InjectView(R.id.card_type_layout)
    RelativeLayout cardTypeLayout;
    @InjectView(R.id.card_open_btn_layout)
    RelativeLayout cardOpenBtnLayout;
    @InjectView(R.id.setting_layout)
    RelativeLayout settingLayout;
    @InjectView(R.id.help_feedback)
    RelativeLayout helpAndFeedbackLayout;
    @InjectView(R.id.logout_layout)
    RelativeLayout logoutLayout;
    @InjectView(R.id.daily_sign)
    RelativeLayout dailySignLayout;
    @InjectView(R.id.user_info_layout)
    RelativeLayout userInfoLayout;
    @InjectView(R.id.menu_user_icon)
    ImageView userIcon;
    @InjectView(R.id.menu_user_icon_small)
    ImageView userIconSmall;
    @InjectView(R.id.clean_similar)
    RelativeLayout cleanSimilarLayout;
    @InjectView(R.id.iv_clean_similar_new)
    ImageView cleanSimilarNew;
    private View adLayout;
    private YidaAdView yidaAdView;
    private UserInfoViewHelper userInfoHelper;
    /**
     * Listens for local broadcasts only, because registerActionReceiver registers it through
     * LocalBroadcastManager in onCreate; unregisterActionReceiver removes it in onDestroy.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean result = intent.getBooleanExtra("result", false);
            // Music status and playback actions are filtered out first, so they change nothing on
            // this page even though the filter registers some of them.
            if (!"com.cn21.broadcase.MUSIC.STATUS.STOP".equalsIgnoreCase(action)
                    && !"com.cn21.broadcase.updateinfo".equalsIgnoreCase(action)
                    && !"com.cn21.broadcase.playstart".equalsIgnoreCase(action)
                    && !"com.cn21.broadcase.MUSIC.STATUS.PAUSE".equalsIgnoreCase(action)) {
                // After a VIP purchase the user card, the VIP skin and the sign-in badge are
                // refreshed together; the skin is applied only once onCreateView has set rootView.
                if ("com.cn21.ecloud.ACTION_VIP_OREDER_SUCCESS".equalsIgnoreCase(action)) {
                    Logger2.info("info", "vip订购成功更新用户信息视图");
                    userInfoHelper.refresh();
                    if (rootView != null) {
                        SkinManager.getInstance().applyVipSkin(rootView);
                    }
                    updateSignInBadge(AppConstants.mUserSignCheckResult);
                } else if ("com.cn21.ecloud.ACTION_ACTION_NEW_MSG".equalsIgnoreCase(action)) {
                    // The "result" extra defaults to false, so a broadcast that doesn't carry it
                    // hides the new-message dot.
                    setNewMsgVisible(result);
                } else if ("ecloud.ACTION_UPDATE_AVATAR_RESULT".equals(action)) {
                    userInfoHelper.refresh();
                }
            }
        }
    };
    private ImageView newMsgIcon;
    @InjectView(R.id.mypage_message_icon)
    ImageView msgBtn;
    private View messageIconView;
    /**
     * Tells corpLoadCallback which empty-list page to open and becomes the corpSort extra: 1 opens
     * the enterprise intro, 2 the campus intro, and any other value opens nothing when the list is
     * empty.
     */
    private int cloudType;
    /**
     * Set while a corp-list load is in flight. It blocks a second campus-cloud request, and
     * corpLoadCallback acts on a result only while it is still true.
     */
    private boolean cloudOpening = false;
    /**
     * Carries the once-a-second photo backup tip loop; run() reposts itself here, and onDestroy
     * removes it.
     */
    private Handler runHandler = new Handler();
    private Runnable getPhotoTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting()) {
                updatePhotoBackupTip(AutoSyncManagerV2.getInstance());
            } else {
                photoBackupTip.setVisibility(View.VISIBLE);
                photoBackupTip.setText("马上开启");
            }

            runHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Starts from the global config captured in onCreate; the reload events replace it with the
     * current global value before the grid is rebuilt.
     */
    private MyPageFunctionConfig functionConfig;
    private MyPageActivityConfig activityConfig;
    private LinearLayout recommendLayout;
    private LinearLayout recommendRow1;
    private LinearLayout recommendRow2;
    private LinearLayout recommendMoreLayout;
    private ImageView recommendDropDownArrow;
    private LinearLayout otherServiceRow1;
    private LinearLayout otherServiceExpandLayout;
    private LinearLayout otherServiceRow2;
    private LinearLayout otherServiceRow3;
    private LinearLayout otherServiceRow4;
    private ImageView otherServiceDropDownArrow;
    private LinearLayout otherServiceLayout;
    private HiddenAnimUtils otherServiceDropDownAnim;
    private HiddenAnimUtils recommendDropDownAnim;
    private View signInTagIconIv;
    private Disposable configSubscription;
    private LinearLayout adContainer;
    private View adTab;
    /**
     * Backing list for the banner. loadAdCampaigns replaces it with the server list, and
     * removeAdAt shrinks it in place before pushing it back into adPagerAdapter.
     */
    List<GetAdCampaignListResult.AdCampaign> adCampaigns = new ArrayList<>();
    /**
     * Bound to the banner pager in initBanner, then paused and resumed with the fragment and
     * released after super.onDestroy.
     */
    private final LoopBannerAdapter<GetAdCampaignListResult.AdCampaign> adPagerAdapter = new LoopBannerAdapter<>();
    /**
     * Badge view from the recycle-bin grid item; it stays null until populateFunctionList inflates
     * a type 8 item.
     */
    private View recycleBinMessageIcon;
    /**
     * Badge view from the sign-in grid item; it stays null until a type 3 item is inflated, and
     * until then updateSignInBadge returns without doing anything.
     */
    private View signInMessageIcon;
    private DiscolourScrollView discolourScroll;
    /**
     * Used only for the delayed run() posted in onResume, so onPause can cancel that pending post.
     */
    private Handler resumeHandler;
    private View smartHomeTipIcon;
    /**
     * Single click handler for the fixed page entries; NoMultiClickListener's onNoMultiClick is
     * the hook used here, and each case records an analytics event before it navigates.
     */
    private NoMultiClickListener mainClickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            // Any tap except the two cloud entries clears cloudOpening. A corp-list load still
            // running from an earlier tap then finds the flag false, so corpLoadCallback drops its
            // result instead of opening a page on top of whatever the user chose next.
            if (v.getId() != R.id.my_campus_cloud_tv && v.getId() != R.id.my_crop_cloud_tv) {
                cloudOpening = false;
            }
            switch (v.getId()) {
                case R.id.join_beta: { //加入内测
                    checkBetaUpgrade(true);
                    //内测入口点击
                    ToastUtils.trackSimpleEvent("add_beta_click");
                    break;
                }
                case R.id.logout_layout: {    //退出当前帐号
                    showLogoutDialog();   //退出确认对话框
                    break;
                }
                case R.id.my_share: {//my_share_click
                    ToastUtils.trackEvent("my_share_click", null);
                    Intent intent = new Intent(fileFragment, ShareActivityNew.class);
                    startActivity(intent);
                    break;
                }
                case R.id.email_189: {//189email
                    ToastUtils.trackEvent("my_189mail_click", null);
                    MailUnreadService.getInstance().clearUnread();
                    openMail189App("com.cyrovio.mail189");
                    break;
                }
                case R.id.contactor_backup: {
                    ToastUtils.trackEvent("backup_other_page", null);
                    Intent intent = new Intent(fileFragment, BackupOrRestoreOtherActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.my_campus_cloud_tv: {
                    // A second tap while a load is pending only shows a wait toast. The cloud name
                    // in it comes from the cloudType of the load already in flight: 2 gives the
                    // campus name, anything else the enterprise name.
                    if (cloudOpening) {
                        String cloudName = cloudType == 2 ? "校园云" : "企业云";
                        ToastUtils.showToast(fileFragment, "网络环境不好，" + cloudName + "正在启动中，请等待或者使用其他的功能");
                        return;
                    }
                    // The flag and type are set before the request starts so the callback can read
                    // them. With no session, openCorpListBySort starts nothing and the flag stays
                    // true until another entry is tapped.
                    cloudOpening = true;
                    cloudType = 2;
                    ToastUtils.trackEvent("my_school_click", null);
                    openCorpListBySort(2);
                    break;
                }
                case R.id.corp_cloud: {
                    ToastUtils.trackEvent("my_corp_click", null);
                    openCorpCloud();
                    break;
                }
                case R.id.photo_backup: {
                    ToastUtils.trackEvent("backup_photo_page", null);
                    PageRouter.getInstance().navigate(fileFragment, "/album_backup_setting", null, null);
                    break;
                }
                case R.id.music_play: {
                    PageRouter.getInstance().navigate(fileFragment, "/music_play", null, null);
                    break;
                }
                case R.id.class_group://mypage_class_group_click
                {
                    ToastUtils.trackEvent("mypage_class_group_click", null);
                    Intent intent = new Intent(fileFragment, ClassGroupEntryActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.my_directed_traffic_packet_tv: //manager_click_flow
                {
                    ToastUtils.trackEvent("manager_click_flow", null);
                    Intent intent = new Intent(fileFragment, OrderFlowPackActivity.class);
                    fileFragment.startActivity(intent);
                    break;
                }
                case R.id.my_more_layout: {  //my_show_more_click
                    ToastUtils.trackEvent("my_show_more_click", null);
                    startActivity(new Intent(getActivity(), MyPageMoreActivity.class));
                    break;
                }
                case R.id.recycle_bin: {
                    ToastUtils.trackEvent("click_my_page_recycle_bin", null);
                    // Clearing the stored "new" flag and hiding the dot before opening the bin
                    // keeps the badge off on later rebuilds of the grid as well.
                    AccountUtils.setRecycleBinNew(fileFragment, false);
                    if (recycleBinMessageIcon != null) {
                        recycleBinMessageIcon.setVisibility(View.GONE);
                    }
                    ToastUtils.openRecycleBin(fileFragment);
                    break;
                }
                case R.id.daily_sign://my_sign_in_click
                {
                    ToastUtils.trackEvent("my_sign_in_click", null);
                    UserSignHelper.signIn(fileFragment, signCheckCallback);
                    break;
                }
                case R.id.my_page_item_sign_in_layout://my_sign_in_click
                {
                    ToastUtils.trackEvent("my_sign_in_click", null);
                    UserSignHelper.signIn(fileFragment, signCheckCallback);
                    break;
                }
                case R.id.mypage_smart_home_rlyt: {
                    ToastUtils.trackEvent("click_smart_home", null);
                    // The smart-home "new" marker is recorded once: the first tap sets the
                    // persistent flag and hides the tip icon, and later taps skip this step.
                    if (!SettingsStore.hasFlag(fileFragment, "MYPAGE_SMART_HOME_NEW")) {
                        SettingsStore.setFlag(fileFragment, "MYPAGE_SMART_HOME_NEW");
                        smartHomeTipIcon.setVisibility(View.GONE);
                    }
                    // The external device list needs the current access token and account name, so
                    // it opens only while SessionHolder has a session; otherwise a re-login toast
                    // is shown.
                    if (SessionHolder.getInstance().getSession() != null) {
                        YjApplication.setUser(SessionHolder.getInstance().getSession().getAccessToken(), AccountUtils.getAccountName(fileFragment));
                        YjApplication.openDeviceList(fileFragment);
                    } else {
                        ToastUtils.showToast(getActivity(), "登录信息已失效，请重新登录。");
                    }
                    break;
                }
                case R.id.tykj_layout: {
                    ToastUtils.trackEvent("click_smart_home", null);
                    if (SessionHolder.getInstance().getSession() != null) {
                        YjApplication.setUser(SessionHolder.getInstance().getSession().getAccessToken(), AccountUtils.getAccountName(fileFragment));
                        YjApplication.openDeviceList(fileFragment);
                    } else {
                        ToastUtils.showToast(getActivity(), "登录信息已失效，请重新登录。");
                    }
                    break;
                }
                case R.id.my_page_recommend_drop_down_layout: {
                    recommendDropDownAnim.toggle();
                    break;
                }
                case R.id.my_page_other_service_drop_down_layout: {
                    otherServiceDropDownAnim.toggle();
                    break;
                }
                case R.id.my_page_item_music_play_layout: {
                    PageRouter.getInstance().navigate(fileFragment, "/music_play", null, null);
                    break;
                }
                case R.id.help_feedback: {
                    ToastUtils.openFeedback(fileFragment);
                    // Opens feedback first, then decides whether to upload logs. Uploading happens
                    // at most on the first tap of a calendar day, compared with the stored
                    // last-tap time.
                    boolean sameDay = false;
                    long lastClickFeedBack = AccountUtils.getLastFeedbackTime(fileFragment);
                    Date currentTime = new Date();
                    Date lastClickFeedBackTime = new Date(lastClickFeedBack);
                    if (DateUtils.isSameDay(currentTime, lastClickFeedBackTime)) {
                        Logger2.debug("gotoFeedBack", "isSameDate!!!!");
                        sameDay = true;
                    }

                    // The tap time is saved even when no upload happens. For example, a first tap
                    // on mobile data marks the day, and a later tap on Wi-Fi the same day finds
                    // sameDay true and skips the upload.
                    AccountUtils.saveFeedbackTime(fileFragment);
                    if (!sameDay) {
                        // Logs are sent only over Wi-Fi; the callback records success or failure
                        // both in the log and in the log file.
                        if (PhoneStateHelper.isWifi()) {
                            LogUploader.UploadCallback logCallback = new LogUploader.UploadCallback() {
                                @Override
                                public void onResult(boolean result) {
                                    if (result) {
                                        Logger2.info("MyPageTab", "goto feedback page and upload log success!");
                                        Logger2.writeFile("MyPageTab", "goto feedback page and upload log success!");
                                    } else {
                                        Logger2.error("MyPageTab", "goto feedback page but upload log failed!");
                                        Logger2.writeFile("MyPageTab", "goto feedback page but upload log failed!");
                                    }
                                }
                            };
                            LogUploader uploadLogRequest = new LogUploader(fileFragment, logCallback);
                            uploadLogRequest.upload();
                        }
                    }
                    break;
                }
                case R.id.setting_layout: {
                    Intent intent = new Intent(fileFragment, SettingActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.mypage_setting_layout:
                {
                    Intent intent = new Intent(fileFragment, SettingActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.xygj_layout: {
                    ToastUtils.trackEvent("mypage_click_xygj", null);
                    openXygjApp();
                    break;
                }
                case R.id.secret_space: {
                    // A null target folder is set on PrivateSpaceHelper before a new helper opens
                    // the space, so no folder chosen earlier is carried into this entry.
                    ToastUtils.trackEvent("mypage_click_private", null);
                    // 打开私密空间
                    PrivateSpaceHelper.setTargetFolder((Folder) null);
                    new PrivateSpaceHelper(getActivity()).open();
                    break;
                }
                case R.id.async_disk: {
                    ToastUtils.trackEvent("mypage_click_synch", null);
                    ToastUtils.openFolder(fileFragment, 0L, "同步盘", "个人云/同步盘/", false, null);
                    break;
                }
                case R.id.mypage_message_icon: {
                    Intent intent = new Intent(fileFragment, MessageCenterActivity.class);
                    fileFragment.startActivity(intent);
                    break;
                }
                case R.id.mypage_scan_icon: {
                    openScanner();
                    break;
                }
                case R.id.clean_similar:
                    // Marks the feature as visited in account storage and hides the "new" dot,
                    // matching the check initView uses to show it.
                    AccountUtils.setCleanSimilarVisited();

                    cleanSimilarNew.setVisibility(View.GONE);

                    CleanSimilarActivity.launch(fileFragment);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Receives the outcome of loadCorpList. Both outcomes act only while cloudOpening is still
     * set, so a result that arrives after the user moved on is ignored.
     */
    private CorpListLoader.Callback2 corpLoadCallback = new CorpListLoader.Callback2() {
        @Override
        public void onPreExecute() {
        }

        @Override
        public void onSuccess() {
            // A finishing host activity or a cleared flag drops the result. Otherwise the flag is
            // cleared before navigating, so the next tap can start a new load.
            if (!fileFragment.isFinishing() && cloudOpening) {
                cloudOpening = false;
                List<Corp> corpList = AppConstants.mCorpList;
                // The loader's result is read from the global AppConstants.mCorpList, not from a
                // parameter. A null or empty list opens an intro page chosen by cloudType.
                if (corpList == null || corpList.size() <= 0) {
                    if (cloudType == 1) {
                        Intent intent = new Intent(fileFragment, CorpListEmptyActivity.class);
                        intent.putExtra("loadUrl", "https://b.files-service.example/weixin/staticpages/introduce.html");
                        intent.putExtra("title", "企业云");
                        startActivity(intent);
                    } else if (cloudType == 2) {
                        Intent intent = new Intent(fileFragment, CorpListEmptyActivity.class);
                        intent.putExtra("loadUrl", "https://m.files-service.example/zhuanti/2018/campusIntroduce/index.html");
                        intent.putExtra("title", "校园云");
                        startActivity(intent);
                    }
                } else {
                    // A non-empty list opens the corp list screen, with cloudType passed as the
                    // sort so that screen shows the same kind of cloud that was tapped.
                    Intent intent = new Intent(fileFragment, CorpListActivity.class);
                    intent.putExtra("corpSort", cloudType);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // The host is null-checked here before isFinishing, then a network toast is shown and
            // the flag cleared so the entry can be tapped again.
            Activity fragmentActivity = fileFragment;
            if (fragmentActivity != null && !fragmentActivity.isFinishing() && cloudOpening) {
                cloudOpening = false;
                ToastUtils.showToast(fileFragment, "网络开小差了");
            }
        }
    };
    /**
     * Shared by every sign-in entry. After the base handling, the badge is redrawn from the global
     * AppConstants.mUserSignCheckResult, not from the result argument, and a local broadcast tells
     * other screens that sign-in finished.
     */
    AsyncCallback<UserSignCheckResult> signCheckCallback = new AsyncCallback2<UserSignCheckResult>() {
        @Override
        public void onPostExecute(UserSignCheckResult result) {
            super.onPostExecute(result);
            updateSignInBadge(AppConstants.mUserSignCheckResult);
            Intent intent = new Intent("com.cn21.ecloud.ACTION_NOTICE_SIGN_RESULT");
            LocalBroadcastManager.getInstance(fileFragment).sendBroadcast(intent);
        }
    };


    /**
     * Finds the banner views under rootView, binds the looping adapter and indicator, and keeps
     * the container hidden until updateAdVisibility finds at least one campaign.
     */
    private void initBanner() {
        adContainer = (LinearLayout) rootView.findViewById(R.id.viewPagerContainer);
        bannerViewPager = (LoopViewPager) rootView.findViewById(R.id.vp_banner);
        adContainer.setVisibility(View.GONE);
        bannerViewPager.setOffscreenPageLimit(3);
        adPagerAdapter.bind(bannerViewPager, new BannerItemListener(getActivity()) {

            @Override
            public void onItemClick(GetAdCampaignListResult.AdCampaign item) {
                // closeMethod 1 makes an ad remove itself when tapped. Its position is found by
                // matching id, and if several entries share the id, the last match wins.
                if (item != null && item.closeMethod == 1) {
                    int index = -1;
                    for (int i = 0; i < adCampaigns.size(); i++) {
                        if (adCampaigns.get(i).id == item.id) {
                            index = i;
                        }
                    }
                    removeAdAt(index);
                }
                // The campaign's routing fields are copied into an ADInfo so the shared ad-click
                // handler can open it; this happens whether or not the ad was removed just above.
                ADInfo adInfo = new ADInfo();
                adInfo.actionType = item.actionType;
                adInfo.openType = item.openType;
                adInfo.action = item.action;
                adInfo.ssoMode = item.ssoMode;
                adInfo.url = item.url;
                adInfo.appId = item.appId;
                adInfo.positionName = item.positionName;
                ToastUtils.handleAdClick((BaseActivity) getActivity(), adInfo, 0);
                ToastUtils.trackSimpleEvent("my_page_ad_click");
            }

            @Override
            public void onItemClose(int pos) {
                // The pager reports a raw position, which removeAdAt reduces modulo the list size.
                removeAdAt(pos);
                ToastUtils.trackSimpleEvent("my_page_ad_close");
            }
        });
        // The indicator is bound to the same pager, and updateAdVisibility later sets its dot
        // count to the campaign count.
        adIndicator = (AutoPagerIndicator) rootView.findViewById(R.id.auto_page_indicator);
        adIndicator.bindViewPager(bannerViewPager);
    }

    /**
     * Hides the recommendation section when the config or its list is null or empty. Otherwise it
     * rebuilds the drop-down animation for the second row and fills the rows.
     */
    private void refreshRecommendations() {
        if (activityConfig == null || activityConfig.activityList == null || activityConfig.activityList.isEmpty()) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            // The animation collapses and expands recommendRow2 with recommendDropDownArrow; the
            // click case for the recommend drop-down layout calls toggle on it.
            recommendDropDownAnim = HiddenAnimUtils.newInstance(getContext(), recommendRow2,
                    recommendDropDownArrow, 53);
            recommendLayout.setVisibility(View.VISIBLE);
            recommendRow1.setVisibility(View.VISIBLE);
            recommendRow2.setVisibility(View.GONE);
            // The "more" control appears only with more than four entries, because four fit in row
            // 1. For example, six entries put two into the collapsed row 2.
            if (activityConfig.activityList.size() <= 4) {
                recommendMoreLayout.setVisibility(View.GONE);
            } else {
                recommendMoreLayout.setVisibility(View.VISIBLE);
            }
            populateActivityList(activityConfig);
        }
    }

    /**
     * Hides "other services" when the config or list is empty; otherwise it sizes the expand
     * animation by item count, collapses the extra rows and fills them.
     */
    private void refreshFunctionList() {
        if (functionConfig == null || functionConfig.functionList == null || functionConfig.functionList.isEmpty()) {
            otherServiceLayout.setVisibility(View.GONE);
        } else {
            // More than eight items need two hidden rows, so the larger animation value is used;
            // up to eight use the smaller one.
            if (functionConfig.functionList.size() > 8) {
                otherServiceDropDownAnim = HiddenAnimUtils.newInstance(getContext(), otherServiceExpandLayout,
                        otherServiceDropDownArrow, 138);
            } else {
                otherServiceDropDownAnim = HiddenAnimUtils.newInstance(getContext(), otherServiceExpandLayout,
                        otherServiceDropDownArrow, 69);
            }
            otherServiceLayout.setVisibility(View.VISIBLE);
            otherServiceRow1.setVisibility(View.VISIBLE);
            otherServiceExpandLayout.setVisibility(View.GONE);
            otherServiceRow2.setVisibility(View.GONE);
            otherServiceRow3.setVisibility(View.GONE);
            // otherServiceRow4 is shown only when there are more than four items, which is the
            // case where the expanded rows hold anything.
            if (functionConfig.functionList.size() <= 4) {
                otherServiceRow4.setVisibility(View.GONE);
            } else {
                otherServiceRow4.setVisibility(View.VISIBLE);
            }
            populateFunctionList(functionConfig);
        }
    }

    /**
     * The Disposable this chain returns is kept in configSubscription so onDestroy can end it.
     * Each unread-state value the consumer receives makes refreshMailUnreadBadge re-read the
     * current state.
     */
    private void subscribeCloudStatus() {
        configSubscription = MailUnreadService.getInstance()
                .observeUnread()
                .a(AndroidSchedulers.mainThread())
                .b(new Consumer<MailUnreadResult.UnreadState>() {
                    @Override
                    public void accept(MailUnreadResult.UnreadState unreadState) throws Exception {
                        refreshMailUnreadBadge();
                    }

                });
    }

    /**
     * Opens the QR scanner if the camera permission is already held. Otherwise it shows the app's
     * permission dialog, and confirming it requests the permission with code 66, which
     * onRequestPermissionsResult handles.
     */
    private void openScanner() {
        boolean isOk = PermissionUtils.hasPermission(fileFragment, Manifest.permission.CAMERA);
        if (isOk) {
            Intent intent = new Intent(fileFragment, CaptureActivity.class);
            startActivity(intent);
        } else {
            PermissionUtils.showPermissionDialog(fileFragment, PermissionUtils.PermissionType.Camera, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runtime permission requests exist only from Android M, so on older versions
                    // confirming the dialog requests nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(com.cn21.base.ecloud.BaseActivity.mCameraPermission, 66);
                    }
                }
            });
        }
    }

    /**
     * Asks for confirmation before logging out; cancel only dismisses the dialog.
     */
    private void showLogoutDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(fileFragment);
        confirmDialog.setContent(R.drawable.confirm_dialog_icon, "确认退出?", null);
        View.OnClickListener confirmOncliclkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared through LogoutHelper before the login screen starts;
                // isFromSetting tells that screen where the request came from.
                new LogoutHelper().logout(fileFragment);

                Intent intent = new Intent(fileFragment, AccountLoginActivity.class);
                // Resets a static registration flag on the top-toast receiver so it is registered
                // again after the next login.
                TopToastTransferReceiver.isRegistered = false;
                intent.putExtra("isFromSetting",true);
                startActivity(intent);

                if(confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }

                // The host activity finishes so the user can't go back into the logged-out main
                // screen.
                fileFragment.finish();
            }
        };


        View.OnClickListener cancleOncliclkListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    //取消按钮的点击行为
                    confirmDialog.dismiss();
                }
            }
        };
        confirmDialog.setConfirmButton(null, confirmOncliclkListener);
        confirmDialog.setCancelButton(null, cancleOncliclkListener);
        confirmDialog.show();
    }

    /**
     * Inflates the page without a parent, injects the annotated views, then builds the rest in
     * initView. The injection has to come first, because initView uses those fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mypageView = inflater.inflate(R.layout.my_page_new, null);
        ButterKnife.inject(this, mypageView);
        initView(mypageView);
        // At this point the sign-in badge view exists only if the function grid has already been
        // built, so this call may return early.
        updateSignInBadge(AppConstants.mUserSignCheckResult);
        updateVisibilityState(isHidden());
        setNewMsgVisible(ToastUtils.hasNewMessage());
        return mypageView;
    }

    /**
     * Captures the host activity as fileFragment for all later navigation, and registers the
     * receiver, unread subscription and EventBus. This happens before any view exists, which is
     * why view-touching callbacks null-check their views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileFragment = (BaseActivity) getActivity();
        functionConfig = AppConstants.mMyPageFunctionConfig;
        activityConfig = AppConstants.mMyPageActivityConfig;
        resumeHandler = new Handler();
        registerActionReceiver(getActivity());
        subscribeCloudStatus();
        EventBus.getDefault().register(this);
        // A missing global config starts a reload. The loaded config comes back through the
        // EventBus handlers tagged reloadMyPageFunctionConfig and reloadMyPageActivityConfig.
        if (null == functionConfig) {
            Logger2.log("MyPageTab", "其他服务为空，重新加载配置");
            new FunctionConfigLoader().load(true);
        }
        if (null == activityConfig) {
            Logger2.log("MyPageTab", "为你推荐为空，重新加载配置");
            new ActivityConfigLoader().load(true);
        }

        // The beta entry is hidden in initView and shown only if this check reports upgrade
        // rights.
        betaManager = new BetaUpgradeManager((BaseActivity) getActivity(), BetaUpgradeManager.SOURCE_MY_PAGE);
        checkBetaUpgrade(false);
    }

    /**
     * Reverses onCreate's registrations and stops the photo tip loop by removing this Runnable
     * from runHandler. The banner adapter is released last, after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterActionReceiver(getActivity());
        disposeSubscription();
        if (userInfoHelper != null) {
            userInfoHelper.release();
        }
        runHandler.removeCallbacks(this);
        super.onDestroy();
        adPagerAdapter.release();
    }

    /**
     * 接受重新配置功能列表的通知
     *
     * @param event
     */
    @Subscriber(tag = "reloadMyPageFunctionConfig")
    public void onEvent(ReloadMyPageFunctionEvent event) {
        Logger2.log("MyPageTab", "接收到其他服务配置成功的消息");
        // A finishing host or an event without isNeedReload is ignored. Otherwise the current
        // global config is taken and the "other services" grid rebuilt.
        if (null != event && !fileFragment.isFinishing() && event.isNeedReload) {
            Logger2.log("MyPageTab", "重新加载其他服务配置成功，执行界面更新");
            functionConfig = AppConstants.mMyPageFunctionConfig;
            refreshFunctionList();
        }
    }

    /**
     * Used when the tab is shown or hidden inside its host. Showing it again refreshes the sign-in
     * badge and user card and reruns the beta check if the manager says one is due. userInfoHelper
     * must already exist, so this relies on onCreateView having run.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        userInfoHelper.setHidden(hidden);
        if (!hidden) {
            updateSignInBadge(AppConstants.mUserSignCheckResult);
            userInfoHelper.refresh();

            if (betaManager.needCheck()) {
                checkBetaUpgrade(false);
            }
        }
    }

    /**
     * Cancels the delayed run() posted by onResume if it hasn't fired yet, and pauses banner
     * auto-paging.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumeHandler.removeCallbacks(this);
        adPagerAdapter.pause();
    }

    /**
     * Code 66 matches the request made in openScanner. Instead of reading grantResults, it checks
     * the camera permission again and opens the scanner or shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 66) {
            boolean isOk = PermissionUtils.hasPermission(getActivity(), Manifest.permission.CAMERA);
            if (isOk) {
                Intent intent = new Intent(fileFragment, CaptureActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "需要授予拍照权限", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Each resume refreshes the mail badge, repeats the beta check when due and resumes the
     * banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger2.log("MyPageTab",
                String.format("重新加载配置信息，MyAppContext.mMyPageFunctionConfig = %s，MyAppContext.mMyPageActivityConfig = %s", AppConstants.mMyPageFunctionConfig, AppConstants.mMyPageActivityConfig));
        // The first run() fires one second after resume, and run() then reposts itself on
        // runHandler, not on resumeHandler.
        resumeHandler.postDelayed(this, 1000);
        refreshMailUnreadBadge();

        updateVisibilityState(false);

        if (betaManager.needCheck()) {
            checkBetaUpgrade(false);
        }
        adPagerAdapter.resume();
    }

    private void updateVisibilityState(boolean isCurrentScreen) {
    }

    /**
     * Returning false leaves back-press handling to the host.
     */
    @Override
    public boolean back() {
        return false;
    }

    /**
     * The backup tip is shown only while photos are still waiting and the user hasn't paused
     * backup. For example, 12 pending with status PAUSE_BY_USER hides it, and 0 pending hides it
     * in any state.
     */
    private void updatePhotoBackupTip(AutoSyncManagerV2 syncManagerV2) {
        if (syncManagerV2.getLeftCount() > 0 && syncManagerV2.getStatus() != AutoBackupState.PAUSE_BY_USER) {
            photoBackupTip.setVisibility(View.VISIBLE);
            photoBackupTip.setText("正在备份相册");
        } else {
            photoBackupTip.setVisibility(View.GONE);
        }
    }

    /**
     * Listener for the SDK ad view chosen in initView: a received ad reveals the ad area, clicks
     * go to the shared handler with two analytics events, and closing hides the area again.
     */
    private class AdViewCallback extends AdViewListener {

        @Override
        public void onReceiveAd(String title) {
            yidaAdView.show();
            adLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClickAd(int adType, String msURL) {
            ToastUtils.handleYidaAdClick(getActivity(),
                    adType, msURL);
            ToastUtils.trackEvent("click_ad_my_banner", null);
            ToastUtils.reportEvent("clickAdBanner", null);

        }

        @Override
        public void onCloseAd() {
            super.onCloseAd();
            adLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Every second, picks the photo backup tip: with auto backup and image backup both on, it
     * reflects the sync manager's state; otherwise it shows the prompt to turn backup on.
     */
    @Override
    public void run() {
        if (Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting()) {
            updatePhotoBackupTip(AutoSyncManagerV2.getInstance());
        } else {
            photoBackupTip.setVisibility(View.VISIBLE);
            photoBackupTip.setText("马上开启");
        }

        // Rescheduling here keeps the loop alive. It stops only when onDestroy removes this
        // Runnable from runHandler.
        runHandler.postDelayed(this, 1000);
    }

    /**
     * 检测用户內测资格
     */
    private void checkBetaUpgrade(final boolean byClickBtn) {
        // The static check state is reset so this call asks again rather than reusing a previous
        // answer.
        BetaUpgradeManager.resetCheckState();
        betaManager.checkUpgradeRight(new BetaUpgradeManager.CheckCallback() {
            @Override
            public void onResult(CheckUpgradeRight checkUpgradeRight) {
                // The entry is shown only with upgrade rights. A null result or no rights hides
                // it.
                if (checkUpgradeRight != null && checkUpgradeRight.upgradeRights) {
                    joinBetaLayout.setVisibility(View.VISIBLE);

                    if (checkUpgradeRight.upgradeInfo != null) {
                        joinBetaTip.setVisibility(View.VISIBLE);

                        // The tip dot means a newer beta is available. Only a tap on the entry
                        // starts the upgrade; automatic checks just update the dot.
                        if (byClickBtn)
                            betaManager.startUpgrade(BetaUpgradeManager.SOURCE_MY_PAGE);

                    } else {
                        joinBetaTip.setVisibility(View.GONE);
                        // With rights but no upgrade info, a tap reports that the installed
                        // version is already the latest.
                        if (byClickBtn)
                            ToastUtils.showTip(getActivity(), getActivity().getString(R.string.already_last_version), true);
                    }
                } else {
                    joinBetaLayout.setVisibility(View.GONE);
                }
            }

            // Check errors are ignored, so the entry keeps its current visibility.
            @Override
            public void onError(Exception e) {

            }

        });
    }

    /*
     * 唤醒邮箱app
     */
    private void openMail189App( String packageName) {
        // Tries the mail app's custom action with the account name, inbox folder and CLEAR_TOP. If
        // no activity handles the action, startActivity throws and the app is launched by package
        // instead.
        try {
            Intent intent = new Intent("com.cyrovio.mailapp.ecloud.open");
            intent.putExtra("ecloud_open_account", AccountUtils.getAccountName(ApplicationEx.app));

            intent.putExtra("folder", "INBOX");
            intent.putExtra("STAY_MESSAGELIST", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
        } catch (Exception e) {
            // Fallback chain: the custom action, then the package's launch intent, then a web page
            // in launchAppByPackage.
            launchAppByPackage(packageName);
        }
    }

    /**
     * Opens the URL with any ACTION_VIEW handler; failures such as no handler are logged and not
     * shown to the user.
     */
    private void openUrl(String url) {
        try {
            Intent view = new Intent("android.intent.action.VIEW");
            Uri u = Uri.parse(url);
            view.setData(u);
            startActivity(view);
        } catch (Exception e) {
            ToastUtils.logException(e);
        }
    }

    /**
     * Results go to corpLoadCallback, which reads the global corp list and cloudType.
     */
    private void loadCorpList(int h5Id) {
        new CorpListLoader(fileFragment, corpLoadCallback).loadCorps(h5Id);
    }

    /**
     * Prefers the installed corp cloud app. If it isn't installed, or the lookup or launch throws,
     * the web version opens instead.
     */
    private void openCorpCloud() {
        try {
            PackageManager pm = fileFragment.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage("com.cn21.corp.cloud");
            if (intent != null) {
                startActivity(intent);
            } else {
                openCorpCloudWeb();
            }
        } catch (Throwable e) {
            Logger2.error("MyPageTab", Logger2.getStackTrace(e));
            ToastUtils.logException(e);
            // Any Throwable, not only a missing app, is logged and leads to the web page, so this
            // entry always ends up opening something.
            openCorpCloudWeb();
        }
    }

    /**
     * The base URL goes through UrlHelper.wrapUrl before loading in the app's simple WebView
     * screen.
     */
    private void openCorpCloudWeb() {
        String url = UrlHelper.wrapUrl("https://b.files-service.example/wxCorp.action?source=2");
        Intent intent = new Intent(fileFragment, WebViewSimpleActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("title", "天翼企业云盘");
        fileFragment.startActivity(intent);
    }

    /**
     * Delegates to H5AppLauncher with fixed arguments; function type 9 reaches this.
     */
    private void openOneKitPage() {
        H5AppLauncher.launch(fileFragment, "ONEKIT_APP_ID", 3, "", 1000);
    }

    /**
     * If the app isn't installed, the page opens in an external browser; if the lookup or launch
     * throws, it opens in the in-app WebView instead.
     */
    private void openXygjApp() {
        try {
            PackageManager pm = fileFragment.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage("com.yueme.itv");
            if (intent != null) {
                startActivity(intent);
            } else {
                openSmartHomeInBrowser();
            }
        } catch (Throwable e) {
            Logger2.error("MyPageTab", Logger2.getStackTrace(e));

            openSmartHomeWeb();
        }
    }

    /**
     * Same page in the in-app WebView, with the basic permission request turned off through the
     * needRequestBasicPermission extra.
     */
    private void openSmartHomeWeb() {
        String url = "https://a.home-hub.example/a/e7";
        Intent intent = new Intent(fileFragment, WebViewSimpleActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("title", "小翼管家");
        intent.putExtra("needRequestBasicPermission", false);
        startActivity(intent);
    }

    /**
     * The BROWSABLE category limits the VIEW intent to activities that can open links.
     */
    private void openSmartHomeInBrowser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://a.home-hub.example/a/e7"));
        fileFragment.startActivity(intent);
    }

    /**
     * Switches between the banner and the adTab placeholder. A null or empty list shows the
     * placeholder; otherwise the data and indicator count are refreshed.
     */
    private void updateAdVisibility() {
        if (adCampaigns != null && adCampaigns.size() > 0) {
            // 广告位接口正常返回
            adContainer.setVisibility(View.VISIBLE);
            adTab.setVisibility(View.GONE);

            adPagerAdapter.setData(adCampaigns);
            adIndicator.setIndicator(adCampaigns.size());
            // The appearance event is recorded on every call with ads present, including after
            // each removal.
            ToastUtils.trackSimpleEvent("my_page_ad_appear");
        } else {
            // 广告位为空
            adContainer.setVisibility(View.GONE);
            adTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the banner campaigns only when a session with a non-empty key exists; otherwise it
     * only logs, and the banner stays hidden as initBanner left it.
     */
    private void loadAdCampaigns() {
        ApiSession session = SessionHolder.getInstance().getSession();
        if (session != null && !TextUtils.isEmpty(session.getSessionKey())) {
            GetAdCampaignListRequest apiService = new GetAdCampaignListRequest(session);
            // AutoDispose ties the request to this fragment's ON_DESTROY, so its callbacks aren't
            // delivered after the fragment is destroyed.
            apiService.request().as(AutoDispose.<GetAdCampaignListResult>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                   .subscribe(new ApiObserver<GetAdCampaignListResult>(getActivity(), false) {
                        @Override
                        public void onNext(GetAdCampaignListResult result) {
                            super.onNext(result);
                            // The server list replaces the field wholesale. A null list is treated
                            // as empty by updateAdVisibility and shows the placeholder.
                            adCampaigns = result.data.recommendedPositionList;
                            updateAdVisibility();
                            Logger2.info("MyPageTab", result.toString());
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On error the current list, which is still the initial empty one on
                            // first load, decides visibility, so the placeholder appears.
                            updateAdVisibility();
                            Logger2.error("MyPageTab", e.toString());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }
                    });

        } else {
            Logger2.error("MyPageTab", "session为空，不执行getAdCampaignList请求");
        }
    }

    /**
     * Builds everything that needs the inflated view. A null view is ignored, and rootView is set
     * first because later lookups and the receiver's skin update depend on it.
     */
    private void initView(View mypageView) {
        if (mypageView == null)
            return;
        rootView = mypageView;
        // The beta entry starts hidden; checkBetaUpgrade reveals it only when rights are
        // confirmed.
        joinBetaLayout.setVisibility(View.GONE);
        adTab = rootView.findViewById(R.id.my_page_ad_tab);
        userInfoHelper = new UserInfoViewHelper(fileFragment, mypageView);
        userInfoHelper.init();
        // Starts the photo tip loop immediately; run() keeps it going once a second.
        runHandler.postDelayed(this, 0);

        messageIconView = mypageView.findViewById(R.id.mypage_message_icon);

        newMsgIcon = (ImageView) mypageView.findViewById(R.id.mypage_new_msg_iv);
        messageIconView.setOnClickListener(mainClickListener);

        discolourScroll = (DiscolourScrollView) mypageView.findViewById(R.id.my_page_scroll);

        View scanIcon = mypageView.findViewById(R.id.mypage_scan_icon);
        scanIcon.setOnClickListener(mainClickListener);

        secretSpaceLayout.setOnClickListener(mainClickListener);
        tykjLayout.setOnClickListener(mainClickListener);
        dailySignLayout.setOnClickListener(mainClickListener);
        asyncDiskLayout.setOnClickListener(mainClickListener);
        photoBackupLayout.setOnClickListener(mainClickListener);
        contactorBackupLayout.setOnClickListener(mainClickListener);
        musicPlayLayout.setOnClickListener(mainClickListener);
        recycleBinLayout.setOnClickListener(mainClickListener);
        myShareLayout.setOnClickListener(mainClickListener);
        xygjLayout.setOnClickListener(mainClickListener);
        classGroupLayout.setOnClickListener(mainClickListener);
        corpCloudLayout.setOnClickListener(mainClickListener);
        emailLayout.setOnClickListener(mainClickListener);
        settingLayout.setOnClickListener(mainClickListener);
        helpAndFeedbackLayout.setOnClickListener(mainClickListener);
        logoutLayout.setOnClickListener(mainClickListener);
        joinBetaLayout.setOnClickListener(mainClickListener);
        cleanSimilarLayout.setOnClickListener(mainClickListener);
        // The "new" dot shows until CleanSimilar is marked visited by the click case.
        cleanSimilarNew.setVisibility(AccountUtils.isCleanSimilarVisited() ? View.GONE : View.VISIBLE);
        //初始化广告区父布局
        adLayout = rootView.findViewById(R.id.my_ad_layout);
        // The ad area stays hidden until AdViewCallback.onReceiveAd reports an ad.
        adLayout.setVisibility(View.GONE);


        // The ad test environment uses a separate ad view in the same layout, and only the chosen
        // one gets the listener.
        if (AccountUtils.isAdTestEnv(getActivity())) {
            yidaAdView = (YidaAdView) rootView.findViewById(R.id.my_page_adview_test);
        } else {
            yidaAdView = (YidaAdView) rootView.findViewById(R.id.my_page_adview);
        }

        yidaAdView.setAdViewListener(new AdViewCallback());
        yidaAdView.setTagViewVisible(AppConfig.showAdTag);

        View netWorkErrorView = rootView.findViewById(R.id.network_error_layout);
        // Cross-fades the large user card with the small icon as the app bar collapses. For
        // example, range 300 and offset -150 give alpha 0.5 for both; offset -300 leaves the card
        // invisible and the icon opaque.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, int verticalOffset) {
                float alpha = 1;
                // A zero scroll range skips the division and keeps alpha at 1.
                if (appBarLayout.getTotalScrollRange() > 0) {
                    alpha = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());
                }
                float reverseAlpha = 1 - alpha;
                userInfoLayout.setAlpha(reverseAlpha);
                userIconSmall.setAlpha(alpha);
            }
        });

        // The banner is bound before the request starts, so updateAdVisibility finds adContainer
        // and the adapter ready when the response arrives.
        initBanner();
        loadAdCampaigns();
    }

    /**
     * Removes one campaign and redraws the banner. Removing the last one hides the banner and
     * shows the placeholder.
     */
    public void removeAdAt(int position) {
        int adsSize = adCampaigns.size();
        // Looping pager positions can exceed the list size, so the position is reduced modulo the
        // size. For example, with 3 ads, position 4 removes the item at index 1.
        int curPos = position % adsSize;
        adCampaigns.remove(curPos);
        updateAdVisibility();
    }

    /**
     * 注册广播
     */
    public void registerActionReceiver(Context context) {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // The filter decides what reaches actionReceiver; the music actions listed here are
        // dropped by its first check.
        intentFilter.addAction("com.cn21.ecloud.ACTION_ACTION_NEW_MSG");
        intentFilter.addAction("com.cn21.broadcase.playstart");
        intentFilter.addAction("com.cn21.broadcase.MUSIC.STATUS.PAUSE");
        intentFilter.addAction("com.cn21.broadcase.MUSIC.STATUS.STOP");
        intentFilter.addAction("com.cn21.ecloud.ACTION_VIP_OREDER_SUCCESS");
        LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * Shows or hides the red dot on the message icon.
     */
    public void setNewMsgVisible(boolean visible) {
        // The receiver and onCreateView can both call this; it does nothing until initView has
        // found the dot view.
        if (newMsgIcon == null) {
            return;
        }
        if (visible) {
            newMsgIcon.setVisibility(View.VISIBLE);
        } else {
            newMsgIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 唤醒邮箱app
     */
    private void launchAppByPackage(String packageName) {
        // A missing launch intent or a failed start is caught and logged, and the web mailbox
        // opens instead.
        try {
            PackageManager pm = getActivity().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            // NEW_TASK launches the other app in its own task instead of stacking it on this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.logException(e);
            openUrl("http://t.inbox-portal.example/yccwap");
        }
    }

    /**
     * Unregistration errors are logged, so onDestroy goes on to its remaining cleanup.
     */
    public void unregisterActionReceiver(Context context) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            ToastUtils.logException(e);
        }
    }

    /**
     * Scrolls the content to the top and expands the app bar so the full user card shows again;
     * each view is null-checked because this can be called before initView runs.
     */
    @Override
    public void scrollToTop(boolean needScroll) {
        if (discolourScroll != null) {
            discolourScroll.smoothScrollTo(0, 0);
        }

        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }

    }

    /**
     * Ends the unread-mail subscription and clears the reference, so a second call does nothing.
     */
    private void disposeSubscription() {
        if (configSubscription != null) {
            configSubscription.dispose();
            configSubscription = null;
        }
    }

    /**
     * Builds the corp SDK session from the app session's account, key and secret and stores it in
     * AccountManager before loading the corp list. With no session, nothing happens.
     */
    private void openCorpListBySort(int h5Id) {
        ApiSession userSession = SessionHolder.getInstance().getSession();

        if (userSession != null) {
            Session session = new Session(userSession.getUserAccount(), userSession.getSessionKey(), userSession.getSessionSecret());
            AccountManager.getInstance().setCorpSession(session);
            loadCorpList(h5Id);
        }
    }

    /**
     * The mail badge exists only after a type 0 function item is inflated; until then, and
     * whenever the service has no state yet, the badge is left as it is.
     */
    private void refreshMailUnreadBadge() {
        if (mail189MsgView == null) {
            return;
        }
        MailUnreadResult.UnreadState event = MailUnreadService.getInstance().getUnread();
        // Any positive unread count shows the badge, and zero hides it.
        if (event != null) {
            if (event.unreadCount > 0) {
                mail189MsgView.setVisibility(View.VISIBLE);
            } else {
                mail189MsgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 生成其他服务条目并设置点击跳转
     */
    private void populateFunctionList(final MyPageFunctionConfig functionConfig) {
        // Rows are shown by item count: up to 4 uses row 1, up to 8 rows 1–2, and more uses rows
        // 1–3. A null config or list only logs.
        if (functionConfig != null && functionConfig.functionList != null) {
            // 初始化项目数随着项目的数量变化
            int size = functionConfig.functionList.size();
            if (size <= 4) {
                otherServiceRow1.setVisibility(View.VISIBLE);
                otherServiceRow2.setVisibility(View.GONE);
                otherServiceRow3.setVisibility(View.GONE);
            } else if (size <= 8) {
                otherServiceRow1.setVisibility(View.VISIBLE);
                otherServiceRow2.setVisibility(View.VISIBLE);
                otherServiceRow3.setVisibility(View.GONE);
            } else {
                otherServiceRow1.setVisibility(View.VISIBLE);
                otherServiceRow2.setVisibility(View.VISIBLE);
                otherServiceRow3.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < functionConfig.functionList.size(); i++) {
                final MyPageFunctionConfig.OtherFunction function = functionConfig.functionList.get(i);
                if (function != null) {
                    // 引入布局文件
                    View functionView = null;
                    RelativeLayout functionLayout = null;
                    ImageView functionIcon = null;
                    TextView functionName = null;
                    // Item types with their own badge or indicator get special layouts: 0 keeps
                    // the mail badge, 8 the recycle-bin dot, 3 the sign-in dot, 4 the music item.
                    // Every other type uses the normal layout.
                    if (0 == function.type) {
                        functionView = LayoutInflater.from(fileFragment).inflate(
                                R.layout.my_page_item_mail_189, null);
                        mail189MsgView = functionView.findViewById(R.id.my_page_item_mail_189_msg_iv);
                        functionLayout = (RelativeLayout) functionView.findViewById(R.id.my_page_item_mail_189_layout);
                        functionIcon = (ImageView) functionView.findViewById(R.id.my_page_item_mail_189_icon_iv);
                        functionName = (TextView) functionView.findViewById(R.id.my_page_item_mail_189_name_tv);
                    } else if (8 == function.type) {
                        functionView = LayoutInflater.from(fileFragment).inflate(
                                R.layout.my_page_item_recycle_bin, null);
                        recycleBinMessageIcon = functionView.findViewById(R.id.my_page_item_recycle_bin_msg_iv);
                        // The recycle-bin dot follows the stored "new" flag each time the grid is
                        // built.
                        if (AccountUtils.isRecycleBinNew(fileFragment)) {
                            recycleBinMessageIcon.setVisibility(View.VISIBLE);
                        } else {
                            recycleBinMessageIcon.setVisibility(View.GONE);
                        }
                        functionLayout = (RelativeLayout) functionView.findViewById(R.id.my_page_item_recycle_bin_layout);
                        functionIcon = (ImageView) functionView.findViewById(R.id.my_page_item_recycle_bin_icon_iv);
                        functionName = (TextView) functionView.findViewById(R.id.my_page_item_recycle_bin_name_tv);
                    } else if (3 == function.type) {//签到的接口是独立的，所以visibility根据对应逻辑导致
                        functionView = LayoutInflater.from(fileFragment).inflate(R.layout.my_page_item_sign_in, null);
                        signInMessageIcon = functionView.findViewById(R.id.my_page_item_sign_in_msg_iv);
                        functionLayout = (RelativeLayout) functionView.findViewById(R.id.my_page_item_sign_in_layout);
                        functionIcon = (ImageView) functionView.findViewById(R.id.my_page_item_sign_in_icon_iv);
                        functionName = (TextView) functionView.findViewById(R.id.my_page_item_sign_in_name_tv);
                    } else if (4 == function.type) {
                        functionView = LayoutInflater.from(fileFragment).inflate(R.layout.my_page_item_music_play, null);
                        ImageView musicPlayingIcon = (ImageView) functionView.findViewById(R.id.my_page_item_music_play_playing_iv);
                        functionLayout = (RelativeLayout) functionView.findViewById(R.id.my_page_item_music_play_layout);
                        functionIcon = (ImageView) functionView.findViewById(R.id.my_page_item_music_play_icon_iv);
                        functionName = (TextView) functionView.findViewById(R.id.my_page_item_music_play_name_tv);
                    } else {
                        functionView = LayoutInflater.from(fileFragment).inflate(
                                R.layout.my_page_item_normal, null);
                        functionLayout = (RelativeLayout) functionView.findViewById(R.id.my_page_item_normal_layout);
                        functionIcon = (ImageView) functionView.findViewById(R.id.my_page_item_normal_icon_iv);
                        functionName = (TextView) functionView.findViewById(R.id.my_page_item_normal_name_tv);
                    }
                    // 加载图片和文字
                    if (functionIcon != null) {
                        BitmapUtils.loadImage(
                                fileFragment,
                                functionIcon,
                                function.iconUrl,
                                R.drawable.my_page_item_default,
                                R.drawable.my_page_item_default);
                    }
                    if (functionName != null) {
                        functionName.setText(function.name);
                    }
                    // 设置点击事件
                    functionLayout.setOnClickListener(new NoMultiClickListener() {
                        @Override
                        public void onNoMultiClick(View v) {
                            // Dispatch by type: 0 mail, 1 corp cloud, 2 campus cloud with the same
                            // pending-load guard as the fixed entry, 3 sign-in, 4 music, 5 class
                            // group, 6 flow package, 7 shares, 8 recycle bin, 9 H5 page, 10 the
                            // home app. Other types do nothing.
                            if (0 == function.type) {
                                ToastUtils.trackEvent("my_189mail_click", null);
                                MailUnreadService.getInstance().clearUnread();
                                openMail189App("com.cyrovio.mail189");
                            } else if (1 == function.type) {//my_corp_click
                                ToastUtils.trackEvent("my_corp_click", null);
                                openCorpCloud();
                            } else if (2 == function.type) {
                                ToastUtils.trackEvent("mypage_click_classgroup", null);
                                // This grid handler doesn't pass through mainClickListener's
                                // reset, so it checks and sets cloudOpening on its own.
                                if (cloudOpening) {
                                    String cloudName = cloudType == 2 ? "校园云" : "企业云";
                                    ToastUtils.showToast(fileFragment, "网络环境不好，" + cloudName + "正在启动中，请等待或者使用其他的功能");
                                    return;
                                }
                                cloudOpening = true;
                                cloudType = 2;
                                ToastUtils.trackEvent("my_school_click", null);
                                openCorpListBySort(2);
                            } else if (3 == function.type) { //my_sign_in_click
                                ToastUtils.trackEvent("my_sign_in_click", null);
                                UserSignHelper.signIn(fileFragment, signCheckCallback);
                            } else if (4 == function.type) {//mypage_click_music_play
                                ToastUtils.trackEvent("mypage_click_music_play", null);

                                PageRouter.getInstance().navigate(fileFragment, "/music_play", null, null);
                            } else if (5 == function.type) {//mypage_class_group_click
                                ToastUtils.trackEvent("mypage_class_group_click", null);
                                Intent intent = new Intent(fileFragment, ClassGroupEntryActivity.class);
                                startActivity(intent);
                            } else if (6 == function.type) {//manager_click_flow
                                ToastUtils.trackEvent("manager_click_flow", null);
                                Intent intent = new Intent(fileFragment, OrderFlowPackActivity.class);
                                fileFragment.startActivity(intent);
                            } else if (7 == function.type) {//my_share_click
                                ToastUtils.trackEvent("my_share_click", null);
                                Intent intent = new Intent(fileFragment, ShareActivityNew.class);
                                startActivity(intent);
                            } else if (8 == function.type) {//click_my_page_recycle_bin
                                ToastUtils.trackEvent("click_my_page_recycle_bin", null);
                                AccountUtils.setRecycleBinNew(fileFragment, false);
                                if (recycleBinMessageIcon != null) {
                                    recycleBinMessageIcon.setVisibility(View.GONE);
                                }
                                ToastUtils.openRecycleBin(fileFragment);
                            } else if (9 == function.type) {
                                openOneKitPage();
                            } else if (10 == function.type) {
                                openXygjApp();
                            }
                        }
                    });

                    // 设置每一项的宽度
                    if (null != functionView) {
                        // Each item is a quarter of the screen width, for example 270 px on a 1080
                        // px screen. Items go into rows by index: 0–3, 4–7, then every remaining
                        // index into row 3. Null entries are skipped but still use up an index, so
                        // a null at index 2 leaves row 1 with three items.
                        int width = AppConstants.mScreenWidth / 4;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                        functionView.setLayoutParams(params);
                    }

                    // 按照规则放入行
                    if (i < 4) {
                        otherServiceRow1.addView(functionView);
                    } else if (i < 8) {
                        otherServiceRow2.addView(functionView);
                    } else {
                        otherServiceRow3.addView(functionView);
                    }
                }
            }
        } else {
            Logger2.error("MyPageTab", "我的界面之其他服务的实体类为空，不执行初始化我的界面之其他服务的操作");
        }
    }

    @Subscriber(tag = "vip_view_refresh")
    public void onVipViewRefresh(UserPrivilege userPrivilege) {
        updateVisibilityState(isHidden());
    }

    /**
     * 条目点击跳转触发
     *
     * @param version
     */
    private void populateActivityList(final MyPageActivityConfig version) {
        // Adds one normal-layout item per non-null recommendation; a null config or list only
        // logs.
        if (null != version && null != version.activityList) {
            // 初始化项目数为active的数量
            for (int i = 0; i < version.activityList.size(); i++) {
                // The item's open mode is captured in the click closure, so each item keeps its
                // own URL and flags.
                final MyPageActivityConfig.RecommendActivity recommend = version.activityList.get(i);
                if (null != recommend) {
                    // 引入布局文件
                    View recommendView = LayoutInflater.from(fileFragment).inflate(
                            R.layout.my_page_item_normal, null);
                    // 获取view内部的控件
                    RelativeLayout recommendLayout = (RelativeLayout) recommendView.findViewById(R.id.my_page_item_normal_layout);
                    ImageView recommendIcon = (ImageView) recommendView.findViewById(R.id.my_page_item_normal_icon_iv);
                    TextView recommendName = (TextView) recommendView.findViewById(R.id.my_page_item_normal_name_tv);

                    // 加载图片和文字
                    if (null != recommendIcon) {
                        BitmapUtils.loadImage(
                                fileFragment,
                                recommendIcon,
                                recommend.iconUrl,
                                R.drawable.my_page_item_default,
                                R.drawable.my_page_item_default);
                    }
                    if (null != recommendName) {
                        recommendName.setText(recommend.name);
                    }
                    // 设置点击事件
                    recommendLayout.setOnClickListener(new NoMultiClickListener() {
                        @Override
                        public void onNoMultiClick(View v) {
                            String url = recommend.activityUrl;
                            Uri uri;
                            // openType 1 hands the URL to any app that views it; failures are
                            // logged and nothing opens.
                            if (1 == recommend.openType) {
                                try {
                                    uri = Uri.parse(url);
                                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                    fileFragment.startActivity(i);
                                } catch (Exception e) {
                                    ToastUtils.logException(e);
                                }
                            } else {
                                // ssoMode 1 wraps the URL for single sign-on first; the result is
                                // URI-decoded and opened in the in-app WebView with the item name
                                // as title.
                                String loadUrl = Uri.decode(1 == recommend.ssoMode ? UrlHelper.wrapSsoUrl(url) : url);
                                Intent intent = new Intent(fileFragment, WebViewYunYouActivity.class);
                                intent.putExtra("loadUrl", loadUrl);
                                intent.putExtra("title", recommend.name);
                                fileFragment.startActivity(intent);
                            }
                        }
                    });

                    // 设置每一项的宽度
                    if (null != recommendView) {
                        // Same quarter-width sizing as the function grid. The first four items go
                        // into row 1 and all others into row 2, which starts collapsed.
                        int width = AppConstants.mScreenWidth / 4;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                        recommendView.setLayoutParams(params);
                    }

                    // 按照规则放入行
                    if (i < 4) {
                        recommendRow1.addView(recommendView);
                    } else {
                        recommendRow2.addView(recommendView);
                    }
                }
            }
        } else {
            Logger2.error("MyPageTab", "我的界面之其他服务的实体类为空，不执行初始化我的界面之其他服务的操作");
        }
    }

    /**
     * 接受重新配置功能活动列表的通知
     *
     * @param event
     */
    @Subscriber(tag = "reloadMyPageActivityConfig")
    public void onEvent(ReloadMyPageActivityEvent event) {
        Logger2.log("MyPageTab", "接收到为你推荐配置成功的消息");
        // Same guard as the function reload: a finishing host or an event without isNeedReload is
        // ignored. Otherwise the global config is re-read and the section rebuilt.
        if (null != event && !fileFragment.isFinishing() && event.isNeedReload) {
            Logger2.log("MyPageTab", "重新加载为你推荐配置成功，执行界面更新");
            activityConfig = AppConstants.mMyPageActivityConfig;
            refreshRecommendations();
        }
    }

    /**
     * 容量有变化更新用户信息视图
     **/
    @Subscriber(mode = ThreadMode.MAIN, tag = "fileUploadComplete")
    public void onEvent(TransferItem context) {
        // Delivered on the main thread after an upload completes, so the user card can refresh its
        // storage figures; it is skipped until the helper exists.
        if (null != context) {
            if (null != userInfoHelper) {
                Logger2.info("info", "容量有变化更新用户信息视图");
                userInfoHelper.refresh();
            }
        }
    }

    /**
     * Drives the sign-in dot. It returns early until a sign-in item has been inflated.
     */
    private void updateSignInBadge(UserSignCheckResult result) {
        if(signInMessageIcon == null){
            return;
        }
        // No check result yet hides the dot, the same as already signed in.
        if (result == null) {
            signInMessageIcon.setVisibility(View.GONE);
        } else {
            // Already signed: the dot is hidden and the sign skin applied. Not signed: the dot
            // prompts the user to sign in.
            if (result.hasSign()) {
                signInMessageIcon.setVisibility(View.GONE);
                SkinManager.getInstance().applySignSkin(signInTagIconIv);
            } else {
                signInMessageIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
