/*
 * Settings click handler for the NFC share control, with three outcomes. A device with no NFC
 * adapter gets a toast. An enabled adapter gets a direct launch of NFCShareActivity. Otherwise a
 * confirm dialog appears, and its confirm and cancel listeners receive this listener and the
 * dialog. Taps on other views are ignored.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;

class NfcShareClickListener implements View.OnClickListener {
    final SettingActivity activity;

    NfcShareClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nfc_share_ctrl:
                NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(this.activity);
                // getDefaultAdapter returns null on hardware without NFC, so this check has to
                // come before isEnabled is called.
                if (defaultAdapter == null) {
                    CommonUtils.showToast(this.activity.getApplicationContext(), "抱歉，您的机器不支持NFC功能");
                    return;
                } else if (defaultAdapter.isEnabled()) {
                    Intent intent = new Intent(this.activity, NFCShareActivity.class);
                    intent.putExtra("isFromSettingNFCShare", true);
                    this.activity.startActivity(intent);
                    return;
                } else {
                    // The dialog's confirm button launches NFCShareActivity directly, without
                    // checking again whether NFC was turned on.
                    ConfirmDialog confirmDialog = new ConfirmDialog(this.activity);
                    confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "NFC功能未开启，是否开启？", null);
                    confirmDialog.setConfirmButton(null, new NfcEnableConfirmListener(this, confirmDialog));
                    confirmDialog.setCancelButton(null, new NfcEnableCancelListener(this, confirmDialog));
                    confirmDialog.show();
                    return;
                }
            default:
                return;
        }
    }
}
