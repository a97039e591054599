package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.com.chinatelecom.account.lib.ui.AuthActivity;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;

import standin.Store;

/**
 * 账号与安全's 退出登录 opens the old sign-in screen; the account signed in there gets a session
 * made from the sign-in's access token (loginByOpen189AccessToken), and a token the sign-in server
 * never gave is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SignInAgainJobTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void signsInAgainAfterLoggingOutOnAccountSafety() throws Exception {
        String user = StandInSession.signIn();
        // An earlier test may have left the account SDK set up with keys of its own: the sign-in
        // screen sets it up with the app's, as at the app's first sign-in.
        ApplicationEx.hasInitEAccount = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AccountSafeActivity safety = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safety.findViewById(R.id.account_logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        Intent next = shadowOf(safety).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class, next).setup().get();

        AuthResultModel forged = new AuthResultModel();
        forged.accessToken = "never-issued";
        forged.loginMode = "2";
        new AuthCallback(login).onSuccess(forged);
        for (int i = 0; i < 200 && !"登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("登录失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(SessionHolder.getInstance().getSession());

        // The page that the refusal opened again: its script submits the account, as login.html does.
        Intent page = null;
        for (Intent started; (started = shadowOf(login).getNextStartedActivity()) != null; ) {
            page = started;
        }
        assertEquals(AuthActivity.class.getName(), page.getComponent().getClassName());
        Field view = AuthActivity.class.getDeclaredField("webView");
        view.setAccessible(true);
        Object bridge = shadowOf((WebView) view.get(Robolectric.buildActivity(AuthActivity.class, page).setup().get()))
                .getJavascriptInterface("");
        String appKey = new JSONObject((String) call(bridge, "getClientInitData")).getString("appkey");
        Store store = Store.get();
        try (Scanner in = new Scanner(new URL("https://open.e.189.cn/api/logbox/oauth2/loginSubmit.do?appKey=" + appKey
                + "&userName=" + user + "&password=" + store.setting("password")).openStream(), "UTF-8")) {
            call(bridge, "loginSuccess", in.useDelimiter("\\A").next());
        }
        ApiSession session = null;
        for (int i = 0; i < 200 && session == null; i++) {
            ShadowLooper.idleMainLooper();
            session = SessionHolder.getInstance().getSession();
            Thread.sleep(50);
        }
        assertNotNull("no cloud session", session);
        assertNotEquals("the token of this sign-in", "kept-token", session.geteAccessToken());
        synchronized (store) {
            assertEquals(user, store.accessTokens.get(session.geteAccessToken()).loginName);
            assertEquals(user, store.sessions.get(session.getSessionKey()).user.loginName);
        }
        assertTrue("the sign-in screen goes on to the app", login.isFinishing());
    }

    private static Object call(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        return method.invoke(bridge, (Object[]) args);
    }
}
