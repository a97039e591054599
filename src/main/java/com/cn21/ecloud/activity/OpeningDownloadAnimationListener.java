/*
 * Watches the more menu's animation and, when it ends, posts removal of the menu view instead of
 * removing it inside the callback.
 */
package com.cn21.ecloud.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class OpeningDownloadAnimationListener extends SimpleAnimationListener {

    final OpeningDownloadActivity activity;
    final View view;

    OpeningDownloadAnimationListener(OpeningDownloadActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers removal until the callback returns; the posted task reads view and
        // activity back from this listener.
        new Handler().post(new OpeningDownloadRemoveViewTask(this));
    }
}
