/*
 * Creates a folder on a gateway through a POST to an address the caller supplies, putting the
 * parent path and the folder name in URL-encoded headers. Empty values are left out, while the
 * command and family id are always sent. send never uses its Session. It reads the reply as JSON
 * into GatewayMessage and throws FamilyResponseException when GatewayErrorAnalysis yields
 * non-empty text for its result. On success it returns null.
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

public class CreateGatewayFolderRequest extends RestfulRequest<Void> {

    /**
     * Gateway address from the constructor; empty or null makes send throw before any request.
     */
    private String mRequestUrl;

    /**
     * gateway上创建文件夹的请求
     * @param requestUrl 请求的url
     * @param filefullpath 创建文件夹的路径全名
     * @param filename 文件夹名字
     */
    public CreateGatewayFolderRequest(String requestUrl, int command, String filefullpath,
                                      String filename, long familyId) throws IOException {
        super("POST");
        this.mRequestUrl = requestUrl;

        // 添加请求参数
        setHeader("command", String.valueOf(command));
        // 设置文件夹绝对地址
        if (!TextUtils.isEmpty(filefullpath)) {
            // Form encoding in UTF-8 turns, for example, "a b/c" into "a+b%2Fc", so the path is
            // sent as safe header text.
            setHeader("filefullpath", URLEncoder.encode(filefullpath, "utf-8"));
        }
        // 设置文件名
        if (!TextUtils.isEmpty(filename)) {
            // The name is encoded the same way; a null or empty name sends no filename header.
            setHeader("filename", URLEncoder.encode(filename, "utf-8"));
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
        // Checked first so a missing address fails with a FamilyResponseException rather than
        // inside the HTTP layer.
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
        // Gson maps the JSON text onto GatewayMessage, and only its result field is read
        // afterwards.
        GatewayMessage gatewayMessage = new Gson().fromJson(json, GatewayMessage.class);

        // 错误信息
        String errorMsg = GatewayErrorAnalysis.getErrorMesage(gatewayMessage.result);
        if (!TextUtils.isEmpty(errorMsg)) {
            throw new FamilyResponseException(errorMsg, errorMsg);
        }

        // Reaching this line means the gateway reported no error; the Void result carries nothing.
        return null;
    }

}
