/*
 * Shows the result carried by the Grant_COIN_RESULT broadcast as a toast, but only while the app
 * is in the foreground; in the background the result is only logged. A SecurityException raised
 * while checking the foreground state or reading the extra is reported through ToastUtils and does
 * not escape.
 */
package com.cn21.ecloud.domain.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.GrantCoinResult;
import com.cn21.ecloud.utils.ToastUtils;

import com.cn21.base.util.common.Logger2;

public class GrantCoinResultReceiver extends BroadcastReceiver {
    /**
     * Passed as the duration argument of Toast.makeText.
     */
    private static int TOAST_DURATION = 5000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cn21.ecloud.action.Grant_COIN_RESULT".equals(intent.getAction())) {
            Logger2.info("GrantCoinResultReceiver", "Grant Coin Result Received data");

            try {
                if (ToastUtils.isAppForeground(context)) {
                    GrantCoinResult result = (GrantCoinResult) intent.getSerializableExtra("result");
                    showGrantCoinResult(result, context);
                } else {
                    Logger2.info("GrantCoinResultReceiver", "应用在后台运行，不提示送流量结果");
                }
            } catch (SecurityException e) {
                ToastUtils.reportException(e);
            }
        }
    }

    /**
     * Nothing is shown for a null result, for a result code other than "1", or for an empty or
     * null tip.
     */
    private void showGrantCoinResult(GrantCoinResult result, Context context) {
        if (null == result) {
            return;
        }

        if ("1".equals(result.result)) {
            if (!TextUtils.isEmpty(result.resultTip)) {
                Toast.makeText(context, result.resultTip, TOAST_DURATION).show();
            }
        }
    }
}
