package com.cn21.ecloud.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn21.a.c.pool.ObjectPool;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.login.LoginCallback;
import com.cn21.ecloud.login.LoginManager;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.StringCodec;

import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStreamWriter;
import java.lang.reflect.Field;

import standin.Store;

/**
 * Signs in against the server stand-in as a second start does: the account's access token kept
 * by the last login, then the app's kept-token login and what the start screen does on success.
 */
final class StandInSession {

    private StandInSession() {
    }

    /** Signs in, then makes the photo tab's first call, after which the account holds its three pictures. */
    static void signInWithPictures() throws Exception {
        signIn();
        new com.cn21.ecloud.netapi.agent.CloudApiImpl(SessionHolder.getInstance().getSession()).getPhotoTimeStructure(null, null);
    }

    /** The ids of the three pictures that signInWithPictures leaves in the account. */
    static java.util.List<String> pictureIds() {
        java.util.List<String> ids = new java.util.ArrayList<String>();
        for (Store.Node node : Store.get().nodes.values()) {
            if (java.util.Arrays.asList("city.jpg", "lake.jpg", "park.jpg").contains(node.name)) {
                ids.add(String.valueOf(node.id));
            }
        }
        return ids;
    }

    /** Closes the screens that a test opened. */
    static void close(java.util.List<org.robolectric.android.controller.ActivityController<?>> screens) {
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** Starts the stand-in and signs its account in; returns the login name. */
    static String signIn() throws Exception {
        return signIn("user");
    }

    /** Starts the stand-in and signs in the account that the account file's setting (user, user2) names. */
    static String signIn(String setting) throws Exception {
        standin.StandIn.start();
        // Services that earlier tests left in the factory's pools may point at their own servers.
        for (String name : new String[] {"frontendPool", "platformPool"}) {
            Field field = ApiFactory.class.getDeclaredField(name);
            field.setAccessible(true);
            ObjectPool<?> pool = (ObjectPool<?>) field.get(ApiFactory.getInstance());
            while (pool.acquire() != null) {
            }
        }
        SessionHolder.getInstance().setSession(null);
        Store store = Store.get();
        String user = store.setting(setting);
        synchronized (store) {
            store.accessTokens.put("kept-token", store.users.get(user));
        }
        Application app = ApplicationEx.app;
        AppPreferences.saveUserCredentials(app, user, "kept-token");
        OutputStreamWriter out = new OutputStreamWriter(app.openFileOutput(user + "_cache_token.obj", 0));
        out.write(StringCodec.encodeString("kept-token"));
        out.close();
        final boolean[] done = new boolean[2];
        new LoginManager(new LoginCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                done[1] = true;
            }
        }).startDefaultLogin();
        idleUntil(done, 10000);
        assertTrue("kept-token login failed", done[0]);
        LoginManager.onLoginSucceeded(null);
        return user;
    }

    /** Lets the main looper and the app's threads run until one flag is set or the time is over. */
    static void idleUntil(boolean[] flags, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (boolean flag : flags) {
                if (flag) {
                    return;
                }
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lets the app's threads and the main looper run until the condition holds (at most 10 s). */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        boolean holds = condition.getAsBoolean();
        for (int i = 0; i < 200 && !holds; i++) {
            Thread.sleep(50);
            // The app's time passes too: what it posts for later runs.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            holds = condition.getAsBoolean();
        }
        assertTrue("waited 10 s", holds);
    }

    /** Lets the main looper and the app's threads run for a while. */
    static void idle(long millis) throws InterruptedException {
        idleUntil(new boolean[0], millis);
    }

    /** Lays the screen out on a long page, so that a list binds all its rows. */
    static void layout(android.view.View root) {
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2560, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2560);
    }

    /** Lets the app run, laying the screen out, until a view shows the text (5 s at the most). */
    static void waitForText(android.view.View root, String text) throws InterruptedException {
        for (int i = 0; i < 100 && com.cn21.ecloud.StartApp.withText(root, text) == null; i++) {
            idle(50);
            layout(root);
        }
    }

    /** The number of shown views with the id. */
    static int count(android.view.View view, int id) {
        int n = view.getId() == id && view.isShown() ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            n += count(((android.view.ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }
}
