/*
 * Builds share content for inviting people to the family cloud and sends it through
 * WeixinShareHelper as a web page. The constructor builds one ShareContent, whose text
 * inviteFriend can overwrite. share reuses that object and rebuilds only a missing or recycled
 * thumbnail. dismiss animates the mask and menu out and sets a ContentRemoveListener on the menu
 * animation.
 */
package com.cn21.ecloud.home.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.WeixinShareHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.CommonUtils;
import com.tencent.mm.sdk.platformtools.Util;

public class InviteMemberDialog {

    /**
     * Set by dismiss and never reset here. ShareDialogClickListener checks it so a second tap does
     * not restart the exit animations.
     */
    boolean dismissing = false;
    private View.OnClickListener mOnClickListener = new ShareDialogClickListener(this);
    ViewGroup mParentView;
    View mContentView;
    private BaseActivity mContext;

    class ShareContent {
        public Bitmap thumbnail;
        public String content;
        public String shareUrl;
        ShareContent() {}
        public String title;
    }

    private ShareContent shareContent;
    public InviteMemberDialog(Context context) {
        // The context is cast to BaseActivity, so any other Context type throws
        // ClassCastException.
        mContext = (BaseActivity) context;
        shareContent = buildShareContent();
    }

    /**
     * ShareDialogClickListener passes true only from its timeline button and false from the chat
     * button; inviteFriend passes false.
     */
    final void share(boolean isFirends) {
        WeixinShareHelper helper = new WeixinShareHelper();
        if (!helper.isWXAppInstalled()) {
            CommonUtils.showToast(mContext, "未安装微信");
        } else {
            // A missing or recycled thumbnail is rebuilt first. Only the thumbnail is replaced, so
            // title and content set by inviteFriend are kept.
            if (shareContent.thumbnail == null || shareContent.thumbnail.isRecycled()) {
                shareContent.thumbnail = buildShareContent().thumbnail;
            }
            byte[] bytes = Util.bmpToByteArray(shareContent.thumbnail, true);
            helper.shareWebPage(mContext, shareContent.shareUrl, bytes, shareContent.title, shareContent.content, isFirends);
        }
    }

    /**
     * Decodes the app icon and copies it into a mutable ARGB_8888 bitmap, because setPixel needs a
     * mutable bitmap. Each pixel with alpha 64 or less is painted opaque white: a pixel with alpha
     * 30 becomes white, while one with alpha 200 is kept.
     */
    private ShareContent buildShareContent() {
        ShareContent c = new ShareContent();
        c.title = "我正在使用“家庭云”，推荐给你";
        c.content = "分享校园生活，记录宝宝成长，共享工作点滴，我们全家都在用家庭云。";
        c.shareUrl = mContext.getResources().getString(R.string.more_share_to_frend_url);
        Bitmap btp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
        // A failed decode leaves the thumbnail null.
        if (btp != null) {
            btp = btp.copy(Bitmap.Config.ARGB_8888, true);
            int w = btp.getWidth();
            int h = btp.getHeight();
            for (int j = 0; j < w; j++) {
                for (int k = 0; k < h; k++) {
                    if (Color.alpha(btp.getPixel(j, k)) <= 64) {
                        btp.setPixel(j, k, Color.WHITE);
                    }
                }
            }
        }
        c.thumbnail = btp;
        return c;
    }

    public void inviteFriend(String inviter) {
        // Overwrites the shared content object, so this text stays for later shares.
        shareContent.title = "来自亲友的召唤：快加入我的家庭吧";
        shareContent.content = "您已受邀加入" + inviter + "的家庭云，立即打开家庭云和我们一起分享美好时光吧！";
        share(false);
    }

    public void dismiss() {
        // Does nothing when the views were never attached.
        if (mContentView == null || mParentView == null) return;
        dismissing = true;
        //遮罩层动画
        View blankView = mContentView.findViewById(R.id.blank_llyt);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.blank_llyt_out);
        animation.setFillAfter(true);
        blankView.clearAnimation();
        blankView.startAnimation(animation);
        //菜单动画
        View menuView = mContentView.findViewById(R.id.menu_rlyt);
        Animation menuAnimation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_view_out);
        menuAnimation.setFillAfter(true);
        menuAnimation.setAnimationListener(new ContentRemoveListener(this));
        menuView.clearAnimation();
        menuView.startAnimation(menuAnimation);
    }

    public boolean isDismissing() {
        return dismissing;
    }
}
