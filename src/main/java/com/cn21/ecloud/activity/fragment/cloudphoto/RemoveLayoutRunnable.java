package com.cn21.ecloud.activity.fragment.cloudphoto;

import com.cn21.base.util.common.Logger2;

/**
 * Removes the animation layout from the window manager only while the fragment's animatingFlyIn
 * flag is false, then sets the flag to true so a second run skips the removal. Any exception is
 * logged and swallowed.
 */
class RemoveLayoutRunnable implements Runnable {
    final RemoveLayoutAnimationListener owner;

    RemoveLayoutRunnable(RemoveLayoutAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (!this.owner.fragment.animatingFlyIn) {
                owner.windowManager.removeView(owner.layout);
                owner.fragment.animatingFlyIn = true;
            }
        } catch (Exception e) {
            Logger2.i("FamilyPictureFragment", "移除下载动画出错");
            e.printStackTrace();
        }
    }
}
