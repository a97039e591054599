package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewOrderActivity;
import com.cn21.ecloud.utils.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

/**
 * The VIP page's script asks the bridge for the user's details, then closes the page through it; the
 * native actions serve the app's own pages only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebPageBridgeTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void vipPageGetsTheUserAndClosesThroughTheBridge() throws Exception {
        String user = StandInSession.signIn();
        ActivityController<WebViewOrderActivity> page = openVipPage();
        WebView view = page.get().findViewById(R.id.webview);

        pageCalls(view, "User.getAccountInfo", "{\"data\":{},\"_dscbstub\":\"onAccount\"}");
        String script = Shadows.shadowOf(view).getLastEvaluatedJavascript();
        // The page's callback gets the account, its JSON quoted twice.
        assertTrue(script, script.startsWith("try{onAccount(") && script.replace("\\", "").contains("\"loginName\":\"" + user + "\""));

        pageCalls(view, "Navigation.closeWindow", "{\"data\":{},\"_dscbstub\":\"onClose\"}");
        assertTrue(page.get().isFinishing());
    }

    /** A share icon that the server does not have still opens the share menu and answers the page. */
    @Test
    public void shareMenuAnswersThePageWhenItsIconFailsToLoad() throws Exception {
        StandInSession.signIn();
        ActivityController<WebViewOrderActivity> page = openVipPage();
        WebView view = page.get().findViewById(R.id.webview);

        pageCalls(view, "Navigation.showShareMenu", "{\"data\":{\"title\":\"T\",\"type\":\"link\",\"desc\":\"D\","
                + "\"link\":\"https://cloud.189.cn/s\",\"dataUrl\":\"\",\"toClient\":\"\","
                + "\"imgUrl\":\"https://cloud.189.cn/missing-icon.png\"},\"_dscbstub\":\"onShare\"}");
        StandInSession.until(() -> String.valueOf(Shadows.shadowOf(view).getLastEvaluatedJavascript()).startsWith("try{onShare("));
        String script = Shadows.shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(script, String.valueOf(script).startsWith("try{onShare(") && script.contains("Navigation.showShareMenu:success"));
    }

    /** The service agreement's page gets the login mode; a page of another host that a link opens in place gets nothing. */
    @Test
    public void aLinkedPageOfAnotherHostGetsNoNativeAction() throws Exception {
        AnnouncementDocActivity doc = Robolectric.buildActivity(AnnouncementDocActivity.class).setup().get();
        WebView view = doc.findViewById(R.id.webview);
        Object bridge = Shadows.shadowOf(view).getJavascriptInterface("nativeActionObject");
        assertTrue(scriptCalls(bridge, "getClientValue", "{\"name\":\"userLoginMode\"}").contains("Success"));

        opensLink(view, "https://www.example.com/family");
        assertEquals("{\"resultCode\":\"NotSupport\"}", scriptCalls(bridge, "runClientAction", "{\"cmd\":\"CloseWindow\"}"));
        assertFalse(doc.isFinishing());
    }

    /** The Me tab's page runs native actions; a page of another host that a link opens in place does not. */
    @Test
    public void meTabPageOfAnotherHostGetsNoNativeAction() throws Exception {
        StandInSession.signIn();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().visible().get();
        StandInSession.idle(2000);
        page.findViewById(R.id.tab4).performClick();
        StandInSession.idle(2000);
        WebView view = page.findViewById(R.id.my_webview);
        Object bridge = Shadows.shadowOf(view).getJavascriptInterface("nativeActionObject");
        String close = "{\"cmd\":\"CloseWindow\"}";
        assertEquals("{\"resultCode\":\"Success\"}", scriptCalls(bridge, "runClientAction", close));

        opensLink(view, "https://www.example.com/family");
        assertEquals("{\"resultCode\":\"NotSupport\"}", scriptCalls(bridge, "runClientAction", close));
    }

    /** The VIP page gets the login mode; a page of another host that a link opens in place gets nothing. */
    @Test
    public void vipPageLinkOfAnotherHostGetsNoNativeAction() throws Exception {
        StandInSession.signIn();
        WebViewOrderActivity page = openVipPage().get();
        WebView view = page.findViewById(R.id.webview);
        Object bridge = Shadows.shadowOf(view).getJavascriptInterface("nativeActionObject");
        String mode = "{\"name\":\"userLoginMode\"}";
        assertTrue(scriptCalls(bridge, "getClientValue", mode).contains("Success"));

        opensLink(view, "https://www.example.com/family");
        assertTrue(scriptCalls(bridge, "getClientValue", mode).contains("NotSupport"));
    }

    /** The VIP page as the app opens it. */
    private static ActivityController<WebViewOrderActivity> openVipPage() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.openVipPage(home);
        return Robolectric.buildActivity(WebViewOrderActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** The user taps a link: the screen's client decides, and the view reports the page's start as a device does. */
    private static void opensLink(WebView view, String url) throws Exception {
        Shadows.shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        if (!Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
        StandInSession.idle(200);
    }

    /** What the page's script does: calls a method of the bridge on the bridge's own thread, which has a looper. */
    private static String scriptCalls(Object bridge, String method, String arg) throws Exception {
        String[] answer = new String[1];
        Thread thread = new Thread(() -> {
            try {
                android.os.Looper.prepare();
                answer[0] = (String) bridge.getClass().getMethod(method, String.class).invoke(bridge, arg);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        thread.start();
        thread.join(10000);
        return answer[0];
    }

    /** What the page's script does: _dsbridge.call(name, args) on the bridge's own thread. */
    private static void pageCalls(WebView view, String name, String args) throws Exception {
        Object bridge = Shadows.shadowOf(view).getJavascriptInterface("_dsbridge");
        Thread thread = new Thread(() -> {
            try {
                java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
                call.setAccessible(true);
                call.invoke(bridge, name, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        thread.start();
        thread.join(10000);
        StandInSession.idle(200);
    }
}
