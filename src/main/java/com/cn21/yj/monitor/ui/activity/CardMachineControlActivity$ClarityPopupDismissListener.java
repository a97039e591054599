/*
 * When the popup it listens to closes, puts the down-pointing triangle icon back on both the
 * normal and the full-screen clarity labels, to the right of their text.
 */
package com.cn21.yj.monitor.ui.activity;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.cn21.yj.R;

class CardMachineControlActivity$ClarityPopupDismissListener implements PopupWindow.OnDismissListener {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$ClarityPopupDismissListener(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        Drawable arrowDrawable = this.activity.context.getResources().getDrawable(R.drawable.yj_machine_control_triangle_down);
        // setCompoundDrawables needs the drawable's bounds already set, so they are taken from its
        // minimum size. The same Drawable instance is then shared by both labels.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        this.activity.clarityText.setCompoundDrawables(null, null, arrowDrawable, null);
        this.activity.fullScreenClarityText.setCompoundDrawables(null, null, arrowDrawable, null);
    }
}
