package com.cn21.ecloud.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.cn21.a.c.pool.ObjectPool;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ShareActivityNew;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.agent.ApiServiceBase;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.sdk.util.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** Files others shared with me: the list loads from the server and the chosen ones are saved. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareFileReceivedFragmentTest {
    private LocalHttpServer server;
    private ObjectPool<Object> pool;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        ApiSession session = new ApiSession("user@189.cn", "session-key", "session-secret", 180);
        SessionHolder.getInstance().setSession(session);
        // The factory's pooled platform service talks to the local server.
        CloudApiImpl platform = new CloudApiImpl(session);
        Field client = ApiServiceBase.class.getDeclaredField("mHttpClient");
        client.setAccessible(true);
        client.set(platform, server.client());
        Field field = ApiFactory.class.getDeclaredField("platformPool");
        field.setAccessible(true);
        pool = (ObjectPool<Object>) field.get(ApiFactory.getInstance());
        while (pool.acquire() != null) {
        }
        pool.release(platform);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits until the last task has handed the local-server service back to the pool. */
    private void waitForPooledService() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Object service = pool.acquire();
                if (service == null)
                    return false;
                pool.release(service);
                return true;
            }
        });
    }

    @Test
    public void refreshingListsTheSharedFilesAndSavingSendsTheirIds() throws Exception {
        ShareActivityNew screen = Robolectric.buildActivity(ShareActivityNew.class).setup().get();
        ShareFileReceivedFragment received = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareFileReceivedFragment)
                received = (ShareFileReceivedFragment) fragment;
        }
        final ShareFileReceivedFragment list = received;
        // The screen's own first load has reached the local server and handed its service back
        // (on the main thread) before the refresh: else the refresh, next on the serial executor,
        // finds the pool empty and makes a service of its own, which the local server never sees.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !server.calls.isEmpty();
            }
        });
        waitForPooledService();
        final int before = server.calls.size();
        server.answer(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><listBeSharedFiles><fileList>"
                + "<fileInfo><id>11</id><name>a.jpg</name><size>10</size><shareDate>2026-12-13 10:00:00</shareDate>"
                + "<shareAccount>ann@189.cn</shareAccount></fileInfo>"
                + "<fileInfo><id>12</id><name>b.doc</name><size>20</size><shareDate>2026-12-12 09:00:00</shareDate>"
                + "<shareAccount>bo@189.cn</shareAccount></fileInfo>"
                + "</fileList></listBeSharedFiles>");

        // As a pull to refresh does. The loaded list then fetches the sharers' details on the
        // same serial executor; it is held back until the list task has handed its service back
        // to the pool, so that call too reaches the local server.
        final CountDownLatch listDone = new CountDownLatch(1);
        list.loadFirstPage(false);
        ((ApplicationEx) ApplicationEx.app).getSerialExecutor().execute(new Runnable() {
            public void run() {
                try {
                    listDone.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.sharedFiles.size() == 2;
            }
        });
        waitForPooledService();
        listDone.countDown();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.calls.size() == before + 2;
            }
        });
        waitForPooledService();
        assertEquals(2, list.sharedFiles.size());
        assertEquals("b.doc", list.sharedFiles.get(1).name);
        assertTrue(server.calls.get(before).uri, server.calls.get(before).uri.startsWith("/listBeSharedFiles.action"));

        // As the copy confirmation does with the checked files.
        server.answer(200, "");
        list.runProcessTask(new ArrayList<>(list.sharedFiles));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.calls.size() == before + 3;
            }
        });
        ShadowLooper.idleMainLooper();
        LocalHttpServer.Call save = server.last();
        String sent = save.uri + "&" + save.body;
        assertTrue(sent, save.uri.startsWith("/batchSaveFile.action"));
        assertTrue(sent, sent.contains("11") && sent.contains("12"));
        // The user is told the files were saved.
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("\u8f6c\u5b58\u6210\u529f", ((TextView) result.findViewById(R.id.pop_text)).getText().toString());
    }
}
