/*
 * Stand-in for PayTask of the Alipay SDK (com.alipay.sdk.app; a vendor jar that no registry
 * serves), which hands an order to the Alipay client and waits for its result. No payment service
 * is reached here: every order is answered as not paid, in the SDK's result form (resultStatus
 * 4000, payment failed).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The answer to every order: not paid. */
    public static final String RESULT_UNPAID = "resultStatus={4000};memo={payment service unavailable};result={}";

    public PayTask(Activity activity) {
    }

    /** Pays the order; here it always comes back unpaid. Callers run it off the main thread. */
    public String pay(String orderInfo, boolean showPayLoading) {
        return RESULT_UNPAID;
    }
}
