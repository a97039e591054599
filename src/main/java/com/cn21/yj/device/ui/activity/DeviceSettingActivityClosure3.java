/*
 * Handles the server's reply to a push-setting change made in DeviceSettingActivity. On success it
 * records the push switch in the static deviceInfo and tells the main screen to update. On failure
 * it reverts the one activity field chosen by the constructor flags, redraws the push views and
 * shows a toast.
 */
package com.cn21.yj.device.ui.activity;

import android.text.TextUtils;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.NotificationUtil;
import com.cn21.yj.app.base.view.ConfirmDialog;
import com.cn21.yj.device.logic.DeviceCallbackHolder;

class DeviceSettingActivityClosure3
        implements DeviceCallbackHolder.CommandListener
{
    final DeviceSettingActivity activity;
    /**
     * pushItem takes priority over flagItem; with both false, onFailure rebuilds pushTimeRange
     * from deviceInfo.pushInterval instead of toggling a flag.
     */
    final boolean pushItem;
    final boolean flagItem;

    DeviceSettingActivityClosure3(DeviceSettingActivity activity, boolean pushItem, boolean flagItem)
    {
        this.activity = activity;
        this.pushItem = pushItem;
        this.flagItem = flagItem;
    }

    @Override
    public void onFailure(String message)
    {
        // A null or empty message falls back to the server-error string so the toast always has
        // text.
        if (TextUtils.isEmpty(message))
            message = this.activity.context.getString(R.string.yj_comm_server_error);
        // Roll back the setting that failed to sync
        if (this.pushItem)
            this.activity.pushEnabled = !this.activity.pushEnabled;
        else if (this.flagItem)
            this.activity.allDay = !this.activity.allDay;
        else
            this.activity.pushTimeRange = this.activity.formatTimeRange(DeviceSettingActivity.deviceInfo.pushInterval);
        this.activity.updatePushViews();
        this.activity.showToast(message);
    }

    @Override
    public void onSuccess()
    {
        // Only the push switch is written to deviceInfo here, as 1 for on and 0 for off.
        DeviceSettingActivity.deviceInfo.pushStatus = this.activity.pushEnabled ? 1 : 0;
        this.activity.notifyMainActivityUpdate();
        // If push is now on but the app's system notifications are blocked, a confirm dialog is
        // shown whose two buttons get listeners holding this object and the dialog.
        if ((this.activity.pushEnabled) && (!NotificationUtil.isNotificationEnabled(this.activity.context)))
        {
            ConfirmDialog confirmDialog = new ConfirmDialog(this.activity.context);
            confirmDialog.setTitleAndMessage(null, this.activity.getString(R.string.yj_device_setting_push_dialog_title), this.activity.getString(R.string.yj_device_setting_push_dialog_content));
            confirmDialog.setNegativeButton(this.activity.getString(R.string.yj_comm_cancel), new DeviceSettingActivityClosure3x1(this, confirmDialog));
            confirmDialog.setPositiveButton(this.activity.getString(R.string.yj_device_setting_push_dialog_positive), new DeviceSettingActivityClosure3x2(this, confirmDialog));
            confirmDialog.show();
        }
    }
}
