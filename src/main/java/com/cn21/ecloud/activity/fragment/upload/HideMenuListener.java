/*
 * Hide-animation listener registered by hideMenu. At the start it lets the fragment fade its extra
 * views through onMenuHiding. At the end it clears menuShown and posts "hideUploadMenu" under the
 * fragment's source tag, so the parent can remove the menu.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.animation.Animation;

import org.simple.eventbus.EventBus;

class HideMenuListener implements Animation.AnimationListener {

    final AbstractUploadFragment uploadFragment;

    HideMenuListener(AbstractUploadFragment uploadFragment) {
        this.uploadFragment = uploadFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        uploadFragment.onMenuHiding();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        uploadFragment.menuShown = false;

        // 发出关闭菜单的消息，以便Parent处理事务
        EventBus.getDefault().post(uploadFragment.uploadParam.sourceTag, "hideUploadMenu");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
