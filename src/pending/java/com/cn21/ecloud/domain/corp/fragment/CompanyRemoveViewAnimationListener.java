/*
 * When an animation ends, removes the given RelativeLayout from its FrameLayout parent through
 * CompanyRemoveViewRunnable.
 */
package com.cn21.ecloud.domain.corp.fragment;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class CompanyRemoveViewAnimationListener extends SimpleAnimationListener {
    final FrameLayout parent;
    final RelativeLayout view;

    CompanyRemoveViewAnimationListener(CorpCompanyFileFragment pthis, FrameLayout parent, RelativeLayout view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posts the removal to a Handler on the current thread, so the parent changes only after
        // this callback has returned.
        new Handler().post(new CompanyRemoveViewRunnable(this));
    }
}
