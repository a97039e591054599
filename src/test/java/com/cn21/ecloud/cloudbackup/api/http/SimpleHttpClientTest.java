package com.cn21.ecloud.cloudbackup.api.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactError;
import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactLoginResponseParser;
import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactSession;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** Requests of the backup API: parameters sent, replies handed to the parser, errors returned as results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleHttpClientTest {

    private HttpServer server;
    private volatile String lastQuery;
    private volatile String lastBody;
    private volatile int status = 200;
    private volatile String reply = "";

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    lastQuery = exchange.getRequestURI().getRawQuery();
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    lastBody = body.toString("UTF-8");
                    byte[] out = reply.getBytes("UTF-8");
                    exchange.sendResponseHeaders(status, out.length);
                    OutputStream os = exchange.getResponseBody();
                    os.write(out);
                    os.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private URI uri(String path) {
        return URI.create("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    private static List<NameValuePair> params(String... kv) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (int i = 0; i < kv.length; i += 2) {
            list.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        }
        return list;
    }

    @Test
    public void loginFormIsPostedAndTheSessionParsed() {
        reply = "{\"accessToken\":\"tok\",\"expiresIn\":3600,\"refreshToken\":\"ref\",\"userId\":\"u1\"}";

        Object result = SimpleHttpClient.singleInstance().post(uri("/auth"), null,
                params("grantType", "password", "accountName", "a b"), null, new CloudContactLoginResponseParser());

        assertEquals("grantType=password&accountName=a+b", lastBody);
        assertTrue(result instanceof CloudContactSession);
        CloudContactSession session = (CloudContactSession) result;
        assertEquals("tok", session.getAccessToken());
        assertEquals(3600L, session.getExpiresIn());
        assertEquals("u1", session.getUserId());
    }

    @Test
    public void loginReplyWithResultZeroStillGivesTheSession() {
        reply = "{\"result\":\"0\",\"errorMsg\":\"no error\",\"accessToken\":\"tok\",\"expiresIn\":3600,"
                + "\"refreshToken\":\"ref\",\"userId\":\"u1\"}";

        Object result = SimpleHttpClient.singleInstance().post(uri("/auth"), null,
                params("grantType", "password"), null, new CloudContactLoginResponseParser());

        assertTrue(result instanceof CloudContactSession);
        assertEquals("tok", ((CloudContactSession) result).getAccessToken());
    }

    @Test
    public void loginErrorReplyBecomesAnError() {
        reply = "{\"result\":\"3\",\"errorMsg\":\"bad password\"}";

        Object result = SimpleHttpClient.singleInstance().post(uri("/auth"), null,
                params("grantType", "password"), null, new CloudContactLoginResponseParser());

        assertTrue(result instanceof CloudContactError);
    }

    @Test
    public void bodyRequestsCarryTheParametersInTheQuery() {
        reply = "  done \n";

        Object result = SimpleHttpClient.singleInstance().post(uri("/api/backup.do"), (org.apache.http.Header[]) null,
                params("accessToken", "t1"), "<vcards/>", "UTF-8", new ResponseParser());

        assertEquals("accessToken=t1", lastQuery);
        assertEquals("<vcards/>", lastBody);
        assertEquals("done", result);
    }

    @Test
    public void serverErrorsAreReturnedNotThrown() {
        status = 500;
        reply = "boom";

        Object result = SimpleHttpClient.singleInstance().get(uri("/app/list"), null, params("clientid", "c"), null);

        assertEquals("clientid=c", lastQuery);
        assertTrue(result instanceof HttpResponseException);
        assertEquals(500, ((HttpResponseException) result).getStatusCode());
    }
}
