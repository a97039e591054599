/*
 * Asks a gateway at a caller-supplied URL for the directory where downloads are saved, and returns
 * that path. The constructor records the URL and puts the command and family id into headers,
 * alongside the gateway headers. send posts, parses the reply as a GatewayMessage and maps its
 * result to an error text. On success it parses the message content again, this time as a string
 * map.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.family.netapi.bean.GatewayMessage;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取保存路径
 */
public class GetDownloadFileDirpathRequest extends RestfulRequest<String> {

    private String mRequestUrl;

    /**
     * command and familyId travel as headers rather than as query parameters, unlike the
     * session-based requests.
     */
    public GetDownloadFileDirpathRequest(String url, int command, long familyId) {
        super("POST");

        mRequestUrl = url;

        setHeader("command", String.valueOf(command));
        setHeader("familyId", String.valueOf(familyId));

        addGatewayHeaders(command);
    }

    @Override
    public String send(Session session)
            throws FamilyResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        // A null or empty URL is rejected before any network call is made.
        if (TextUtils.isEmpty(mRequestUrl)) {
            throw new FamilyResponseException("request uri is null");
        }
        InputStream is = send(mRequestUrl);
        if (mbCancelled) throw new CancellationException();
        if (is == null) throw new FamilyResponseException("No response content!");

        String content = inputStream2String(is);
        Gson gson = new Gson();
        GatewayMessage message = gson.fromJson(content, GatewayMessage.class);

        // A null or empty error text means the result counts as success. Any other text is thrown,
        // used as both the code and the message.
        String errorMsg = GatewayErrorAnalysis.getErrorMesage(message.result);
        if (!TextUtils.isEmpty(errorMsg)) {
            throw new FamilyResponseException(errorMsg, errorMsg);
        }

        // A TypeToken is needed because a generic Map type cannot be given as a plain class
        // literal. For content {"saveDirPath":"/mnt/sda1/dl"} the method returns "/mnt/sda1/dl",
        // and it returns null when the key is absent.
        Type type = new TypeToken<Map<String, String>>() {}.getType();
        Map<String, String> map = gson.fromJson(message.content, type);
        return map.get("saveDirPath");
    }
}
