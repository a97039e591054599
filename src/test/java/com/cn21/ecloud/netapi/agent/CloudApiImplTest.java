package com.cn21.ecloud.netapi.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.sdk.util.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cloud folder listing that the file screens load, against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CloudApiImplTest {
    private LocalHttpServer server;
    private CloudApiImpl api;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        // As the login leaves it: the signed-in session is held for the whole app.
        ApiSession session = new ApiSession("user@189.cn", "session-key", "session-secret", 180);
        SessionHolder.getInstance().setSession(session);
        api = new CloudApiImpl(session);
        api.mHttpClient = server.client();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsAFolderWithTheSessionsSignature() throws Exception {
        server.answer(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><listFiles><lastRev>20261213</lastRev>"
                + "<fileList><count>2</count>"
                + "<folder><id>5</id><name>Photos</name></folder>"
                + "<file><id>9</id><name>a.jpg</name><size>123</size><md5>abc</md5></file>"
                + "</fileList></listFiles>");

        FileList list = api.listFiles(100L, 1, 0, 0, 0, 0, "lastOpTime", Boolean.TRUE, 1, 30);

        assertEquals(2, list.count);
        assertEquals("Photos", list.folderList.get(0).name);
        assertEquals(9L, list.fileList.get(0).id);
        assertEquals(123L, list.fileList.get(0).size);
        LocalHttpServer.Call call = server.last();
        assertTrue(call.uri, call.uri.startsWith("/listFiles.action?") && call.uri.contains("&folderId=100&"));
        assertTrue(call.uri, call.uri.contains("&orderBy=lastOpTime&descending=true&pageNum=1&pageSize=30"));
        assertEquals("session-key", call.header("SessionKey"));
        assertTrue(call.header("Signature").length() > 0);
    }

    @Test
    public void anErrorReplyReachesTheCallerWithItsCode() throws Exception {
        server.answer(400, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error><code>FileNotFound</code>"
                + "<message>gone</message></error>");
        try {
            api.listFiles(100L, 1, 0, 0, 0, 0, null, null, null, null);
            fail("an error reply must throw");
        } catch (ECloudResponseException e) {
            assertEquals(ECloudResponseException.FILE_NOT_FOUND, e.getReason());
            assertEquals("gone", e.getMessage());
        }
    }
}
