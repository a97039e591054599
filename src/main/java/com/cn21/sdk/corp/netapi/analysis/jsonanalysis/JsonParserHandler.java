/*
 * Base of the analysis chain: subclasses override the empty parser and call super first, and
 * inputStream2String turns a response stream into text.
 */
package com.cn21.sdk.corp.netapi.analysis.jsonanalysis;

import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * <p>功能说明：Json 解析基类</p>
 */
public class JsonParserHandler {

    /**
     * 流转字符串
     */
    public String inputStream2String(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            byte[] buff = new byte[4096];

            int len;
            while ((len = is.read(buff)) != -1) {
                baos.write(buff, 0, len);
            }

            // Decodes the bytes with the platform default charset.
            return baos.toString();
        } finally {
            // Runs after success and after a read failure alike, so the caller's stream is always
            // closed here.
            baos.close();
            is.close();
        }
    }

    public void parser(String jsonResult) throws JsonSyntaxException, JSONException {
    }
}
