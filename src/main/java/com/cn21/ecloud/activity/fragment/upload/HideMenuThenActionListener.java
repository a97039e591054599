/*
 * Finishes a menu-item click. When the clicked item's animation ends, it marks the menu closed and
 * posts "hideUploadMenu" for the parent, and only then runs onMenuAction for that item.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.View;
import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

import org.simple.eventbus.EventBus;

class HideMenuThenActionListener extends SimpleAnimationListener {

    final AbstractUploadFragment uploadFragment;

    final View view;

    HideMenuThenActionListener(AbstractUploadFragment uploadFragment, View view) {
        this.uploadFragment = uploadFragment;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        uploadFragment.menuShown = false;

        // 发出关闭菜单的消息，以便Parent处理事务
        EventBus.getDefault().post(uploadFragment.uploadParam.sourceTag, "hideUploadMenu");

        uploadFragment.onMenuAction(view);
    }
}
