/*
 * Posts a command for an upload task to the plugin server host set in ECloudConfig, with the
 * command code and file ID carried only as headers. The constructor sets the headers, and
 * send(Session) then checks the host, posts, checks for cancellation, parses the JSON reply into a
 * GateWayMessage and looks up an error text for its result code. A non-empty text is thrown as an
 * ECloudResponseException; otherwise null is returned. The Session argument is not read.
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
 * 暂停正在上传路由器文件任务，
 *
 */
public class PauseUploadFileTaskRequest extends RestfulRequest<Void> {
    public PauseUploadFileTaskRequest(int command, String fileId) {
        super("POST");

        setHeader("command", String.valueOf(command));
        // Uri.encode percent-encodes the file ID before it is placed in a header value.
        setHeader("up_load_fileid", Uri.encode(fileId, "utf-8"));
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
                // An empty or null error text means the gateway reported success; only a non-empty
                // one fails the call.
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
        // T is inferred as RuntimeException at the call site, so the unchecked cast compiles and
        // the original throwable is thrown as it is. The return type only lets callers write throw
        // sneakyThrow(t) so the compiler sees that branch end.
        throw (T) thrown;
    }
}
