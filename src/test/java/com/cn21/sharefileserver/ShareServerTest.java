package com.cn21.sharefileserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.cn21.sharefileserver.http.HttpSession;
import com.cn21.sharefileserver.lanplatform.LanServerPlatformImportApi;
import com.cn21.sharefileserver.util.ShareUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;

/** The LAN file server answers file commands, and serves and saves files of the shared storage over HTTP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static class Platform extends LanServerPlatformImportApi {
        @Override public boolean isFamilyMember(String userId) { return "family1".equals(userId); }
        @Override public String getCloudId() { return "me"; }
        @Override public String getCloudDownLoadPath(String cloudTag) { return null; }
        @Override public boolean isEnableHomeShare() { return true; }
        @Override public boolean isEnableHomeAlbumShare() { return true; }
        @Override public boolean isEnableHomeVideoShare() { return true; }
        @Override public boolean isDaemonServiceRunning(String actionName) { return true; }
    }

    @Before
    public void setUp() {
        ShareContext.getInstance().init(RuntimeEnvironment.application, new Platform());
    }

    /** The phone's shared storage, mounted. */
    private static File sharedStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        return dir;
    }

    /** Runs one HttpSession on a local socket pair with the raw request; returns the raw reply. */
    private static String exchange(String request) throws Exception {
        ServerSocket server = new ServerSocket(0);
        Socket client = new Socket("127.0.0.1", server.getLocalPort());
        Socket accepted = server.accept();
        OutputStream out = client.getOutputStream();
        out.write(request.getBytes("UTF-8"));
        out.flush();
        new HttpSession(accepted).run();
        InputStream in = client.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        client.close();
        server.close();
        return buf.toString("UTF-8");
    }

    private static String command(int cmd, String cloudId, String signKey, String extraHeaders) {
        long ts = 1700000000000L;
        String sign = ShareUtil.buildSignature(cmd, ts, signKey);
        return "GET / HTTP/1.1\r\ncommand: " + cmd + "\r\nclientid: c1\r\ncloudid: " + cloudId
                + "\r\ntimestamp: " + ts + "\r\nappsignature: " + sign + "\r\n" + extraHeaders + "\r\n";
    }

    private static JSONObject body(String reply) throws Exception {
        // the server sends the JSON URL-encoded
        return new JSONObject(URLDecoder.decode(reply.substring(reply.indexOf("\r\n\r\n") + 4).trim(), "UTF-8"));
    }

    @Test
    public void browseCommandListsTheFolder() throws Exception {
        File dir = tmp.newFolder("share");
        new File(dir, "sub").mkdir();
        new FileOutputStream(new File(dir, "a.txt")).close();

        String reply = exchange(command(2, "me", "EXAMPLE_CLIENT", "filefullpath: " + dir.getAbsolutePath() + "\r\n"));
        JSONObject info = body(reply);
        assertEquals(0, info.getInt("result"));
        JSONObject content = new JSONObject(info.getString("content"));
        assertEquals(2, content.getInt("currentcount"));
        JSONArray items = content.getJSONArray("items");
        // folders come first
        assertEquals("sub", items.getJSONObject(0).getString("fileName"));
        assertEquals("a.txt", items.getJSONObject(1).getString("fileName"));
    }

    @Test
    public void commandsAreRefusedWithoutValidSignatureOrMembership() throws Exception {
        assertEquals(-16, body(exchange(command(2, "me", "wrong-key", "filefullpath: /\r\n"))).getInt("result"));
        // another user who names no family id, and one who is not in the family
        assertEquals(-1, body(exchange(command(2, "other", "EXAMPLE_CLIENT", "filefullpath: /\r\n"))).getInt("result"));
        assertEquals(-18, body(exchange(command(2, "other", "EXAMPLE_CLIENT",
                "homecludid: stranger\r\nfilefullpath: /\r\n"))).getInt("result"));
        // a family member may operate
        File dir = tmp.newFolder("fam");
        assertEquals(0, body(exchange(command(5, "other", "EXAMPLE_CLIENT",
                "homecludid: family1\r\nfilefullpath: " + dir.getAbsolutePath() + "\r\nfilename: made\r\n"))).getInt("result"));
        assertTrue(new File(dir, "made").isDirectory());
    }

    @Test
    public void fileIsServedForDownload() throws Exception {
        File f = new File(sharedStorage(), "movie.txt");
        FileOutputStream fos = new FileOutputStream(f);
        fos.write("hello lan".getBytes("UTF-8"));
        fos.close();
        String request = "GET /?filefullpath=" + URLEncoder.encode(f.getAbsolutePath(), "UTF-8") + " HTTP/1.1\r\n";
        String reply = exchange(request + "host: x\r\n\r\n");
        assertTrue(reply, reply.startsWith("HTTP/1.1 200") || reply.startsWith("HTTP/1.0 200"));
        assertTrue(reply.endsWith("hello lan"));
        // a resumed download asks for the rest and gets it as partial content
        reply = exchange(request + "range: bytes=6-8\r\n\r\n");
        assertTrue(reply, reply.startsWith("HTTP/1.0 206"));
        assertTrue(reply.endsWith("\r\n\r\nlan"));
    }

    @Test
    public void uploadIsSavedInTheSharedStorageOnly() throws Exception {
        File inside = new File(sharedStorage(), "Download");
        File outside = tmp.newFolder("private");
        for (File dir : new File[]{inside, outside}) {
            String reply = exchange("POST / HTTP/1.1\r\ndirpath: " + dir.getAbsolutePath()
                    + "\r\nfilename: b.txt\r\ncontent-length: 5\r\n\r\nhello");
            assertEquals(dir == inside ? 0 : -1, body(reply).getInt("result"));
        }
        assertEquals("hello", new String(Files.readAllBytes(new File(inside, "b.txt").toPath()), "UTF-8"));
        assertFalse(new File(outside, "b.txt").exists());
    }

    @Test
    public void secondUploadOfANameWithoutExtensionGetsANumber() throws Exception {
        File dir = new File(sharedStorage(), "Download");
        for (int i = 0; i < 2; i++) {
            String reply = exchange("POST / HTTP/1.1\r\ndirpath: " + dir.getAbsolutePath()
                    + "\r\nfilename: notes\r\ncontent-length: 5\r\n\r\nhello");
            assertEquals(0, body(reply).getInt("result"));
        }
        assertTrue(new File(dir, "notes").isFile());
        assertEquals("hello", new String(Files.readAllBytes(new File(dir, "notes(1)").toPath()), "UTF-8"));
    }
}
