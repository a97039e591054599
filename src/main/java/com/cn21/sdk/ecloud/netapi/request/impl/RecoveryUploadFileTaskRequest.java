/*
 * Sends an upload-task command and file ID as headers in a POST to the plugin server host from
 * ECloudConfig, then reads the gateway's JSON reply. The order in send(Session) is fixed: reject
 * an empty host, post, drop the result if cancelled, treat a missing body as failure, then map
 * GateWayMessage.result through GateWayErrorAnalysis and throw any error text it returns. The
 * method yields null on success and ignores its Session argument.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.GateWayErrorAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.GateWayMessage;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 恢复正在上传路由器文件任务
 *
 */
public class RecoveryUploadFileTaskRequest extends RestfulRequest<Void> {
    public RecoveryUploadFileTaskRequest(int command, String fileId){
        super("POST");

        setHeader("command", String.valueOf(command));
        setHeader("up_load_fileid", Uri.encode(fileId, "utf-8"));
    }

    @Override
    public Void send(Session session) {
        try {
            if (TextUtils.isEmpty(ECloudConfig.PLUGIN_SERVER_HOST)) {
                throw new ECloudResponseException("request uri is null");
            }
            InputStream in = send(ECloudConfig.PLUGIN_SERVER_HOST);
            // Cancellation is checked only after the post returns, so the command may already have
            // reached the server; the reply is then discarded by throwing CancellationException.
            if (mbCancelled) {
                throw new CancellationException();
            }
    
            if (in == null) {
                throw new ECloudResponseException("No response content!");
            } else {
                String out = inputStream2String(in);
                GateWayMessage m = new Gson().fromJson(out, GateWayMessage.class);
                String errorMsg = GateWayErrorAnalysis.getErrorMesage(m.result);
                if (!TextUtils.isEmpty(errorMsg)) {
                    throw new ECloudResponseException(errorMsg);
                }
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
