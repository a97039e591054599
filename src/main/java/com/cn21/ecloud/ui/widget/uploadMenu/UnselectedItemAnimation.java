package com.cn21.ecloud.ui.widget.uploadMenu;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * The menu items not chosen shrink and fade away.
 */
public class UnselectedItemAnimation extends AnimationSet {

    public UnselectedItemAnimation(long durationMs) {
        super(true);
        addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f));
        addAnimation(new AlphaAnimation(1f, 0f));
        setDuration(durationMs);
        setFillAfter(true);
    }
}
