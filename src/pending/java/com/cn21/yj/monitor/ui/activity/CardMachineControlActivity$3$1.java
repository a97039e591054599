/*
 * Retry click after a list error. It hides the empty view, shows the loading view, then starts the
 * reload 50 ms later through the activity's handler.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

class CardMachineControlActivity$3$1 implements View.OnClickListener {
    final CardMachineControlActivity$3 outer;

    CardMachineControlActivity$3$1(CardMachineControlActivity$3 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        this.outer.activity.cloudVideoEmptyView.setVisibility(8);
        this.outer.activity.cloudVideoLoadingView.setVisibility(0);
        this.outer.activity.handler.postDelayed(new CardMachineControlActivity$3$1$1(this), 50);
    }
}
