package com.cn21.sharefileserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.SettingActivity;
import com.cn21.sharefileserver.http.HttpServer;
import com.cn21.sharefileserver.services.DaemonService;
import com.cn21.sharefileserver.util.Settings2;
import com.cn21.sharefileserver.util.ShareUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Wi-Fi transfer switched on in settings: the LAN file server that the switch starts lists the
 * shared folder and hands out a file of the shared storage to a request from this machine, answers
 * a missing path with its error and a file outside the shared storage with 403, and announces
 * itself to the address of the broadcast setting (loopback here).
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTransferTest {

    @Test
    public void switchInSettingsStartsTheServerThatListsServesAndAnnounces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserName", "13300001111").commit();
        InetAddress broadcast = InetAddress.getByName(System.getProperty("sharefileserver.broadcast"));
        assertTrue(broadcast.isLoopbackAddress());
        // The announcement goes to the UDP server's five ports; listen on the second of a free range.
        Settings2.serverPort = 20000 + (int) (System.nanoTime() % 20000);
        DatagramSocket listener = new DatagramSocket(new InetSocketAddress(broadcast, Settings2.serverPort + 1));
        listener.setSoTimeout(10000);
        // The phone's shared storage, where the camera's pictures are.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        byte[] bytes = "a picture's bytes".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
            out.write(bytes);
        }

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.share_to_family_rlyt).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        while ("com.cn21.ued.apm.service.UxService".equals(started.getComponent().getClassName())) {
            // The APM's probe service, which the app's start starts at any moment.
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(DaemonService.class.getName(), started.getComponent().getClassName());
        ServiceController<DaemonService> service = Robolectric.buildService(DaemonService.class, started).create().startCommand(0, 1);
        try {
            DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
            listener.receive(packet);
            JSONObject announced = new JSONObject(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
            assertEquals(Settings2.secret, announced.getString("secret"));

            int port = httpPort(service.get());
            JSONObject listing = command(port, 2, dir.getAbsolutePath());
            assertEquals(0, listing.getInt("result"));
            assertEquals("a.jpg", new JSONObject(listing.getString("content")).getJSONArray("items")
                    .getJSONObject(0).getString("fileName"));
            assertEquals(-2, command(port, 2, dir.getAbsolutePath() + "/none").getInt("result"));

            HttpURLConnection get = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/?filefullpath="
                    + URLEncoder.encode(new File(dir, "a.jpg").getAbsolutePath(), "UTF-8")).openConnection();
            assertEquals(200, get.getResponseCode());
            assertArrayEquals(bytes, read(get.getInputStream()));
            HttpURLConnection missing = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/?filefullpath="
                    + URLEncoder.encode(new File(dir, "none.jpg").getAbsolutePath(), "UTF-8")).openConnection();
            assertEquals(404, missing.getResponseCode());
            // The app's own files are not in the shared storage and are not handed out.
            File own = new File(app.getFilesDir(), "notes.txt");
            try (FileOutputStream out = new FileOutputStream(own)) {
                out.write(bytes);
            }
            HttpURLConnection outside = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/?filefullpath="
                    + URLEncoder.encode(own.getAbsolutePath(), "UTF-8")).openConnection();
            assertEquals(403, outside.getResponseCode());
        } finally {
            service.destroy();
            listener.close();
        }
    }

    /** The port the service's HTTP server bound, once it has. */
    private static int httpPort(DaemonService service) throws Exception {
        Field server = DaemonService.class.getDeclaredField("httpServer");
        server.setAccessible(true);
        Field socket = HttpServer.class.getDeclaredField("serverSocket");
        socket.setAccessible(true);
        for (int i = 0; i < 100; i++) {
            ServerSocket bound = (ServerSocket) socket.get(server.get(service));
            if (bound != null) {
                return bound.getLocalPort();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the HTTP server did not bind");
    }

    /** A signed command of the server's protocol, as the user's own client sends it. */
    private static JSONObject command(int port, int cmd, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
        long ts = System.currentTimeMillis();
        c.setRequestProperty("command", String.valueOf(cmd));
        c.setRequestProperty("clientid", "test");
        c.setRequestProperty("cloudid", "13300001111");
        c.setRequestProperty("timestamp", String.valueOf(ts));
        c.setRequestProperty("appsignature", ShareUtil.buildSignature(cmd, ts, "EXAMPLE_CLIENT"));
        c.setRequestProperty("filefullpath", path);
        return new JSONObject(URLDecoder.decode(new String(read(c.getInputStream()), "UTF-8").trim(), "UTF-8"));
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
