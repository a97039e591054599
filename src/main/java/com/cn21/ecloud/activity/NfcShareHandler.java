/*
 * Reacts only to message code 1209 on the NFC share screen. It shows a long toast whose wording
 * depends on whether the screen was opened from the NFC share setting.
 */
package com.cn21.ecloud.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class NfcShareHandler extends Handler {
    final NFCShareActivity activity;

    NfcShareHandler(NFCShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1209:
                // When opened from the setting, the screen also finishes after the toast;
                // otherwise it stays open, and other message codes are ignored.
                if (activity.isFromSettingNfcShare) {
                    Toast.makeText(activity.getApplicationContext(), "请求成功，可分离手机，等待分享者分享", Toast.LENGTH_LONG).show();
                    activity.finish();
                    return;
                }
                Toast.makeText(activity.getApplicationContext(), "分享者等待被分享者的分享请求即可，无需触屏发送", Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
