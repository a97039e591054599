package com.cn21.ecloud.filemanage.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cn21.a.c.pool.ObjectPool;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.filemanage.exception.FileListVersionException;
import com.cn21.ecloud.filemanage.request.FileListParam;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

/** Opening a folder: its revision is checked on the server, then the list is loaded and cached. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FileListAgentTest {
    private LocalHttpServer server;
    private FileListAgent agent;

    /** What the file screen gets back. */
    static final class Screen implements ResultCallback<FileList> {
        volatile boolean done;
        FileList list;
        Exception error;

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(FileList result) {
            list = result;
            done = true;
        }

        @Override
        public void onError(Exception e) {
            error = e;
            done = true;
        }

        @Override
        public void onProgress(FileList progress) {
        }
    }

    private Field poolSize;
    private ObjectPool<Object> pool;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        ApiSession session = new ApiSession("user@189.cn", "session-key", "session-secret", 180);
        SessionHolder.getInstance().setSession(session);
        // The factory's pooled platform services talk to the local server: two, so the list
        // request finds one even while the folder check has not yet given its own back.
        Field client = ApiServiceBase.class.getDeclaredField("mHttpClient");
        client.setAccessible(true);
        Field field = ApiFactory.class.getDeclaredField("platformPool");
        field.setAccessible(true);
        ObjectPool<Object> pool = (ObjectPool<Object>) field.get(ApiFactory.getInstance());
        while (pool.acquire() != null) {
        }
        poolSize = ObjectPool.class.getDeclaredField("mMaxPoolSize");
        poolSize.setAccessible(true);
        poolSize.set(pool, 2);
        this.pool = pool;
        for (int i = 0; i < 2; i++) {
            CloudApiImpl platform = new CloudApiImpl(session);
            client.set(platform, server.client());
            pool.release(platform);
        }
        agent = new FileListAgent(Executors.newSingleThreadExecutor(), null);
    }

    @After
    public void tearDown() throws Exception {
        poolSize.set(pool, 1);
        while (pool.acquire() != null) {
        }
        server.stop();
    }

    private static FileListParam firstPage(long folderId, String revision) {
        FileListParam params = new FileListParam();
        params.folderId = folderId;
        params.pageNum = 1;
        params.revision = revision;
        params.includeFiles = Boolean.TRUE;
        return params;
    }

    private Screen load(FileListParam params) throws InterruptedException {
        Screen screen = new Screen();
        agent.loadFileList(params.folderId, params, screen);
        long end = System.currentTimeMillis() + 10000;
        while (!screen.done && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return screen;
    }

    private void answerFolder(String rev) {
        server.answer(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><folder><id>77</id><name>Docs</name>"
                + "<rev>" + rev + "</rev></folder>");
    }

    @Test
    public void anUnchangedFolderIsListedAndItsFirstPageCached() throws Exception {
        answerFolder("r1");
        server.answer(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><listFiles><lastRev>r1</lastRev>"
                + "<fileList><count>2</count>"
                + "<folder><id>78</id><name>Old</name><createDate>2026-12-13 10:00:00</createDate></folder>"
                + "<file><id>90</id><name>plan.doc</name><size>2048</size><md5>m</md5>"
                + "<createDate>2026-12-13 10:00:00</createDate></file>"
                + "</fileList></listFiles>");

        Screen screen = load(firstPage(77, "r1"));

        assertNull(String.valueOf(screen.error), screen.error);
        assertEquals(2, screen.list.count);
        assertEquals("Old", screen.list.folderList.get(0).name);
        assertEquals("plan.doc", screen.list.fileList.get(0).name);
        assertTrue(server.calls.get(0).uri, server.calls.get(0).uri.startsWith("/getFolderInfo.action?")
                && server.calls.get(0).uri.contains("folderId=77"));
        assertTrue(server.calls.get(1).uri, server.calls.get(1).uri.startsWith("/v2group/listFiles.action?")
                && server.calls.get(1).uri.contains("folderId=77"));
        // The first page is kept for the next opening of the folder.
        FileCache cache = FileCache.create(ApplicationEx.app, true);
        assertNotNull(cache.getHistory(77));
        assertEquals("plan.doc", cache.getFiles(77).get(0).name);
    }

    @Test
    public void aLaterPageOfAFolderChangedOnTheServerIsReportedAndNotListed() throws Exception {
        answerFolder("r2");
        FileListParam next = firstPage(77, "r1");
        next.pageNum = 2;

        Screen screen = load(next);

        assertTrue(String.valueOf(screen.error), screen.error instanceof FileListVersionException);
        assertNull(screen.list);
        assertEquals(1, server.calls.size());
    }
}
