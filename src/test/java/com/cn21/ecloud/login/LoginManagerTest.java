package com.cn21.ecloud.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn21.a.c.pool.ObjectPool;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.agent.ApiServiceBase;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.netapi.agent.ECloudApiClient;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.StringCodec;
import com.cn21.sdk.util.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.Scanner;

/** Signing in again with the token the last login kept, against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginManagerTest {
    private LocalHttpServer server;

    /** Records what the login reports to the screen that started it. */
    static final class Result implements LoginCallback {
        boolean success;
        boolean error;
        Throwable exception;

        @Override
        public void onSuccess() {
            success = true;
        }

        @Override
        public void onError(Throwable e) {
            error = true;
            exception = e;
        }
    }

    private static void useClient(ApiServiceBase service, LocalHttpServer server) throws Exception {
        Field client = ApiServiceBase.class.getDeclaredField("mHttpClient");
        client.setAccessible(true);
        client.set(service, server.client());
    }

    /** One of the factory's pools, emptied of what an earlier test left in it. */
    @SuppressWarnings("unchecked")
    private static ObjectPool<Object> pool(String name) throws Exception {
        Field field = ApiFactory.class.getDeclaredField(name);
        field.setAccessible(true);
        ObjectPool<Object> pool = (ObjectPool<Object>) field.get(ApiFactory.getInstance());
        while (pool.acquire() != null) {
        }
        return pool;
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        SessionHolder.getInstance().setSession(null);
        // The factory hands out its pooled services first: both talk to the local server.
        ECloudApiClient frontend = new ECloudApiClient();
        useClient(frontend, server);
        CloudApiImpl platform = new CloudApiImpl(null);
        useClient(platform, server);
        pool("frontendPool").release(frontend);
        pool("platformPool").release(platform);
    }

    @After
    public void tearDown() {
        server.stop();
        SessionHolder.getInstance().setSession(null);
    }

    private static Result loginAndWait() throws InterruptedException {
        Result result = new Result();
        new LoginManager(result).startDefaultLogin();
        long end = System.currentTimeMillis() + 10000;
        while (!result.success && !result.error && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    @Test
    public void signsInWithTheKeptTokenAndHoldsTheSession() throws Exception {
        Application app = ApplicationEx.app;
        // As the last login left it: the user's name and that user's encoded token file.
        AppPreferences.saveUserCredentials(app, "alice", "tok-1");
        OutputStreamWriter out = new OutputStreamWriter(app.openFileOutput("alice_cache_token.obj", 0));
        out.write(StringCodec.encodeString("tok-1"));
        out.close();
        server.answer(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><userSession>"
                + "<loginName>alice@189.cn</loginName><sessionKey>key-1</sessionKey>"
                + "<sessionSecret>secret-1</sessionSecret><keepAlive>1800</keepAlive>"
                + "<familySessionKey>fkey-1</familySessionKey><familySessionSecret>fsecret-1</familySessionSecret>"
                + "</userSession>");

        Result result = loginAndWait();

        assertTrue("login failed: " + result.exception, result.success);
        LocalHttpServer.Call call = server.calls.get(0);
        assertTrue(call.uri, call.uri.startsWith("/login4MergedClient.action"));
        assertTrue(call.uri + " " + call.body, (call.uri + "&" + call.body).contains("accessToken=tok-1"));
        ApiSession session = SessionHolder.getInstance().getSession();
        assertEquals("key-1", session.getSessionKey());
        assertEquals("tok-1", session.geteAccessToken());
        assertEquals("fkey-1", FamilyService2.getInstance().getSession().getSessionKey());
        // The token is kept again, encoded, for the next start.
        Scanner kept = new Scanner(new FileInputStream(app.getFileStreamPath("alice_cache_token.obj")));
        assertEquals("tok-1", StringCodec.decodeString(kept.nextLine()));
        kept.close();
    }

    @Test
    public void theDailyLoginWithTheHeldTokenGivesASessionThatKeepsIt() throws Exception {
        // As a sign-in leaves it: the held session carries its access token.
        ApiSession held = new ApiSession("alice@189.cn", "key-1", "secret-1", 1800);
        held.seteAccessToken("tok-1");
        SessionHolder.getInstance().setSession(held);
        server.answer(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><userSession>"
                + "<loginName>alice@189.cn</loginName><sessionKey>key-2</sessionKey>"
                + "<sessionSecret>secret-2</sessionSecret><keepAlive>1800</keepAlive></userSession>");

        ApiSession session = new DailyLoginTask(new LoginManager(new Result())).fetchDailyLogin(null);

        assertTrue(server.last().uri, server.last().uri.contains("accessToken=tok-1"));
        assertEquals("key-2", session.getSessionKey());
        assertEquals("tok-1", session.geteAccessToken());
    }

    @Test
    public void withNoUserKeptTheLoginFailsWithoutCallingTheServer() throws Exception {
        AppPreferences.saveUserCredentials(ApplicationEx.app, "", "");

        Result result = loginAndWait();

        assertTrue(result.error);
        assertTrue(String.valueOf(result.exception),
                result.exception instanceof CachedTokenLoginTask.TokenMissingException);
        assertNull(SessionHolder.getInstance().getSession());
        assertEquals(0, server.calls.size());
    }
}
