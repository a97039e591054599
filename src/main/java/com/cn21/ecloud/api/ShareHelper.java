/*
 * Entry point for sharing files and folders from one activity, holding that activity and an
 * optional ShareCallback. Each public method either starts one of the package's async tasks (link
 * copy, mail share, contact share), builds and sends a WeChat or Yixin SDK request directly, or
 * delegates to QqShareHelper, ShareProcess or WeiboBindChecker. The tasks and listeners read the
 * activity and callback fields directly, so setCallback must come before a share for its result to
 * be reported. Started jobs are registered with activity.autoCancel.
 */
package com.cn21.ecloud.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ShareWindowActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.ShareLink;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.SharedOptions;
import com.cn21.ecloud.common.contactselect.ContactSelector;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;

public class ShareHelper {
    /**
     * Package-visible so the task and listener classes can show dialogs and toasts on it.
     */
    BaseActivity activity = null;
    /**
     * Null is allowed; the code here checks it before each call, and some paths fall back to a
     * toast or dialog when it is unset.
     */
    ShareCallback callback = null;
    private SharedOptions shareType = SharedOptions.NONE;

    public ShareHelper(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    /**
     * 根据异常对象，返回合适的错误信息
     */
    public static String errorMessage(Context context, Exception e) {
        // Starts from the generic message, then overrides it by server reason: 2 maps to
        // share_result_alreadyErrorMessage, and 59, 60 and 63 map to
        // share_result_infoSecurityErrorMessage. Other reasons and a null exception keep the
        // generic text.
        String message = CommonUtils.getErrorMessage(context, e);

        if (e != null) {
            if (e instanceof ECloudResponseException) {
                int reason = ((ECloudResponseException) e).getReason();
                // 分享过文件
                if (reason == 2) {
                    message = context.getString(R.string.share_result_alreadyErrorMessage);
                } else if (reason == 59
                        || reason == 60
                        || reason == 63) {
                    message = context.getString(R.string.share_result_infoSecurityErrorMessage);
                }
            }
        }
        return message;
    }

    private String getWxTransaction() {
        // The transaction id is read from the extras of the intent that launched this activity
        // rather than generated afresh.
        SendMessageToWX.Req req = new SendMessageToWX.Req(activity.getIntent().getExtras());
        return req.transaction;
    }

    final void sendByMail(String subject, String body) {
        try {
            // ACTION_SENDTO with a bare mailto: URI targets mail apps. If none can handle it,
            // startActivity throws, and the catch shows a toast asking the user to set up a mail
            // account and reports onError.
            Intent sendMailIntent = new Intent(Intent.ACTION_SENDTO);
            sendMailIntent.setData(Uri.parse("mailto:"));
            sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendMailIntent.putExtra(Intent.EXTRA_TEXT, body);
            activity.startActivity(sendMailIntent);

            // onFinished(false) fires as soon as the composer opens, not when the mail is sent.
            if (callback != null)
                callback.onFinished(false);
        } catch (Exception e) {
            CommonUtils.logException(e);

            CommonUtils.showToast(activity, "请先在电子邮件中设置邮箱账号");
            if (callback != null)
                callback.onError(e);
        }
    }

    private String getYxTransaction() {
        SendMessageToYX.Req req = new SendMessageToYX.Req(activity.getIntent().getExtras());
        return req.transaction;
    }

    /**
     * 检查微博绑定信息，如果没有，则先去绑定
     */
    public void shareWithBlogCheck(long fileId, boolean isSharecontent, boolean chooseNop, ShareWindowActivity.ShareCallback winCallback, String shareText) {
        WeiboBindChecker checker = new WeiboBindChecker();
        // The BlogBindCallback holds the share arguments until the check reports bound, not bound
        // or failed.
        checker.checkBinding(shareText, activity, true, new BlogBindCallback(this, shareText, fileId,
                isSharecontent, chooseNop, winCallback));
    }

    public void setCallback(ShareCallback shareCallback) {
        this.callback = shareCallback;
    }


    /**
     * 分享文件
     */
    public void shareFile(QqShareHelper helper, File fileInfo) {
        // Files pass 0 as the image argument, while folders pass R.drawable.icon.
        helper.share(activity, fileInfo, 0, callback);
    }

    /**
     * 分享文件夹
     */
    public void shareFolder(QqShareHelper helper, Folder folderInfo) {
        // The folder's id, name and cached link are copied into a temporary File so the file-based
        // share path can handle it.
        File file = new File();
        file.id = folderInfo.id;
        file.name = folderInfo.name;
        file.shareLink = folderInfo.shareLink;
        helper.share(activity, file, R.drawable.icon, callback);
    }

    /**
     * 为指定文件创建分享链接
     *
     * @param file 目标文件
     */
    public void shareFileLink(File file, boolean isImage, boolean isShared, int img) {
        AsyncJob<Object, Void, ShareLink> job = new CreateShareLinkLoader(this, activity, file, img, isShared, isImage);
        job.executeOnExecutor(activity.getSerialExecutor());
        activity.autoCancel(job);
    }

    public void copyFolderLink(Folder folderInfo, boolean isImage) {
        // Only the id is copied, so the link task never sees the folder's name or cached link.
        File file = new File();
        file.id = folderInfo.id;
        copyFileLink(file, isImage);
    }

    public void shareFolderLink(Folder folderInfo, boolean isImage, boolean isShared) {
        File file = new File();
        file.id = folderInfo.id;
        file.name = folderInfo.name;
        file.shareLink = folderInfo.shareLink;
        shareFileLink(file, isImage, isShared, R.drawable.icon);
    }

    /**
     * 分享到微信
     */
    public void shareToWeChat(IWXAPI wxApi, String shareTitle, String shareDesc, String url, Bitmap thumb, boolean isFriendMoments, boolean choseNop, String imageFile) {
        WXMediaMessage msg = new WXMediaMessage();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXImageObject img = null;
        // An image message is sent only when choseNop is set and a non-empty path is given;
        // otherwise a webpage message with a thumbnail is built.
        if (choseNop && imageFile != null && imageFile.length() > 0) {
            img = new WXImageObject();
            img.imagePath = imageFile;
        }
        if (img != null) {
            msg.mediaObject = img;
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            msg.mediaObject = webpage;

            // On the webpage path, thumb must be non-null. It is scaled to 150x150, passed through
            // createThumbnail and then recycled, so callers must not reuse it.
            Bitmap bmpThumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            Bitmap finalBitmap = BitmapUtils.createThumbnail(activity, 150, 150, bmpThumb);
            thumb.recycle();

            msg.thumbData = Util.bmpToByteArray(finalBitmap, true);
        }

        msg.title = shareTitle;
        msg.description = shareDesc;

        req.transaction = getWxTransaction();
        req.message = msg;
        req.scene = isFriendMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * 分享到易信
     */
    public void shareToYiXin(IYXAPI yxApi, String shareTitle, String shareDesc, String url, Bitmap thumb, boolean isFriendMoments, boolean choseNop, String imageFile) {
        YXMessage message = new YXMessage();
        SendMessageToYX.Req req = new SendMessageToYX.Req();

        // The image-or-webpage choice matches the WeChat path. Here, however, the 150x150
        // thumbnail is attached in both cases, so thumb must be non-null even for image shares and
        // is always recycled.
        if (choseNop && imageFile != null && imageFile.length() > 0) {
            YXImageMessageData messageData = new YXImageMessageData();
            messageData.imagePath = imageFile;
            message.messageData = messageData;
        } else {
            YXWebPageMessageData messageData = new YXWebPageMessageData();
            messageData.webPageUrl = url;
            message.messageData = messageData;
        }
        message.title = shareTitle;
        message.description = shareDesc;

        Bitmap bmpThumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        message.thumbData =  BitmapUtils.bmpToByteArray(bmpThumb, true);

        req.transaction = getYxTransaction();
        req.message = message;
        req.scene = isFriendMoments ? 1 : 0;
        yxApi.sendRequest(req);
    }

    /**
     * 允许指定文件分享给系统联系人
     */
    public void sendToUser(Long fileId, String shareId, String account, boolean isBtnAction) {
        AsyncJob<Object, Void, Boolean> job = new ContactShareTask(this, activity, isBtnAction);
        // The three values become args[0], args[1] and args[2] in
        // ContactShareTask.sendInBackground, so their order and types must stay fileId, shareId,
        // account.
        job.executeOnExecutor(activity.getSerialExecutor(), fileId, shareId, account);
        activity.autoCancel(job);
    }

    public void shareToWeibo(String shareText, long fileId, boolean choice, boolean chooseNop, ShareWindowActivity.ShareCallback tcallback) {
        ShareProcess weiboShareProcess = new ShareProcess(activity);
        // WeiboSendHandler turns the process result into callback calls or toasts.
        weiboShareProcess.share(choice, chooseNop, fileId, tcallback, new WeiboSendHandler(this), shareText);
    }

    public void pickContactsToShare(boolean oneToMulShare, ContactListWorker.ContactItem owner, Long shareId) {
        final ContactSelector.ContactSelectOptions mContactSelectOptions = new ContactSelector.ContactSelectOptions();
        mContactSelectOptions.context = activity;
        mContactSelectOptions.title = oneToMulShare ? "联系人分享" : "手机号分享";
        mContactSelectOptions.confirmText = "确定";
        mContactSelectOptions.confirmEnabled = true;
        mContactSelectOptions.contactMode = oneToMulShare;
        if (owner != null) {
            mContactSelectOptions.ownerId = owner.contact.getId();
        } else {
            mContactSelectOptions.ownerId = -1;
        }
        // Selection is capped at 30 contacts, and the chosen numbers come back through
        // ContactShareCallback, which shares them under shareId.
        mContactSelectOptions.maxCount = 30;
        ContactSelector.open(oneToMulShare, mContactSelectOptions, new ContactShareCallback(this, shareId));
    }

    public void setShareType(SharedOptions t) {
        this.shareType = t;
    }

    /**
     * 创建文件分享链接，并且拷贝链接到剪贴板
     *
     * @param file      目标文件
     * @param plainLink 是否创建明文链接
     */
    public void copyFileLink(File file, boolean plainLink) {
        AsyncJob<Object, Void, ShareLink> job = new CreateShareLinkTask(this, activity, file, plainLink);
        // This job uses the activity's JIT executor, while the other tasks here use the serial
        // one.
        job.executeOnExecutor(activity.getJITExcutor());
        activity.autoCancel(job);
    }

    public SharedOptions getShareType() {
        return shareType;
    }

    /**
     * 分享文件邮件给其他人
     *
     * @param targetFile 目标分享文件
     */
    public void shareFileByMail(File targetFile) {
        // ShareFileTask resolves the link first and then calls sendByMail, which produces the
        // callback result.
        AsyncJob<Object, Void, ShareLink> job = new ShareFileTask(this, activity, targetFile);
        job.executeOnExecutor(activity.getSerialExecutor());
        activity.autoCancel(job);
    }

    /* 外部接口 */

    /**
     * 分享结果处理接口
     */
    public interface ShareCallback {
        /**
         * 分享成功
         */
        void onFinished(boolean isFinish);

        /**
         * 分享失败
         *
         * @param e 错误异常
         */
        void onError(Exception e);
    }

    public ShareCallback getCallback() {
        return callback;
    }
}
