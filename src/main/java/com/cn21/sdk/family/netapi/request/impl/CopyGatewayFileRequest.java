/*
 * Sends a copy command to a gateway address that the caller supplies, naming the source file and
 * the target folder in POST headers. Both paths are URL-encoded as UTF-8 so that slashes, spaces
 * and non-ASCII characters become plain header text. An empty path is left out. send never uses
 * its Session; it reads the reply as JSON into GatewayMessage and turns any non-empty error text
 * from GatewayErrorAnalysis into FamilyResponseException. On success it returns null.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.family.netapi.bean.GatewayMessage;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class CopyGatewayFileRequest extends RestfulRequest<Void> {

    /**
     * Gateway address from the constructor, used as-is by send with no session signing.
     */
    private String mRequestUrl;

    /**
     * gateway的复制文件的请求
     * @param filefullpath 源文件路径
     * @param dirpath 目标文件夹路劲
     */
    public CopyGatewayFileRequest(String requestUrl, int command, String filefullpath, String dirpath,
                                  long familyId) throws IOException {
        super("POST");
        this.mRequestUrl = requestUrl;

        // 添加请求参数
        setHeader("command", String.valueOf(command));
        // 设置源文件绝对地址
        if (!TextUtils.isEmpty(filefullpath)) {
            // URLEncoder uses form encoding, so for example "/a b" becomes "%2Fa+b"; a space
            // becomes a plus sign, not %20.
            setHeader("filefullpath", URLEncoder.encode(filefullpath, "utf-8"));
        }
        // 设置目标文件夹绝对地址
        if (!TextUtils.isEmpty(dirpath)) {
            // Same encoding as the source path; a null or empty dirpath sends no dirpath header at
            // all.
            setHeader("dirpath", URLEncoder.encode(dirpath, "utf-8"));
        }
        setHeader("familyId", String.valueOf(familyId));

        // 添加gateway的公共参数
        addGatewayHeaders(command);
    }


    /**
     * 返回void
     */
    @Override
    public Void send(Session session)
            throws FamilyResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        // Fails before any network work when no gateway address was given.
        if (TextUtils.isEmpty(mRequestUrl)) {
            throw new FamilyResponseException("request uri is null");
        }

        // 向网关发送请求
        InputStream is = send(mRequestUrl);

        if (mbCancelled) {
            throw new CancellationException();
        }

        if (is == null) {
            throw new FamilyResponseException("No response content!");
        }

        // gate的返回消息解析
        String json = inputStream2String(is);
        GatewayMessage gatewayMessage = new Gson().fromJson(json, GatewayMessage.class);

        // 错误信息
        String errorMsg = GatewayErrorAnalysis.getErrorMesage(gatewayMessage.result);
        // Any non-empty text from GatewayErrorAnalysis is treated as failure and becomes both the
        // code and the message.
        if (!TextUtils.isEmpty(errorMsg)) {
            throw new FamilyResponseException(errorMsg, errorMsg);
        }

        return null;
    }

}
