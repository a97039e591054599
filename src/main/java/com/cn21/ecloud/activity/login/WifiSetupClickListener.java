/*
 * Handles the Wi-Fi button of a ConfirmDialog on the account login screen: it dismisses the dialog
 * and starts the Wi-Fi setup action named in the Intent, with a network_disabled extra. The result
 * returns to AccountLoginActivity's onActivityResult with request code 19.
 */
package com.cn21.ecloud.activity.login;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class WifiSetupClickListener extends DebouncedClickListener {
    final AccountLoginActivity activity;
    final ConfirmDialog dialog;

    WifiSetupClickListener(AccountLoginActivity activity, ConfirmDialog confirmDialog) {
        this.activity = activity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onNoMultiClick(View v) {
        dialog.dismiss();
        Intent wifiIntent = new Intent("com.samsung.android.net.wifi.SETUP_WIFI_NETWORK");
        wifiIntent.putExtra("extra_ecloud_for_wifisetupwizard", "network_disabled");
        activity.startActivityForResult(wifiIntent, 19);
    }
}
