/*
 * Click handler for the guide dialog's OK button: it closes the dialog, then opens the system
 * settings screen from the dialog's context.
 */
package com.cn21.ecloud.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class GoSettingsClickListener implements View.OnClickListener {


    final StayGuideDialog dialog;

    GoSettingsClickListener(StayGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        dialog.mContext.startActivity(intent);
    }
}
