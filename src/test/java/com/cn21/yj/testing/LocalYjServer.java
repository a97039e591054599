package com.cn21.yj.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn21.yj.app.utils.EnvManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A local camera service on 127.0.0.1 for the request tests: answers each request with the next
 * queued reply (status and body; the last one repeats) and keeps the paths and forms it got.
 * start() points EnvManager at it, stop() back at the real server.
 */
public class LocalYjServer {
    private HttpServer server;
    private final List<String[]> replies = new ArrayList<>();
    public final List<String> paths = new ArrayList<>();
    public final List<String> forms = new ArrayList<>();

    public LocalYjServer reply(int status, String body) {
        synchronized (replies) {
            replies.add(new String[]{String.valueOf(status), body});
        }
        return this;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                String[] reply;
                synchronized (replies) {
                    paths.add(exchange.getRequestURI().getPath());
                    forms.add(URLDecoder.decode(out.toString("UTF-8"), "UTF-8"));
                    reply = replies.size() > 1 ? replies.remove(0) : replies.get(0);
                }
                byte[] body = reply[1].getBytes("UTF-8");
                exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
        EnvManager.setHost("http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        EnvManager.setHost(null);
    }

    /** Runs the main looper until the answer arrived (HTTP runs on OkHttp's thread). */
    public static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 250 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
