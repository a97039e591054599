/*
 * Final dismissal step: detaches the sheet's view from parentView, then tells the dismiss
 * listener. It reaches the ConfirmDialog2 through the animation listener's reference.
 */
package com.cn21.ecloud.ui.widget;

import android.view.ViewGroup;

class MenuDismissRunnable implements Runnable {
    final MenuAnimationListener this$0;

    MenuDismissRunnable(MenuAnimationListener this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        ((ViewGroup) this$0.this$0.parentView).removeView(this$0.this$0.menuView);

        if (this$0.this$0.dismissListener != null) {
            this$0.this$0.dismissListener.onDismiss();
        }
    }
}
