package com.cn21.ecloud.activity;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewOrderActivity;
import com.cn21.ecloud.service.cloudqos.CloudQosManager;
import com.cn21.ecloud.service.cloudqos.QosAbilityListManager;
import com.cn21.ecloud.service.cloudqos.QosCacheUpdater;
import com.cn21.ecloud.utils.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfer page's speed-up bar offers the server's trial once: 点我试用 starts it and the app
 * counts it down; the next sign-in offers it no more. The VIP page's orders, of VIP and of
 * speed-up, go to payment and end unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SpeedUpAndVipOrderJobTest {

    private final List<ActivityController<TransportActivityV2>> pages = new ArrayList<>();

    @After
    public void tearDown() {
        // The transfer pages go, so their list leaves the event bus that later tests post on.
        for (ActivityController<TransportActivityV2> page : pages) {
            page.pause().stop().destroy();
        }
        CloudQosManager.getInstance().reset();
        QosCacheUpdater.getInstance().onQosEvent(4);
        standin.StandIn.stop();
    }

    @Test
    public void theSpeedUpTrialRunsOnceAndCountsDown() throws Exception {
        StandInSession.signIn();
        StandInSession.until(() -> QosAbilityListManager.getInstance().isTrialActive());
        TransportActivityV2 page = open();
        TextView button = page.findViewById(R.id.transfer_header_btn);
        TextView tip = page.findViewById(R.id.speed_up_text);
        StandInSession.until(() -> "点我试用".equals(button.getText().toString()));
        button.performClick();
        StandInSession.until(() -> tip.getText().toString().startsWith("提速体验中"));
        String started = tip.getText().toString();
        StandInSession.until(() -> !started.equals(tip.getText().toString()));

        StandInSession.signIn();
        StandInSession.until(() -> !QosAbilityListManager.getInstance().isTrialActive());
        TransportActivityV2 again = open();
        TextView offer = again.findViewById(R.id.transfer_header_btn);
        StandInSession.until(() -> "特价抢购".equals(offer.getText().toString()));
    }

    private TransportActivityV2 open() {
        pages.add(Robolectric.buildActivity(TransportActivityV2.class).setup().visible());
        return pages.get(pages.size() - 1).get();
    }

    @Test
    public void vipAndSpeedUpOrdersEndUnpaid() throws Exception {
        StandInSession.signIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.openVipPage(home);
        WebViewOrderActivity page = Robolectric.buildActivity(WebViewOrderActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        WebView view = page.findViewById(R.id.webview);
        Object bridge = shadowOf(view).getJavascriptInterface("nativeActionObject");
        for (String order : new String[] {"\"contractId\":1001,\"realPayMoney\":1000,\"goodsType\":0",
                "\"contractId\":2001,\"realPayMoney\":600,\"goodsType\":1"}) {
            ShadowToast.reset();
            String action = "{\"cmd\":\"payForProduct\",\"params\":{" + order + ",\"payType\":1,\"payModeId\":7,\"bankId\":\"\"}}";
            // The page's script calls the bridge on the bridge's own thread, which has a looper.
            Thread thread = new Thread(() -> {
                try {
                    android.os.Looper.prepare();
                    bridge.getClass().getMethod("runClientAction", String.class).invoke(bridge, action);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            thread.start();
            thread.join(10000);
            StandInSession.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull("no order error page", shadowOf(page).getNextStartedActivity());
        }
    }
}
