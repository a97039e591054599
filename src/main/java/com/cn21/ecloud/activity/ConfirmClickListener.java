package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;

/**
 * "OK" on the network error dialog of the login screen: closes the dialog and opens the setup
 * wizard's Wi-Fi screen; its result comes back with request code 19, which reopens the auth screen.
 */
class ConfirmClickListener implements View.OnClickListener {
    final AccountLoginActivity activity;
    final ConfirmDialog dialog;

    ConfirmClickListener(AccountLoginActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent wifiIntent = new Intent("com.samsung.android.net.wifi.SETUP_WIFI_NETWORK");
        wifiIntent.putExtra("extra_ecloud_for_wifisetupwizard", "network_disabled");
        activity.startActivityForResult(wifiIntent, 19);
    }
}
