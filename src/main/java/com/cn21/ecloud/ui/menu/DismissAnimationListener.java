/*
 * Ends a menu dismissal by hiding the shared container once the content's slide-out animation
 * finishes.
 */
package com.cn21.ecloud.ui.menu;

import android.view.View;
import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class DismissAnimationListener extends SimpleAnimationListener {
    final RightMenuLayout menuLayout;

    DismissAnimationListener(RightMenuLayout rightMenuLayout) {
        menuLayout = rightMenuLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding is deferred to the animation's end because hiding sooner would cut off the exit
        // animation.
        menuLayout.container.setVisibility(View.GONE);
    }
}
