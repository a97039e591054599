/*
 * Drives the speed-up banner above the transfer list from the QoS manager's current type.
 * refreshHeader sets the banner's colour, button and text for the guide-to-VIP, trial and
 * VIP-active types. onSpeedChanged feeds each new transfer speed into the speed label and tracks
 * the peak speed during a running trial. A debounced listener handles the button; it reads
 * mActivity and accountInfo from here and calls openVipPage. Both public methods query the QoS
 * type again on each call.
 */
package com.cn21.ecloud.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.cloudqos.CloudQosManager;
import com.cn21.ecloud.service.cloudqos.QosType;
import com.cn21.ecloud.service.cloudqos.worker.QosInfo2;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class SpeedUpHeader {
    /**
     * Speed bounds for the gain estimate, in the units onSpeedChanged receives: 524288 is 512 ×
     * 1024, 393216 is 384 × 1024 and the deduction 131072 is 128 × 1024.
     */
    private static long HIGH_SPEED_THRESHOLD = 524288;
    private static long LOW_SPEED_THRESHOLD = 393216;
    private static long SPEED_DEDUCTION = 131072;
    /**
     * These two fields are package-private so that the click listener can read the activity and
     * the account's space type.
     */
    Activity mActivity;
    PlatformSpaceToken accountInfo;
    private DebouncedClickListener clickListener;
    private RelativeLayout headerLayout;
    /**
     * Peak speed reported while a trial runs (state 3). It starts at 0, only onSpeedChanged raises
     * it, and refreshHeader reads it after the trial ends.
     */
    private long maxSpeed;
    private ImageView speedUpIcon;
    private TextView speedUpText;
    private TextView speedValueText;
    private TextView transferButton;

    public SpeedUpHeader(View rootView, Activity activity, PlatformSpaceToken accountInfo) {
        this.maxSpeed = 0;
        // The listener must exist before init runs, because init attaches it to the transfer
        // button.
        this.clickListener = new SpeedUpClickListener(this);
        this.mActivity = activity;
        this.accountInfo = accountInfo;
        init(rootView);
    }

    final void openVipPage() {
        // The page opens only when an activity is present, but both analytics records are written
        // either way.
        if (this.mActivity != null) {
            CommonUtils.openVipPage(this.mActivity);
        }
        CommonUtils.trackEvent("click_open_vip_transferlist", null);
        Map<String, Object> argMap = new HashMap();
        argMap.put("fromType", "Transferlist");
        CommonUtils.recordUserAction("openVIP", argMap);
    }

    private void setSpeedUpState(boolean isSpeedUp) {
        // true styles the label green with the VIP speed-up icon (used in a running trial); false
        // styles it amber with the low-speed icon (used for an active VIP).
        if (isSpeedUp) {
            this.speedValueText.setTextColor(Color.parseColor("#05A93B"));
            this.speedValueText.setCompoundDrawablesWithIntrinsicBounds(ApplicationEx.app.getResources().getDrawable(R.drawable.vip_speed_up_icon), null, null, null);
            return;
        }
        this.speedValueText.setTextColor(Color.parseColor("#BB8214"));
        this.speedValueText.setCompoundDrawablesWithIntrinsicBounds(ApplicationEx.app.getResources().getDrawable(R.drawable.speed_up_low_icon), null, null, null);
    }

    // Shows the estimated speed gain derived from the current speed; hidden below the low threshold.
    private void updateSpeedValue(long speed) {
        // For example, 450000 lies between the bounds, so 450000 × 1.35 = 607500, minus 131072,
        // shows +476428. 600000 is at or above the high bound and gives 600000 − 131072 = 468928.
        // Exactly 393216 hides the label.
        if (speed > LOW_SPEED_THRESHOLD) {
            if (speed < HIGH_SPEED_THRESHOLD) {
                speed = ((long) (((double) speed) * 1.35d)) - SPEED_DEDUCTION;
            } else {
                speed -= SPEED_DEDUCTION;
            }
            // If the result is negative, the label's text and visibility are left as they were.
            if (speed >= 0) {
                this.speedValueText.setText("+" + CommonUtils.formatFileSize(speed, new DecimalFormat("###.##")) + "/s");
                this.speedValueText.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        this.speedValueText.setVisibility(View.GONE);
    }

    private void init(View rootView) {
        this.headerLayout = (RelativeLayout) rootView.findViewById(R.id.speed_up_header);
        this.speedUpIcon = (ImageView) rootView.findViewById(R.id.speed_up_icon);
        this.speedUpText = (TextView) rootView.findViewById(R.id.speed_up_text);
        this.speedValueText = (TextView) rootView.findViewById(R.id.speed_value_tv);
        this.transferButton = (TextView) rootView.findViewById(R.id.transfer_header_btn);
        // Only the transfer button gets a click listener; the icon and texts are display-only.
        this.transferButton.setOnClickListener(this.clickListener);
    }

    public void refreshHeader() {
        QosType qosType = CloudQosManager.getInstance().refreshQosType();
        QosInfo2 qosInfo;
        switch (qosType) {
            case QOS_GUIDE_TO_VIP:
                // In these calls, 0 is View.VISIBLE and 8 is View.GONE.
                this.headerLayout.setVisibility(0);
                this.headerLayout.setBackgroundColor(ApplicationEx.app.getResources().getColor(R.color.transfer_speed_header_golden));
                this.speedUpIcon.setImageResource(R.drawable.user_privilege_icon);
                this.transferButton.setVisibility(0);
                this.transferButton.setBackgroundDrawable(ApplicationEx.app.getResources().getDrawable(R.drawable.transfer_btn_bg_golden));
                this.transferButton.setText("特价抢购");
                this.speedUpText.setText(ApplicationEx.app.getResources().getString(R.string.transfer_open_vip_tips));
                return;
            case QOS_TRIAL_VIP:
                this.headerLayout.setVisibility(0);
                this.headerLayout.setBackgroundColor(ApplicationEx.app.getResources().getColor(R.color.transfer_speed_header_golden));
                this.speedUpIcon.setImageResource(R.drawable.user_privilege_icon);
                this.transferButton.setVisibility(0);
                qosInfo = CloudQosManager.getInstance().getQosInfo(QosType.QOS_TRIAL_VIP);
                // With no trial info, the banner stays visible but the button keeps its earlier
                // text and background.
                if (qosInfo != null) {
                    int qosState = qosInfo.getTrialState();
                    // Trial states: 1 shows a green try button, 2 hides the button, 3 shows a
                    // countdown and 4 reports the trial as ended. Any other value leaves the text
                    // unchanged.
                    if (qosState == 1) {
                        this.transferButton.setBackgroundDrawable(ApplicationEx.app.getResources().getDrawable(R.drawable.transfer_btn_bg_green));
                        this.transferButton.setText("点我试用");
                        this.speedUpText.setText("传输速度最高可提升5倍 ");
                        return;
                    } else if (qosState == 2) {
                        this.transferButton.setVisibility(8);
                        this.speedUpText.setText("传输速度最高可提升5倍 ");
                        return;
                    } else if (qosState == 3) {
                        this.transferButton.setBackgroundDrawable(ApplicationEx.app.getResources().getDrawable(R.drawable.transfer_btn_bg_golden));
                        this.transferButton.setText("开通会员");
                        // For example, 125 remaining seconds becomes 2 minutes 5 seconds, while 45
                        // is shown in seconds only.
                        String tip = qosInfo.getRemainingSeconds() >= 60 ? "提速体验中，剩余" + (qosInfo.getRemainingSeconds() / 60) + "分" + (qosInfo.getRemainingSeconds() % 60) + "秒" : "提速体验中，剩余" + qosInfo.getRemainingSeconds() + "秒";
                        SpannableStringBuilder style = new SpannableStringBuilder(tip);
                        // Index 8 is the length of the fixed prefix, so only the remaining-time
                        // part is coloured. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#3B8FE5")), 8, tip.length(), 33);
                        this.speedUpText.setText(style);
                        return;
                    } else if (qosState == 4) {
                        this.transferButton.setBackgroundDrawable(ApplicationEx.app.getResources().getDrawable(R.drawable.transfer_btn_bg_golden));
                        this.transferButton.setText("开通会员");
                        // The speed-up percentage shows only if the peak trial speed was above
                        // 131072; otherwise only the trial-ended text is shown.
                        if (this.maxSpeed > 131072) {
                            this.speedUpText.setText("试用结束，速度提升" + qosInfo.getSpeedUpPercent() + "%");
                            return;
                        } else {
                            this.speedUpText.setText("试用结束");
                            return;
                        }
                    } else {
                        return;
                    }
                }
                return;
            case QOS_VIP_EFFTCT:
                this.headerLayout.setVisibility(0);
                this.headerLayout.setBackgroundColor(ApplicationEx.app.getResources().getColor(R.color.transfer_speed_header_golden));
                this.speedUpIcon.setImageResource(R.drawable.user_privilege_icon);
                this.transferButton.setVisibility(8);
                this.speedUpText.setText("尊贵的超级会员，为您加速中");
                return;
            // Other types leave the banner untouched, so it keeps its earlier visibility and text.
            default:
                return;
        }
    }

    public void onSpeedChanged(long speed) {
        QosType qosType = CloudQosManager.getInstance().refreshQosType();
        QosInfo2 qosInfo;
        switch (qosType) {
            case QOS_TRIAL_VIP:
                qosInfo = CloudQosManager.getInstance().getQosInfo(QosType.QOS_TRIAL_VIP);
                // Only a running trial (state 3) updates the label; speed reports in other trial
                // states are ignored.
                if (qosInfo != null && qosInfo.getTrialState() == 3) {
                    // The label is computed before maxSpeed is raised. The peak is kept for the
                    // trial-ended message in refreshHeader.
                    updateSpeedValue(speed);
                    if (speed > this.maxSpeed) {
                        this.maxSpeed = speed;
                    }
                    setSpeedUpState(true);
                    return;
                }
                return;
            case QOS_VIP_EFFTCT:
                updateSpeedValue(speed);
                setSpeedUpState(false);
                return;
            default:
                return;
        }
    }
}
