/*
 * Chains shake animations on a SignFragment's sign button: when a run ends it reloads
 * sign_btn_shake, sets the duration of the set's last animation, and attaches a fresh listener.
 * Each listener restarts the animation at most once.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

import java.util.List;

class SignAnimationListener extends SimpleAnimationListener {

    final SignFragment owner;
    private boolean animationPlayed = false;

    SignAnimationListener(SignFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animationPlayed){
            return;
        }

        // Stops the chain when tracing is on or once signCount equals 1; since each restart
        // increments it, a chain starting at signCount 0 restarts once and then stops.
        if (AppConfig.enableTrace || owner.signCount == 1){
            return;
        }

        owner.signCount++;
        animationPlayed = true;

        int aniCount = 0;
        Object tag = owner.signView.getTag();
        if (tag instanceof Integer) {
            aniCount = (Integer) tag;
            aniCount += 1;
            owner.signView.setTag(aniCount);
        }

        AnimationSet newAnimation = (AnimationSet)AnimationUtils.loadAnimation(owner.getActivity(), R.anim.sign_btn_shake);
        newAnimation.reset();

        // With the tag set to 0 by playShakeAnimation, the first restart gives aniCount 1, which
        // is odd, so the last animation runs 500 ms; an even count gives 1200 ms.
        final boolean shakeMode = (aniCount % 2) != 0;
        long duration = shakeMode ? 500 : 1200;
        List<Animation> aniList = newAnimation.getAnimations();
        aniList.get(aniList.size() - 1).setDuration(duration);

        newAnimation.setAnimationListener(new SignAnimationListener(owner));
        owner.signView.startAnimation(newAnimation);

    }
}
