/*
 * Handles clicks in the invite share menu through its base class's onNoMultiClick. The mask and
 * cancel only close the menu. Each share button shares first, records a tracking event and then
 * closes. Every close is skipped once the dialog is already dismissing, so repeated taps do not
 * restart the exit animation.
 */
package com.cn21.ecloud.home.anim;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ShareDialogClickListener extends DebouncedClickListener {
    final InviteMemberDialog dialog;

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.blank_llyt: // 透明区域
            case R.id.tv_cancel: // 取消
                if(!dialog.isDismissing()) dialog.dismiss();
                break;
            case R.id.recommend_share_to_weixin:
                dialog.share(false);
                CommonUtils.trackEvent("manager_click_recommend_wx", null);
                if(!dialog.isDismissing()) dialog.dismiss();
                break;
            case R.id.recommend_share_to_weixin_tl:
                dialog.share(true);
                CommonUtils.trackEvent("manager_click_recommend_friendscircle", null);
                if(!dialog.isDismissing()) dialog.dismiss();
                break;
            default:
                break;
        }
    }

    ShareDialogClickListener(InviteMemberDialog dialog) {
        this.dialog = dialog;
    }
}
