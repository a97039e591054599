package cn.com.chinatelecom.account.lib.net.http;

import android.content.Context;
import android.net.Network;

import cn.com.chinatelecom.account.lib.net.NetAccessRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP calls of the account SDK. A call with a body is a form POST, one without a GET. A call can
 * be sent over a given network (the SIM's mobile data, for the number fetch) instead of the default
 * route. The reply comes back as code and body; null means no reply (no connection, timeout).
 */
public class HttpRequester {

    public static HttpResult request(Context context, String url, Map<String, String> headers, String body, Network network) {
        return execute(url, headers, body, network, true, false);
    }

    public static HttpResult requestUrl(Context context, String url, Network network) {
        return execute(url, null, null, network, true, false);
    }

    public static HttpResult requestOverNetwork(Context context, String url, Map<String, String> headers, String body,
            Network network, boolean followRedirects) {
        return execute(url, headers, body, network, followRedirects, false);
    }

    /** As requestOverNetwork, marking the request as one of the 8894 number range when flagged. */
    public static HttpResult requestOverNetworkWithFlag(Context context, String url, Map<String, String> headers,
            String body, boolean isBelongTo8894, Network network, boolean followRedirects) {
        return execute(url, headers, body, network, followRedirects, isBelongTo8894);
    }

    private static HttpResult execute(String url, Map<String, String> headers, String body, Network network,
            boolean followRedirects, boolean belongTo8894) {
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) (network != null ? network.openConnection(u) : u.openConnection());
            int timeout = NetAccessRequest.getRequestTimeOut();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setInstanceFollowRedirects(followRedirects);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    if (h.getKey() != null && h.getValue() != null) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
            }
            if (belongTo8894) {
                conn.setRequestProperty("belongTo8894", "1");
            }
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpResult(code, read(in));
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
