package com.cn21.android.paycenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pay page recreated while the payment client was open pays the fetched order once, not at each resume. */
@RunWith(RobolectricTestRunner.class)
public class PayCenterWebViewActivityTest {

    @Test
    public void relaunchesTheSavedPaymentOnceAfterRecreation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCenterWebViewActivity.class)
                .putExtra("productID", "p1").putExtra("userID", "u1").putExtra("signMsg", "s1");
        ActivityController<PayCenterWebViewActivity> first = Robolectric.buildActivity(PayCenterWebViewActivity.class, intent).setup();
        PayCenterWebViewActivity page = first.get();
        page.mAlipay_sign = "sign";                 // the order fetched, as submitOrder's task keeps it
        page.mAlipay_content = "content";
        page.mAlipay_sign_type = "RSA";
        Bundle saved = new Bundle();
        first.pause().stop().saveInstanceState(saved);

        ActivityController<PayCenterWebViewActivity> again = Robolectric.buildActivity(PayCenterWebViewActivity.class, intent).setup(saved);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(again.get().mWebView).getLastLoadedUrl().contains("payResult.do"));

        again.get().mWebView.loadUrl("about:blank");
        again.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("about:blank", shadowOf(again.get().mWebView).getLastLoadedUrl());
        Bundle savedAfterPaying = new Bundle();
        again.pause().stop().saveInstanceState(savedAfterPaying);
        assertFalse(savedAfterPaying.getBoolean("alipay_is_need_retry"));
    }
}
