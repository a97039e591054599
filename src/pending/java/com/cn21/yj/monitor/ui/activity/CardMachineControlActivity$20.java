/*
 * Turns cloud package check results into the empty state of the video list. Each case first shows
 * a message through cloudListener. It may then reveal emptyViewButton with its own image and a
 * click handler that leads to a package screen.
 */
package com.cn21.yj.monitor.ui.activity;

import com.cn21.yj.R;
import com.cn21.yj.cloud.service.CloudPackageChecker;

class CardMachineControlActivity$20 implements CloudPackageChecker.PackageCallback {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$20(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoCloudPackage(boolean whetherCustomer) {
        this.activity.cloudListener.onVideoListEmpty(this.activity.getString(R.string.yj_text_no_cloud_package));
        this.activity.emptyViewButton.setImageResource(R.drawable.yj_machine_control_video_go_use_package);
        this.activity.emptyViewButton.setOnClickListener(new CardMachineControlActivity$20$1(this));
        // 0 is View.VISIBLE. In this case the button is shown for every caller, whatever
        // whetherCustomer is.
        this.activity.emptyViewButton.setVisibility(0);
    }

    @Override
    public void onNoAvailablePackage(boolean whetherCustomer) {
        this.activity.cloudListener.onVideoListEmpty(this.activity.getString(R.string.yj_text_no_avaliable_cloud_package));
        // When whetherCustomer is false, only the message is set and the button settings are not
        // touched here.
        if (whetherCustomer) {
            this.activity.emptyViewButton.setImageResource(R.drawable.yj_machine_control_video_go_buy_package);
            this.activity.emptyViewButton.setOnClickListener(new CardMachineControlActivity$20$2(this));
            this.activity.emptyViewButton.setVisibility(0);
        }
    }
}
