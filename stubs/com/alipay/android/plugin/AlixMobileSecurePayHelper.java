package com.alipay.android.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Alipay mobile secure-pay plugin (a vendor jar that no registry serves), which
 * hands a signed order to the Alipay client and reports the client's result. No payment service
 * is reached here: every order is answered as not paid, in the plugin's result form
 * (resultStatus 4000, payment failed), on the main thread as the plugin does.
 */
public class AlixMobileSecurePayHelper {

    /** The answer to every order: not paid. */
    public static final String RESULT_UNPAID = "resultStatus={4000};memo={payment service unavailable};result={}";

    public interface AlixPayListener {
        void onPayFinish(String msg);
    }

    private final Activity activity;

    public AlixMobileSecurePayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(String sign, String content, String signType, final AlixPayListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayFinish(RESULT_UNPAID);
            }
        });
    }
}
