package com.cn21.ecloud.ui.widget.uploadMenu;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.List;

/**
 * Moves the items of the upload menu in (up from below, one after another) or out (down again).
 * The listener set for the direction gets the start and end of the whole move.
 */
public class UploadMenuAnimator {

    private static final long DURATION = 250;
    private static final long STEP = 40;

    private static Animation.AnimationListener showListener;
    private static Animation.AnimationListener hideListener;

    public static void setShowListener(Animation.AnimationListener listener) {
        showListener = listener;
    }

    public static void setHideListener(Animation.AnimationListener listener) {
        hideListener = listener;
    }

    public static void animateMenu(List<View> menuItems, UploadMenuTypes.UploadMenuDirection direction) {
        boolean in = direction == UploadMenuTypes.UploadMenuDirection.IN;
        int count = menuItems.size();
        for (int i = 0; i < count; i++) {
            View item = menuItems.get(i);
            item.clearAnimation();
            item.setVisibility(View.VISIBLE);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, in ? 2f : 0f, Animation.RELATIVE_TO_SELF, in ? 0f : 2f));
            set.addAnimation(new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f));
            set.setDuration(DURATION);
            set.setStartOffset((in ? i : count - 1 - i) * STEP);
            set.setFillAfter(!in);
            // The item that moves last reports the whole move.
            if (i == (in ? count - 1 : 0)) {
                set.setAnimationListener(in ? showListener : hideListener);
            }
            item.startAnimation(set);
        }
    }
}
