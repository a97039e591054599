/*
 * Posts a command with a source path and a target path, both percent-encoded into headers, to the
 * plugin server host configured in ECloudConfig. send(Session) requires that host to be non-empty,
 * posts, aborts with CancellationException if the request was cancelled in the meantime, and fails
 * when there is no body. The body is read as a string and parsed by Gson into a GateWayMessage,
 * and its result code is turned into an error text by GateWayErrorAnalysis. Any non-empty text is
 * thrown; otherwise null is returned.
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
 * 重命名路由器文件或文件夹
 *
 */
public class RenameGateWayLocalFileRequest extends RestfulRequest<Void>{
    public RenameGateWayLocalFileRequest(int command, String filePath, String newFilePath){
        super("POST");
        setHeader("command", String.valueOf(command));
        setHeader("filefullpath", Uri.encode(filePath, "utf-8"));
        setHeader("newfilefullpath", Uri.encode(newFilePath, "utf-8"));
    }

    @Override
    public Void send(Session session) {
        try {
            if (TextUtils.isEmpty(ECloudConfig.PLUGIN_SERVER_HOST)) {
                throw new ECloudResponseException("request uri is null");
            }
            InputStream in = send(ECloudConfig.PLUGIN_SERVER_HOST);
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
            // Checked and unchecked failures alike pass through sneakyThrow unchanged, so any
            // exception from posting, reading or parsing reaches the caller as itself rather than
            // wrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
