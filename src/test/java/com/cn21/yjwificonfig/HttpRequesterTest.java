package com.cn21.yjwificonfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;

/**
 * The exchange with the camera's own web server: a GET for its Wi-Fi list, a POST of the Wi-Fi
 * settings, and failures reported by status.
 */
public class HttpRequesterTest {
    private HttpServer server;
    private volatile String method;
    private volatile String body;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private String serve(final int status, final String reply) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                method = exchange.getRequestMethod();
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[256];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                body = out.toString("UTF-8");
                byte[] bytes = reply.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wifi";
    }

    @Test
    public void aBodyIsPostedAndNoBodyIsAGet() throws Exception {
        String url = serve(200, "{\"WifiList\":[]}");

        HttpResponse get = HttpRequester.request(url, null);
        assertEquals("GET", method);
        assertEquals(200, get.statusCode);
        assertEquals("{\"WifiList\":[]}", get.body);

        HttpRequester.request(url, "{\"SET_WIFI_REQW\":{}}");
        assertEquals("POST", method);
        assertEquals("{\"SET_WIFI_REQW\":{}}", body);
    }

    @Test
    public void aRefusalOrNoAnswerIsAFailure() throws Exception {
        String url = serve(403, "no");
        HttpResponse refused = HttpRequester.request(url, null);
        assertEquals(403, refused.statusCode);
        assertEquals("403", refused.errorMessage);

        server.stop(0);
        HttpResponse none = HttpRequester.request(url, null);
        assertEquals(-1, none.statusCode);
        assertNotNull(none.errorMessage);
        server = null;
    }
}
