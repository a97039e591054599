/*
 * When the content animation ends, removes the dialog's content view from its parent, clears that
 * reference and resets the dismissing flag.
 */
package com.cn21.ecloud.home.anim;

import android.view.animation.Animation;

import com.cn21.ecloud.ui.widget.SimpleAnimationListener;

class ContentRemoveListener extends SimpleAnimationListener {
    final InviteMemberDialog owner;

    ContentRemoveListener(InviteMemberDialog dialog) {
        this.owner = dialog;
    }

    @Override // com.cn21.ecloud.ui.widget.SimpleAnimationListener, android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // Runs only when both views are set; after the first end the content view is null, so a
        // repeat call does nothing and leaves dismissing unchanged.
        if (this.owner.mParentView != null && this.owner.mContentView != null) {
            this.owner.mParentView.removeView(this.owner.mContentView);
            this.owner.mContentView = null;
            this.owner.dismissing = false;
        }
    }
}
