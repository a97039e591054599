package com.cn21.ecloud.ui.widget.uploadMenu;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * The chosen menu item grows and fades away.
 */
public class SelectedItemAnimation extends AnimationSet {

    public SelectedItemAnimation(long durationMs) {
        super(true);
        addAnimation(new ScaleAnimation(1f, 2f, 1f, 2f, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f));
        addAnimation(new AlphaAnimation(1f, 0f));
        setDuration(durationMs);
        setFillAfter(true);
    }
}
