/*
 * Shows a two-page share menu for one cloud file or folder and sends it to the target the user
 * taps. onCreate reads the file, its id and flags from the launching intent, copies them into
 * static fields, and builds the pager with initView. Each share method gets a fresh ShareHelper
 * from getSharedProcess, whose ShareResultCallback receives the outcome. Outcomes also arrive
 * through onActivityResult for child screens, through local WeChat/Yixin result broadcasts, and
 * through FamilyManager for family sharing. close plays the exit animation at most once before the
 * activity finishes.
 */
package com.cn21.ecloud.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.login.AccountLoginActivity;
import com.cn21.ecloud.analysis.bean.FamilyGuide;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.api.FamilyLogin;
import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.api.QqShareHelper;
import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.SharedOptions;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.MessageConfigHolder;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.msclib.HelperWrap;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import im.yixin.sdk.api.YXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share menu activity. Most share methods read mfile.isFile without a null check, so they need the
 * shareFile extra to have been present in onCreate.
 */
public class ShareWindowActivity extends BaseActivity {
    /**
     * Filled from the shareFileId extra, or -1 when the extra is absent. It is passed to login,
     * NFC, QR code, weibo and contact sharing and is reported in tracking.
     */
    private long shareFileIdValue;
    private String shareFileName;

    private final int requestCodeUnused = 1000;
    /**
     * Request codes that onActivityResult compares against to send a returned result to the
     * callback of the matching share target. Weibo binding uses the literal 1001 instead.
     */
    private final int requestCodePrivate = 1002;
    private final int requestCodeNfc = 1003;
    private final int requestCodeQrcode = 1004;
    private final int requestCodeGroupSpace = 1005;
    private final int REQUEST_CODE_FAMILY_SHARE = 1006;

    /**
     * Static copies of the current share subject, set in onCreate from the instance fields. Each
     * new instance overwrites them, and they stay set after this activity is destroyed.
     */
    public static long shareFileId;            //作为文件分享的单例
    public static FolderOrFile shareFile;
    public static Boolean isCloudPhoto;       //判断用户是从云端相册过来分享的

    private Boolean isFromCloudPhoto = false;
    private Uri imageUri = null;

    @InjectView(R.id.share_viewpager)
    ViewPager shareMenu;
    @InjectView(R.id.dots_layout)
    LinearLayout dotslayout;
    @InjectView(R.id.img_dots0)
    ImageView dots0;
    @InjectView(R.id.img_dots1)
    ImageView dots1;
    @InjectView(R.id.tv_cancel)
    TextView cancel;
    @InjectView(R.id.share_other_bg)
    ImageView blank;

    /**
     * The file or folder being shared, deserialized from the shareFile extra. isFile decides
     * whether nfile or nfolder is used.
     */
    FolderOrFile mfile;

    private boolean isGroupShare = false;

    /*QQ share*/
    QqShareHelper qqShareHelper = null;

    /**
     * The helper most recently built by getSharedProcess. Every share action replaces it.
     */
    ShareHelper currentSharedProcess = null;

    /**
     * Registered in onCreate for the WeChat and Yixin result actions and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver resultReceiver = new ShareResultReceiver(this);
    /**
     * Set once close has started the exit animation and never cleared, so later back presses or
     * taps do nothing.
     */
    private boolean mIsClosing = false;

    /**
     * Receives the results of the FamilyManager that getFamilyList creates.
     */
    private FamilyManager.FamilyManagerListener mFamilyManagerListener = new FamilyShareCallback(this);
    /**
     * Holds the dialog last built by showCopyLinkDialog. Because it is static, it is shared across
     * instances and replaced on each call.
     */
    static ConfirmDialog confirmDialog;

    /**
     * Sends the user to login with the full share state and the backToCommonShare flag, then
     * finishes. The share screens call this when no session exists.
     */
    private void gotoLogin() {
        CommonUtils.showToast(ApplicationEx.app, getString(R.string.login_hint));

        final Intent intent = new Intent(this, AccountLoginActivity.class);
        intent.putExtra("shareFile", mfile != null ? mfile : null);//传递 bean 必须序列化
        intent.putExtra("shareFileId", shareFileIdValue);
        intent.putExtra("shareFileName", shareFileName);
        intent.putExtra("backToCommonShare", true);
        // Only the path part of the Uri is passed, so the scheme and authority are dropped. It is
        // null when no image was given.
        intent.putExtra("mImageUrl", imageUri != null ? imageUri.getPath() : null);
        // CLEAR_TOP removes any activities above an existing login activity in the task rather
        // than stacking a new one on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);

        // Finishes this activity so the menu is not left behind the login screen.
        ShareWindowActivity.this.finish();
    }

    final void getFamilyList() {
        // A new FamilyManager is created on each call, and its results are delivered to
        // mFamilyManagerListener.
        FamilyManager familyManager = new FamilyManager(ShareWindowActivity.this,
                mFamilyManagerListener);
        familyManager.getFamilyList();
    }

    final void shareToFamily2() {//分享到家庭
        // With a family session already present, the family list is fetched directly. Otherwise
        // family login starts with a loading dialog, and its outcome goes to FamilyLoginCallback.
        if (FamilyService2.getInstance().getFamilySession() != null) {
            getFamilyList();
        } else {
            new FamilyLogin(new FamilyLoginCallback(this),
                    new LoadingDialog(this)).startLogin();
        }
    }

    final void doFamilyShare(long familyId, List<Long> fileIds) {
        // Runs FamilyShareTask on the JIT executor with the family id and file ids. The returned
        // task is handed to autoCancel.
        autoCancel(new FamilyShareTask(this, this).executeOn(getJITExcutor(), familyId, fileIds));
    }

    /**
     * Turns a family-share failure into a user-facing message. For example, a
     * FamilyResponseException with reason 41 or 42 gives the literal file-error text, reason 7
     * falls to CommonUtils.getUnknownErrorTip(), and a null throwable gives the generic failure
     * text.
     */
    public static String getFamilyErrorTip(Context context, Throwable e) {
        String tip;
        // The network check runs first, so a throwable it classifies as a network error gets the
        // network tip whatever its concrete type.
        if (e != null && NetworkUtils.isNetworkException((Exception) e)) {
            tip = context.getString(R.string.network_exception);
        } else if (e != null && e instanceof FamilyResponseException) {
            int reason = ((FamilyResponseException) e).getReason();
            if (reason == 15) {
                tip = context.getString(R.string.share_result_alreadyErrorMessage);
            } else if (reason == 42 || reason == 41) {
                tip = "文件异常，分享失败";
            } else if (reason == 10) {
                tip = context.getString(R.string.share_result_fileNotFoundErrorMessage);
            } else if (reason == 49) {
                tip = context.getString(R.string.share_result_insufficientStorageSpace);
            } else if (reason == 2) {
                tip = "内部错误，分享失败";
            } else if (reason == 119) {
                tip = context.getString(R.string.share_result_privateFileCannotShare);
            } else if (reason == 103) {
                tip = context.getString(R.string.share_result_familyUseTimeOver);
            } else {
                tip = CommonUtils.getUnknownErrorTip();
            }
        } else {
            // Reached for null and for any non-network throwable that is not a
            // FamilyResponseException.
            tip = "分享失败";
        }
        return tip;
    }

    final void shareWeixin(boolean isWxMoment) {
        // Without a logged-in session, this redirects to login and finishes instead of sharing.
        if (SessionHolder.getInstance().getSession() == null) {
            gotoLogin();
            return;
        }

        // Checks that WeChat is installed, using an API instance created with an app id built from
        // HelperWrap. If it is missing, the user only sees a toast.
        if (!WXAPIFactory.createWXAPI(this, new String(HelperWrap.sacdb3())).isWXAppInstalled()) {
            CommonUtils.showToast(ApplicationEx.app, getResources().getString(R.string.weixin_notinstalled_hint));
        } else {
            doWeixinShare(isWxMoment);
        }
    }

    private void doWeixinShare(boolean isFriendCircle) {
        // The moments flag picks the timeline option. That option controls the tracking label, and
        // the flag is also passed on to the link call.
        final SharedOptions shareOptions = isFriendCircle ? SharedOptions.WEIXIN_TL : SharedOptions.WEIXIN;

        // Files share through shareFileLink and folders through shareFolderLink. The second
        // argument is true here and false in doYixinShare, and the rest of each call is the same.
        if (mfile.isFile) {
            getSharedProcess(shareOptions)
                    .shareFileLink(mfile.nfile, true, isFriendCircle, 0);
        } else {
            getSharedProcess(shareOptions)
                    .shareFolderLink(mfile.nfolder, true, isFriendCircle);
        }
    }

    final void shareYixin(boolean isYxMoment) {
        // Same session and install checks as shareWeixin, but against the Yixin SDK.
        if (SessionHolder.getInstance().getSession() == null) {
            gotoLogin();
            return;
        }

        if (!YXAPIFactory.createYXAPI(this, new String(HelperWrap.sa75b9())).isYXAppInstalled()) {
            CommonUtils.showToast(ApplicationEx.app, getResources().getString(R.string.yixin_notinstalled_hint));
        } else {
            doYixinShare(isYxMoment);
        }
    }

    private void doYixinShare(boolean isYxMoment) {
        // Same file/folder split as doWeixinShare, with the Yixin options and false as the second
        // argument.
        final SharedOptions options = isYxMoment ? SharedOptions.YIXIN_TL : SharedOptions.YIXIN;
        if (mfile.isFile) {
            getSharedProcess(options).shareFileLink(mfile.nfile, false, isYxMoment, 0);
        } else {
            getSharedProcess(options).shareFolderLink(mfile.nfolder, false, isYxMoment);
        }
    }

    // 上报分享结果统计后关闭页面
    void onShareResult(SharedOptions options, boolean success) {
        // Builds the ShareFile tracking event and then always finishes, whether or not the share
        // succeeded. For files, media types 1 to 4 are reported as they are and any other type is
        // reported as 0, so a type of 5 is logged as 0.
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", shareFileIdValue);
        if (mfile != null && mfile.isFile) {
            int mediaType = FileUtils2.getMediaType(mfile.nfile.name);
            if (mediaType != 1 && mediaType != 2 && mediaType != 3 && mediaType != 4) {
                params.put("mediaType", 0);
            } else {
                params.put("mediaType", mediaType);
            }
        }
        params.put("isCloudPhoto", isFromCloudPhoto);
        // Stays null for targets not listed below, such as EMAIL, NFC or HOME, and is logged that
        // way.
        String shareType = null;
        if (options == SharedOptions.PRIVATE) {
            shareType = "PrivateShare";
        } else if (options == SharedOptions.PUBLICS) {
            shareType = "PublicShare";
        } else if (options == SharedOptions.WEIXIN) {
            shareType = "WechatShare";
        } else if (options == SharedOptions.WEIXIN_TL) {
            shareType = "WechatTLShare";
        } else if (options == SharedOptions.YIXIN) {
            shareType = "YixinShare";
        } else if (options == SharedOptions.YIXIN_TL) {
            shareType = "YixinTLShare";
        } else if (options == SharedOptions.MICRO_BLOG) {
            shareType = "MicroBlogShare";
        } else if (options == SharedOptions.QQ_FRIEND) {
            shareType = "QQShare";
        }
        params.put("shareType", shareType);
        params.put("result", success ? 1 : 0);
        CommonUtils.trackEventWithParams("ShareFile", params);
        finish();
    }

    /**
     * Reads the intent extras before initView, because initView picks the second page from mfile.
     * ButterKnife.inject must run first so the injected views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.share_others_page);
        ButterKnife.inject(this);
    	//设置状态栏颜色
        CommonUtils.setStatusBarColor(this, this.getResources().getColor(R.color.half_black));
        // Null if the extra is missing, and the share methods later dereference it.
        mfile = (FolderOrFile) getIntent().getSerializableExtra("shareFile");
        shareFileIdValue = getIntent().getLongExtra("shareFileId", -1);
        shareFileName = getIntent().getStringExtra("shareFileName");
        isFromCloudPhoto = getIntent().getBooleanExtra("isFromCloudPhotoOrAlbum",false);
        isGroupShare = getIntent().getBooleanExtra("isGroupShare", false);
        String imageUriPath = getIntent().getStringExtra("mImageUrl");
        // An empty or missing mImageUrl leaves imageUri null.
        if (!TextUtils.isEmpty(imageUriPath)) {
            imageUri = Uri.parse(imageUriPath);
        }

        shareFile = mfile;
        shareFileId = shareFileIdValue;
        isCloudPhoto = isFromCloudPhoto;

        initView();

        // WeChat and Yixin results come back as in-process local broadcasts, not as activity
        // results.
        IntentFilter resultFilter = new IntentFilter();
        resultFilter.addAction("com.cn21.ecloud.ACTION_WX_RESULT");
        resultFilter.addAction("com.cn21.ecloud.ACTION_YX_RESULT");
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, resultFilter);
    }

    /**
     * Unregisters the receiver before super.onDestroy, matching the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back goes through close so the slide-out animation plays and a repeated press is ignored.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Request code 67 is the contacts permission. The permission is checked again here instead of
     * reading grantResults. When granted, contact sharing starts with login required and no
     * preselected contact, and the event is tracked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 67) {  //联系人授权回调
            if(!PermissionUtils.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
                Toast.makeText(this, "需要开通读取联系人权限", Toast.LENGTH_SHORT).show();
            } else {
                shareToContacts(true, null);
                CommonUtils.trackEvent("share_to_contact", null);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /** 内容返回  */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the QQ SDK first, before the checks below, so the Tencent instance
        // can handle its own request codes. Nothing is forwarded if QQ sharing was never opened.
        if (qqShareHelper != null)
            qqShareHelper.getTencent().onActivityResult(requestCode, resultCode, data);
        // Weibo binding result: "1" repeats the share through shareToWeibo and shows a success
        // toast, "0" shows a failure toast, and any other value does nothing.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {  //分享web文件到新浪微博
            if (data != null) {
                String bindResult = data.getExtras().getString("result");
                if ("1".equals(bindResult)) {
                    getSharedProcess(SharedOptions.MICRO_BLOG)
                            .shareToWeibo("SINA", getShareFileId(), true, true, null);
                    Toast.makeText(this, "微博绑定成功", Toast.LENGTH_SHORT).show();
                } else if ("0".equals(bindResult)) {
                    Toast.makeText(this, "微博绑定失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == requestCodePrivate && resultCode == Activity.RESULT_OK) {
            callActivityResultListner(SharedOptions.PRIVATE, data);
        } else if (requestCode == requestCodeNfc && resultCode == Activity.RESULT_OK) {
            callActivityResultListner(SharedOptions.NFC, data);
        } else if (requestCode == requestCodeQrcode && resultCode == Activity.RESULT_OK) {
            callActivityResultListner(SharedOptions.QR_CODE, data);
        } else if (requestCode == requestCodeGroupSpace && resultCode == Activity.RESULT_OK) {
            callActivityResultListner(SharedOptions.GROUP_SPACE, data);
        } else if (requestCode == REQUEST_CODE_FAMILY_SHARE && resultCode == Activity.RESULT_OK) {
            callActivityResultListner(SharedOptions.HOME, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns a child screen's "result" extra into a callback on a newly built helper for that
     * target. "1" calls onFinished(false), and any other value, including a missing one, calls
     * onError(null). A null intent does nothing.
     */
    private void callActivityResultListner(SharedOptions options, Intent data) {
        if (data == null) {
            return;
        }

        String result = data.getStringExtra("result");
        ShareHelper.ShareCallback callback = getSharedProcess(options).getCallback();
        if ("1".equals(result)) {
            callback.onFinished(false);
        } else {
            callback.onError(null);
        }
    }

    private void initView(){
        final LayoutInflater mInflater = getLayoutInflater();
        // Pages are inflated without a parent and attached later by
        // SharePagerAdapter.instantiateItem.
        View share_page1 = mInflater.inflate(R.layout.share_menu1,null);
        // Whether mfile is previewable decides between share_menu2 and share_menu3 for the second
        // page.
        View share_page2 = FileMenuUtils.isPreviewable(mfile) ? mInflater.inflate(R.layout.share_menu2,null) :
                mInflater.inflate(R.layout.share_menu3, null);

        List<View> views = new ArrayList<>();
        views.add(share_page1);
        views.add(share_page2);

        shareMenu.setAdapter(new SharePagerAdapter(views));
        shareMenu.setOnPageChangeListener(new SharePageChangeListener());

        // Marks the first dot because the pager opens on page 0. After that,
        // SharePageChangeListener keeps the dots in step.
        dots0.setSelected(true);
        blank.setOnClickListener(new ShareWindowCloseClickListener(this));
        cancel.setOnClickListener(new ShareWindowDismissClickListener(this));
        startEnterAnimation();
    }

    private long getShareFileId() {
        return shareFileIdValue;
    }

    /**生成私密链接**/
    final void shareToPrivate(){
        // false asks copyFileLink/copyFolderLink for a private link, and shareToPublic passes true
        // for a public one.
        if(mfile.isFile) {
            getSharedProcess(SharedOptions.PRIVATE)
                    .copyFileLink(mfile.nfile, false);
        } else {
            getSharedProcess(SharedOptions.PRIVATE)
                    .copyFolderLink(mfile.nfolder, false);
        }
    }

    final void shareToPublic() {
        if(mfile.isFile) {  //公开分享
            getSharedProcess(SharedOptions.PUBLICS)
                    .copyFileLink(mfile.nfile, true);
        }else {
            getSharedProcess(SharedOptions.PUBLICS)
                    .copyFolderLink(mfile.nfolder, true);
        }
    }

    final void shareToSinaWeibo(){
        // Uses the SINA platform with a binding check. A binding result that arrives under request
        // code 1001 in onActivityResult repeats the share through shareToWeibo.
        getSharedProcess(SharedOptions.MICRO_BLOG)
                .shareWithBlogCheck(getShareFileId(), true, true, null, "SINA");
    }

    final void shareToCloudPlay() {
        final Intent intent = new Intent(this, ActivitiesOrDlnaActivity.class);
        // Passes nfile as a Parcelable, or null for a folder. The image Uri is passed as a string,
        // or an empty string when there is none.
        intent.putExtra("shareFile", mfile.nfile == null ? (Parcelable) null : (Parcelable) mfile.nfile);
        intent.putExtra("imageUrl", imageUri == null ? "" : imageUri.toString());
        startActivity(intent);
        // Success is reported as soon as the screen is launched, without waiting for it to return.
        getSharedProcess(SharedOptions.CLOUD_PLAY).getCallback().onFinished(false);
    }

    /**发送邮箱**/
    final void shareByEmail(){
        if(mfile.isFile) {
            getSharedProcess(SharedOptions.EMAIL)
                    .shareFileByMail(mfile.nfile);
        } else {
            // shareFileByMail takes a File, so a folder is wrapped in a new File bean carrying
            // only its id, name and shareLink.
            File file = new File();
            file.id = mfile.nfolder.id; //根据用户传过来的文件构造一个对象。
            file.name = mfile.nfolder.name;
            file.shareLink = mfile.nfolder.shareLink;
            getSharedProcess(SharedOptions.EMAIL)
                    .shareFileByMail(file);

        }
    }

    final void shareToQq() {
        // Created on first use and then kept, so onActivityResult can forward results to its
        // Tencent instance.
        if(qqShareHelper == null){
            /*注册QQ分享API*/
            qqShareHelper = new QqShareHelper(this);
        }
        if(mfile.isFile) {
            getSharedProcess(SharedOptions.QQ_FRIEND)
                    .shareFile(qqShareHelper, mfile.nfile);
        } else {
            getSharedProcess(SharedOptions.QQ_FRIEND)
                    .shareFolder(qqShareHelper, mfile.nfolder);
        }
    }

    final void shareToNfc(){
        // The result comes back under requestCodeNfc and is routed as SharedOptions.NFC.
        final Intent intent = new Intent(this, NFCShareActivity.class);
        intent.putExtra("shareFileId", shareFileIdValue);
        startActivityForResult(intent, requestCodeNfc);
    }

    final void openShareQrcode(){
        // Passes both the id and the whole mfile. The result comes back under requestCodeQrcode
        // and is routed as QR_CODE.
        final Intent intent = new Intent(this,ShareFileQrcodeActivity.class);
        intent.putExtra("shareFileId", shareFileIdValue);
        intent.putExtra("file", mfile);
        startActivityForResult(intent, requestCodeQrcode);
    }

    final void close(){
    	// Makes close idempotent, so only the first call starts the exit animation.
    	if (!mIsClosing) {
    		mIsClosing = true;
    		startExitAnimation();
		}
    }

    final void showCopyLinkDialog(int shareLinkType) {
        confirmDialog = new ConfirmDialog(this);
        // Type 1 shows the public-link text, and any other value shows the encrypted-link text.
        // The same type is handed to the confirm listener.
        if (shareLinkType == 1) {
            confirmDialog.setContent(
                    null,
                    "公开链接",
                    "任何人可查看或下载");
        } else {
            confirmDialog.setContent(
                    null,
                    "加密链接",
                    "仅限拥有访问码者查看，更加隐私安全");
        }
        confirmDialog.setConfirmButton("复制链接", new ShareTypeChoiceClickListener(this, shareLinkType));
        confirmDialog.setCancelButton("取消", new DismissDialogClickListener(this));
        confirmDialog.show();
    }

    /**
     * Returns true only for CONTACT, MICRO_BLOG, PUBLICS and PRIVATE, found by a linear scan of
     * those four options.
     */
    final boolean isNonTargetOption(SharedOptions shareTarget) {
    	final SharedOptions options[] = {
    			SharedOptions.CONTACT, SharedOptions.MICRO_BLOG, 
    			SharedOptions.PUBLICS, SharedOptions.PRIVATE
    	};
    	for (int i = 0; i < options.length; i++) {
			if (options[i] == shareTarget) {
				return true;
			}
		}
    	return false;
    }

    /**
     * Builds a new helper on every call, so the helper used in callActivityResultListner is not
     * the one that started the share. Only the target in its callback carries over.
     */
    private ShareHelper getSharedProcess(SharedOptions shareTarget) {
        ShareHelper sharedProcess = new ShareHelper(this);
        sharedProcess.setShareType(shareTarget);
        sharedProcess.setCallback(new ShareResultCallback(this, shareTarget));
        currentSharedProcess = sharedProcess;
        return sharedProcess;
    }

    private void startEnterAnimation() {   //开始进入动画
        final View contentView = findViewById(R.id.share_other_menu);
        if (contentView != null) {
            // setAnimation starts the slide-in on the next draw, not immediately.
            contentView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_view_in));
        }
        final Animation animMasked = AnimationUtils.loadAnimation(this, R.anim.blank_llyt_in);
        // fillAfter keeps the mask at the end state of its fade.
        animMasked.setFillAfter(true);
        blank.setAnimation(animMasked);
    }

    private void startExitAnimation() {
        final View contentView = findViewById(R.id.share_other_menu);
        if (contentView != null) {
            contentView.clearAnimation();
            final Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_view_out);
            anim.setFillAfter(true);
            // The listener on the slide-out animation handles what happens after it ends. If the
            // menu view is missing, the activity finishes at once without animating.
            anim.setAnimationListener(new ShareWindowAnimationListener(this));
            contentView.setAnimation(anim);
        } else {
            finishWithoutAnimation();
        }

        // The background mask fades out in either case.
        final Animation animMasked = AnimationUtils.loadAnimation(this, R.anim.blank_llyt_out);
        animMasked.setFillAfter(true);
        blank.setAnimation(animMasked);
    }

    final void finishWithoutAnimation() {
        finish();
        // Zero resource ids after finish suppress the default window transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Full-screen guide dialog built from share_first_family. mContext and shareActivity both
     * refer to the outer activity.
     */
    class FamilyShareGuideDialog extends Dialog {
        private TextView introduceText;
        private Button continueButton;
        private ImageView backButton;
        Context mContext = ShareWindowActivity.this;
        final ShareWindowActivity shareActivity = ShareWindowActivity.this;

        public FamilyShareGuideDialog() {
            super(ShareWindowActivity.this, R.style.fullscreen_dialog);
            initDialogView();
        }

        private void initDialogView() {
            View view = LayoutInflater.from(mContext).inflate(R.layout.share_first_family, null);
            introduceText = (TextView) view.findViewById(R.id.family_introduce_tv);
            continueButton = (Button) view.findViewById(R.id.continue_share);
            backButton = (ImageView) view.findViewById(R.id.back_btn);
            backButton.setOnClickListener(new ShareDialogDismissListener(this));
            // Underlines the introduction text so it reads as a link, and antialiasing keeps the
            // underlined text smooth.
            introduceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            introduceText.getPaint().setAntiAlias(true);
            introduceText.setOnClickListener(new FamilyIntroduceClickListener(this));
            continueButton.setOnClickListener(new ShareCancelClickListener(this));
            // Injects after the manual lookups. The fields above are assigned by findViewById
            // regardless.
            ButterKnife.inject(this, view);
            setCancelable(true);
            setContentView(view);
        }

        @Override
        public void show() {
            // Shows only while the host activity is not finishing, since showing a dialog on a
            // finishing activity fails; the window is stretched to full screen width and a height
            // of MATCH_PARENT.
            if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
                ViewGroup.LayoutParams attributes = getWindow().getAttributes();
                attributes.width = mContext.getResources().getDisplayMetrics().widthPixels;
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
                super.show();
            }
        }
    }

    /**
     * Holds the two prebuilt page views and attaches click listeners to each target whenever a
     * page is instantiated.
     */
    class SharePagerAdapter extends PagerAdapter {
        final ShareWindowActivity activity = ShareWindowActivity.this;

        private List<View> pageViews = null;   //配置layout

        private final int firstPageIndex = 0;
        private final int secondPageIndex = 1;
        private LinearLayout.LayoutParams pageLayoutParams;

        public SharePagerAdapter(List<View> pageViews){
            this.pageViews = pageViews;
            pageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position){
            // Returns the stored view itself, which is why isViewFromObject can compare by
            // identity.
            View view = pageViews.get(position);
            if (position == firstPageIndex) { //第一页
                // New listener objects are bound each time the pager instantiates this page again.
                view.findViewById(R.id.share_type_private).setOnClickListener(new ShareToPrivateClickListener(this));
                view.findViewById(R.id.share_type_contact).setOnClickListener(new ShareToContactClickListener(this));
                view.findViewById(R.id.share_type_weixin).setOnClickListener(new ShareToWeixinClickListener(this));
                view.findViewById(R.id.share_type_yixin).setOnClickListener(new ShareVisibilityClickListener(this));
                view.findViewById(R.id.share_type_weixincircle).setOnClickListener(new ShareVisibilityClickListener2(this));
                view.findViewById(R.id.share_type_public).setOnClickListener(new ShareTypeClickListener(this));
                view.findViewById(R.id.share_type_qq).setOnClickListener(new ShareToYixinClickListener(this));
                view.findViewById(R.id.share_type_camera).setOnClickListener(new ShareQrCodeClickListener(this));
            } else if (position == secondPageIndex) {   //第二页
                view.findViewById(R.id.share_type_home).setOnClickListener(new ShareMoreClickListener(this));
                view.findViewById(R.id.share_type_mail).setOnClickListener(new ShareToFamilyClickListener(this));
                view.findViewById(R.id.share_type_cloudplay).setOnClickListener(new ShareToDlnaClickListener(this));
                view.findViewById(R.id.share_type_yixincircle).setOnClickListener(new ShareEnableClickListener(this));
                view.findViewById(R.id.share_type_nfc).setOnClickListener(new ShareOptionClickListener(this));
                view.findViewById(R.id.share_type_sina).setOnClickListener(new ShareOptionClickListener2(this));
            }
            // Added at full size with the MATCH_PARENT params built in the constructor.
            container.addView(view, pageLayoutParams);
            return view;
        }

        @Override
        public int getCount(){
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj){
            return (view == obj);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            // Removes the stored view for that position and does not discard it, so the same view
            // is reused if the page comes back.
            container.removeView(pageViews.get(position));
        }
    }

    /**
     * Only onPageSelected acts. It highlights the dot for the current page.
     */
    public class SharePageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int index) {
            // Only indices 0 and 1 switch the dots, and any other index is ignored.
            switch (index) {
                case 0:
                    dots0.setSelected(true);
                    dots1.setSelected(false);
                    break;
                case 1:
                    dots1.setSelected(true);
                    dots0.setSelected(false);
                    break;
            }
        }
    }

    /**
     * Family Guide
     */
    void showFamilyGuide(LinearLayout rootLayout, boolean show) {
        // Returns quietly if the layout has no guide board or tip. The board is hidden when show
        // is false or the configured guide is missing or invalid. Otherwise it shows the tips and
        // adds a layout listener, and each call that shows the board adds another one.
        FrameLayout guideBoard = (FrameLayout) findViewById(R.id.family_guide_board);
        TextView tipText = (TextView) findViewById(R.id.family_guide_tip);
        if (guideBoard == null || tipText == null) {
            return;
        }

        FamilyGuide familyGuide = MessageConfigHolder.getInstance().getFamilyGuide();
        if (!show || familyGuide == null || !familyGuide.isValid()) {
            guideBoard.setVisibility(View.GONE);
            return;
        }

        guideBoard.setVisibility(View.VISIBLE);
        tipText.setText(familyGuide.tips);
        guideBoard.addOnLayoutChangeListener(new ShareLayoutCenterListener(this, rootLayout, guideBoard));
    }

    /**
     * Passes the login requirement, an optional preselected contact and the share id to the
     * contact picker flow.
     */
    public void shareToContacts(boolean needLogin, ContactListWorker.ContactItem selectedContactItem) {
        getSharedProcess(SharedOptions.CONTACT).pickContactsToShare(needLogin, selectedContactItem, getShareFileId());
    }

    /**
     * Two-method listener that receives a ready share link or a cancellation.
     */
    public interface ShareCallback {
        public void onLinkReady(String shareLink);
        public void onCancel();
    }

}
