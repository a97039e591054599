package com.cn21.okjsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** Pages call the app's objects through the bridge, only from white-listed hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DWebViewTest {

    public static class Api {
        @JavascriptInterface
        public Object echo(Object msg) {
            return "echo:" + msg;
        }

        @JavascriptInterface
        public void later(Object msg, CompletionHandler<String> handler) {
            handler.complete("done:" + msg);
        }
    }

    private static JSONObject call(DWebView view, String method, String args) throws Exception {
        Object bridge = Shadows.shadowOf(view).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return new JSONObject((String) call.invoke(bridge, method, args));
    }

    @Test
    public void pageCallsReachTheAppsObjects() throws Exception {
        DWebView view = new DWebView(RuntimeEnvironment.application);
        view.addJavascriptObject(new Api(), "Media");

        JSONObject sync = call(view, "Media.echo", "{\"data\":\"hi\"}");
        assertEquals(0, sync.getInt("code"));
        assertEquals("echo:hi", sync.getString("data"));

        assertEquals(0, call(view, "Media.later", "{\"data\":\"x\",\"_dscbstub\":\"cb1\"}").getInt("code"));
        ShadowWebView shadow = Shadows.shadowOf(view);
        assertTrue(shadow.getLastEvaluatedJavascript().contains("cb1("));
        assertTrue(shadow.getLastEvaluatedJavascript().contains("done:x"));

        assertEquals(-1, call(view, "Media.missing", "{}").getInt("code"));
    }

    @Test
    public void onlyWhiteListedHostsMayCall() throws Exception {
        DWebView view = new DWebView(RuntimeEnvironment.application);
        view.addJavascriptObject(new Api(), "Media");
        view.addHostWhiteList("h5.example.com");
        view.loadUrl("https://evil.example.org/page");
        assertEquals(-1, call(view, "Media.echo", "{\"data\":1}").getInt("code"));
        view.loadUrl("https://h5.example.com/app");
        assertEquals(0, call(view, "Media.echo", "{\"data\":1}").getInt("code"));
    }
}
