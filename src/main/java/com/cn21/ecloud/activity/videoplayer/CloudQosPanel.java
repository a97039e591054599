/*
 * Drives the video player's acceleration header from CloudQosManager state. refreshQosView reads
 * the current QosType and sets the icon, label, panel width and progress bar, handing the trial
 * case to updateTrialStatus. onCreate registers for the "qos_status_changed" event and onDestroy
 * must unregister it. While registered, each event in landscape refreshes the view and may raise
 * the trial-end dialog, gated by the trialActive flag that a refresh sets. The package-level
 * listeners reach back into activity and speedDialog.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.service.cloudqos.CloudQosManager;
import com.cn21.ecloud.service.cloudqos.QosType;
import com.cn21.ecloud.service.cloudqos.worker.QosInfo2;
import com.cn21.ecloud.utils.CommonUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 云网智能加速面板
 */
public class CloudQosPanel {

    private View headerView;
    private View progressPanel;
    private TextView infoText;
    private TextView buyButton;
    Activity activity;

    private ImageView speedIcon;
    private ProgressBar progressBar;

    /**
     * Set only when a refresh finds the trial in state 3, and nothing here clears it;
     * promptTrialEnd does nothing until it is set.
     */
    private boolean trialActive = false;

    /**
     * Created lazily by showSpeedDialog; the continue and dismiss listeners call dismiss on it but
     * leave the field set.
     */
    SpeedTipDialog speedDialog;

    public CloudQosPanel(View rootView, Activity activity) {
        this.activity = activity;
        this.headerView = rootView.findViewById(R.id.cloud_video_qos_header);
        this.progressPanel = rootView.findViewById(R.id.speeding_progress_panel);
        this.speedIcon = (ImageView) rootView.findViewById(R.id.speeding_up_icon);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.speeding_progress);
        this.infoText = (TextView) rootView.findViewById(R.id.speeding_info);
        this.buyButton = (TextView) rootView.findViewById(R.id.speeding_up_buy);
        // mOnClickListener is a field initializer, so it has already run before this constructor
        // body and is non-null here.
        this.progressPanel.setOnClickListener(mOnClickListener);
        this.buyButton.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new VipPurchaseListener(this);

    private void updateTrialStatus(QosType qosType) {
        // A null info leaves the view exactly as refreshQosView set it; only state 3 counts as an
        // active trial.
        QosInfo2 qosInfo = CloudQosManager.getInstance().getQosInfo(qosType);
        if (qosInfo != null) {

            int leftDays = qosInfo.getState();

            if (leftDays == 3) {
                // 试用中显示购买按钮和进度条
                buyButton.setVisibility(View.VISIBLE);

                trialActive = true;

                long total = qosInfo.getTotal();
                // Used over total as a percentage with integer division; e.g. used 30 of total 120
                // gives 25, and a total of 0 or less keeps 100.
                long usedPercent = 100;     // 默认显示100%
                if (total > 0) {
                    usedPercent = qosInfo.getUsed() * 100 / total;
                }

                // 进度异常时显示100%
                if (usedPercent < 0 || usedPercent > 100) {
                    // Catches negative use or use beyond the total, e.g. used 150 of 120 gives
                    // 125, which is reset to 100.
                    usedPercent = 100;
                }

                progressBar.setProgress((int) usedPercent);

            } else {
                // 其他状态，不显示
                headerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示不同提速状态的对话框
     */
    private void showSpeedDialog(final QosType qosType, int state, int remainTime) {
        // At most one dialog is built: once speedDialog exists, later calls with another state or
        // text do nothing.
        if (speedDialog == null) {
            speedDialog = new SpeedTipDialog(activity);
            speedDialog.setSpeedState(state);
            // Must follow setSpeedState, which blanks both tip texts; the end text becomes
            // remainTime followed by a percent sign, e.g. 20 shows "20%".
            speedDialog.setTipText("", remainTime + "%", "继续提速");

            speedDialog.setActionListener("继续提速", new ContinueTrialListener(this, qosType));

            speedDialog.setCancelListener(new DismissClickListener(this));
            speedDialog.setOnCancelListener(new DismissCancelListener(this));

            speedDialog.show();
        }
    }

    private void promptTrialEnd() {
        // Returns when the activity is gone or finishing, or when no refresh has yet seen an
        // active trial.
        if (activity == null || activity.isFinishing() || !trialActive) {
            return;
        }

        // Re-reads the type rather than trusting the last refresh, and prompts only once the trial
        // info has moved to state 4.
        QosType qosType = CloudQosManager.getInstance().refreshQosType();
        if (qosType == QosType.QOS_TRIAL_VIP) {
            QosInfo2 qosInfo = CloudQosManager.getInstance().getQosInfo(qosType);
            if (qosInfo != null && qosInfo.getState() == 4) {
                showSpeedDialog(qosType, 4, (int) qosInfo.getRemainingText());
            }
        }
    }

    /**
     * 设置进度条背景样式
     *
     * @param style 1 超级会员
     */
    private void setProgressStyle(int style) {
        if (activity == null) {
            return;
        }

        // Only style 1 swaps the drawable; every call ends at progress 100, which
        // updateTrialStatus may then overwrite for a trial.
        if (style == 1) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.progress_speed_video_vip);
            progressBar.setProgressDrawable(drawable);
        }

        progressBar.setProgress(100);
    }


    public void setHeaderVisibility(int visibility) {
        headerView.setVisibility(visibility);
        int orientation = CommonUtils.getScreenOrientation(activity);

        // Refreshes only when showing in landscape; hiding, or showing in portrait, just changes
        // visibility.
        if (visibility == View.VISIBLE && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            refreshQosView();
        }
    }

    public void onCreate() {
        // Must be balanced by onDestroy, or the event bus keeps delivering events to this panel.
        EventBus.getDefault().register(this);

        refreshQosView();
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "qos_status_changed")
    public void onMainThread(CloudQosManager manager) {
        // Events arriving in portrait are ignored, so neither a refresh nor the trial-end prompt
        // happens then.
        if (CommonUtils.getScreenOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE) {
            refreshQosView();
            promptTrialEnd();
        }
    }

    /**
     * 根据提速状态刷新界面.
     */
    public void refreshQosView() {
        QosType qosType = CloudQosManager.getInstance().refreshQosType();

        // 显示提速头部，隐藏购买按钮
        headerView.setVisibility(View.VISIBLE);
        // Resetting header and buy button first gives every case the same baseline; the default
        // case keeps whatever icon and text the previous refresh left.
        buyButton.setVisibility(View.GONE);

        switch (qosType) {
            // 已开通智能提速
            case QOS_VIP_EFFTCT: {
                speedIcon.setImageResource(R.drawable.speed_video_vip);
                setProgressStyle(1);
                infoText.setText("提速中");
                progressPanel.getLayoutParams().width = CommonUtils.dip2px(activity, 65.0F);
                break;
            }
            // 未开通智能提速，引导开通
            case QOS_GUIDE_TO_VIP: {
                speedIcon.setImageResource(R.drawable.speed_video_vip);
                setProgressStyle(1);
                infoText.setText("开通会员提速");
                // The longer guide label gets 94dp, while both "提速中" cases use 65dp.
                progressPanel.getLayoutParams().width = CommonUtils.dip2px(activity, 94.0F);
                break;
            }
            case QOS_TRIAL_VIP: {
                speedIcon.setImageResource(R.drawable.speed_video_vip);
                setProgressStyle(1);
                infoText.setText("提速中");
                progressPanel.getLayoutParams().width = CommonUtils.dip2px(activity, 65.0F);
                // Runs after setProgressStyle set 100, so the trial's used percentage replaces it,
                // or the header is hidden if the trial is not in state 3.
                updateTrialStatus(qosType);
                break;
            }
            default:
                break;
        }
    }
}
