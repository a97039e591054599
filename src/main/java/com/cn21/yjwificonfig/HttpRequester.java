package com.cn21.yjwificonfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP exchange with the camera's own web server while the phone is on the camera's
 * hotspot: a GET without a body, a POST of the JSON body otherwise. Run it off the main thread.
 */
public class HttpRequester {
    private static final int TIMEOUT_MS = 10000;

    public static HttpResponse request(String url, String jsonBody) {
        HttpResponse response = new HttpResponse();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (jsonBody != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(jsonBody.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            } else {
                conn.setRequestMethod("GET");
            }
            response.statusCode = conn.getResponseCode();
            InputStream in = response.statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            response.body = in == null ? "" : read(in);
            if (response.statusCode != 200) {
                response.errorMessage = String.valueOf(response.statusCode);
            }
        } catch (IOException e) {
            response.statusCode = -1;
            response.errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
