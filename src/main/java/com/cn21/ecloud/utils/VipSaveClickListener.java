/*
 * Dialog button handler that opens the VIP page, records a click event and an openVIP user action
 * tagged with fromType SaveFile, and then dismisses the dialog.
 */
package com.cn21.ecloud.utils;

import android.content.Context;
import android.view.View;

import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.HashMap;
import java.util.Map;

final class VipSaveClickListener extends DebouncedClickListener {
    final Context context;
    final CustomDialog dialog;

    VipSaveClickListener(Context context, CustomDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openVipPage(context);
        CommonUtils.trackEvent("click_open_vip_file_save", null);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fromType", "SaveFile");
        CommonUtils.recordUserAction("openVIP", params);
        dialog.dismiss();
    }
}
