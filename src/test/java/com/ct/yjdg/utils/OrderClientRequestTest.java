package com.ct.yjdg.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.ct.yjdg.entity.BaseResp;
import com.ct.yjdg.secret.XXTEA;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The order client packs its parameters encrypted into the request and reads the service's
 * answer into a BaseResp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderClientRequestTest {
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private String serve(final int status, final String body) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/ptype?v=1.0";
    }

    @Test
    public void theParametersTravelEncryptedAndDecryptWithTheSameKey() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("t", "1578300000000");
        params.put("imsi", "460030000000000");
        params.put("mobile", null);

        String data = ClientParamUtil.Encrypt(params, "key1578300000000");

        String plain = XXTEA.Decrypt(URLDecoder.decode(data, "UTF-8"), "key1578300000000");
        assertEquals("imsi=460030000000000&mobile=&t=1578300000000", plain);
        assertNull(XXTEA.Decrypt(URLDecoder.decode(data, "UTF-8"), "another-key"));
        assertEquals("中文 text", XXTEA.Decrypt(XXTEA.Encrypt("中文 text", "k"), "k"));
    }

    @Test
    public void theAnswerIsReadIntoTheResponse() throws Exception {
        String url = serve(200, "{\"code\":\"0\",\"msg\":\"success\",\"obj\":\"[{\\\"typeId\\\":1}]\"}");

        BaseResp resp = new BaseResp();
        JsonHelper.toJavaBean(resp, NetUtil.getContent(url));

        assertEquals(0, resp.getCode());
        assertEquals("success", resp.getMsg());
        assertEquals("[{\"typeId\":1}]", resp.getObj());
    }

    @Test
    public void aFailedRequestIsAnError() throws Exception {
        String url = serve(503, "busy");
        try {
            NetUtil.getContent(url);
            fail("503 must not pass as content");
        } catch (IOException expected) {
            // the caller logs the failure and gives no response
        }
    }
}
