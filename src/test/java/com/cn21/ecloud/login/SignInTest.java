package com.cn21.ecloud.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.com.chinatelecom.account.lib.ui.AuthActivity;

import com.cn21.ecloud.activity.login.AccountLoginActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.Scanner;

/**
 * Signing in from the sign-in screen: the account SDK's login page (its script played here: it
 * sends the user and password to the sign-in server and hands the answer to the SDK's bridge),
 * then the app's cloud login with the token, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Properties account = new Properties();

    @Before
    public void setUp() throws Exception {
        standin.StandIn.start();
        try (InputStream in = new FileInputStream("stubs/standin/account.properties")) {
            account.load(in);
        }
        SessionHolder.getInstance().setSession(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void signsInWithTheAccountAndRefusesAWrongPassword() throws Exception {
        AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        submit(loginPage(screen), account.getProperty("user"), "not-" + account.getProperty("password"));
        assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(SessionHolder.getInstance().getSession());

        // The sign-in screen opened the SDK's page again.
        submit(loginPage(screen), account.getProperty("user"), account.getProperty("password"));
        ApiSession session = null;
        for (int i = 0; i < 200 && session == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            session = SessionHolder.getInstance().getSession();
            Thread.sleep(50);
        }
        assertNotNull("no cloud session", session);
        assertEquals(account.getProperty("user"), session.getLoginName());
        assertNotNull(session.getSessionKey());
        assertEquals(account.getProperty("user"), AppConfig2.currentAccount.loginName);
    }

    /** The SDK's page that the sign-in screen opened; this returns the object its script calls. */
    private static Object loginPage(AccountLoginActivity screen) throws Exception {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        AuthActivity page = Robolectric.buildActivity(AuthActivity.class, next).setup().get();
        Field view = AuthActivity.class.getDeclaredField("webView");
        view.setAccessible(true);
        return shadowOf((WebView) view.get(page)).getJavascriptInterface("");
    }

    /** What login.html's script does on submit: ask the sign-in server, hand its answer to the SDK. */
    private static void submit(Object bridge, String user, String password) throws Exception {
        JSONObject init = new JSONObject((String) call(bridge, "getClientInitData"));
        URL url = new URL("https://open.e.189.cn/api/logbox/oauth2/loginSubmit.do?appKey="
                + URLEncoder.encode(init.getString("appkey"), "UTF-8") + "&userName=" + URLEncoder.encode(user, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"));
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            call(bridge, "loginSuccess", in.useDelimiter("\\A").next());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object call(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        return method.invoke(bridge, (Object[]) args);
    }
}
