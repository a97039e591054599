/*
 * Builds and tracks the warning shown when video plays over mobile data. shouldShowWarning says
 * whether to show it: only when none is on screen and the saved suppression date is not today.
 * showNetworkWarning builds a fresh dialog with a checkbox, confirm and cancel. Confirming with
 * the box ticked stores the current time, and that suppresses later warnings until the date
 * changes.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.DateUtils;

import java.util.Date;

public class VideoNetworkDialog {

    BaseActivity activity;

    public VideoNetworkDialog(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog currently or last shown; every showNetworkWarning replaces it and dismissDialog
     * clears it.
     */
    CustomDialog dialog;

    public void showNetworkWarning(final View.OnClickListener listener) {
        dialog = new CustomDialog(activity);
        View confirmView = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_option, null);
        final TextView text = (TextView) confirmView.findViewById(R.id.dialog_text);
        text.setText("正在使用非Wi--Fi网络\n 播放将产生流量费用");
        final CheckBox checkBox = (CheckBox) confirmView.findViewById(R.id.confirm_option_checkbox);
        confirmView.findViewById(R.id.confirm_option_lyt).setOnClickListener(new CheckBoxToggleListener(this, checkBox));
        TextView confirm = (TextView) confirmView.findViewById(R.id.dialog_confirm_btn);
        confirm.setText("继续播放");
        confirm.setOnClickListener(new ConfirmPlayClickListener(this, checkBox, listener));
        TextView cancel = (TextView) confirmView.findViewById(R.id.dialog_cancle_btn);
        cancel.setOnClickListener(new CancelPlayClickListener(this));
        dialog.setContentView(confirmView);
        // Neither outside taps nor back close the dialog, so the user must choose to continue or
        // cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public boolean isShowing() {
        boolean isShowing = false;
        if (dialog != null && dialog.isShowing()) {
            isShowing = true;
        }
        return isShowing;
    }

    public void dismissDialog() {
        // Does nothing when no dialog is up, and the reference is nulled only after an actual
        // dismissal.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean shouldShowWarning() {
        boolean isShow = false;
        if (dialog == null || !dialog.isShowing()) {
            Date lastTime = AppPreferences.getLastTime(ApplicationEx.app, "ShowVideoNetworkTime");
            Date now = new Date();
            // The warning is due when the saved time does not fall on the same date as now, as
            // decided by DateUtils.isSameDate.
            if (!DateUtils.isSameDate(now, lastTime)) {
                isShow = true;
            }
        }
        return isShow;
    }
    // 记录提示窗找口最后出现的时间
    final void recordShowTime(boolean checked) {
        // Only a ticked box saves the time; an unticked confirm leaves the warning due the next
        // time mobile data is detected.
        if (checked) {
            AppPreferences.setLastTime(ApplicationEx.app, "ShowVideoNetworkTime", new Date());
        }
    }
}
