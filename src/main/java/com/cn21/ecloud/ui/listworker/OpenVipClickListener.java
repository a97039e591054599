/*
 * Handles the open-VIP button of the over-limit dialog: it dismisses the dialog, opens the VIP
 * page with the stored context, and records the action for analytics.
 */
package com.cn21.ecloud.ui.listworker;

import android.content.Context;
import android.view.View;

import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class OpenVipClickListener extends DebouncedClickListener {
    final TransferingListWorker worker;
    final CustomDialog dialog;
    final Context context;

    OpenVipClickListener(TransferingListWorker worker, CustomDialog dialog, Context context) {
        this.worker = worker;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onNoMultiClick(View v) {
        dialog.dismiss();
        CommonUtils.openVipPage(context);

        // The same event goes to two trackers: a user action tagged fromType
        // AutoBackupFlowOverLimited, and a named event with no extra data.
        Map<String, Object> map = new HashMap<>();
        map.put("fromType","AutoBackupFlowOverLimited");
        CommonUtils.recordUserAction("openVIP", map);
        CommonUtils.trackEvent("open_vip_backup_flow_over_limited", null);
    }
}
