/*
 * Posts a share of one file, with a message, to a microblog and ignores the reply; shareMicroblog
 * returns null unless the request is cancelled or the transport throws.
 */
package com.cn21.ecloud.netapi.request;

import android.text.TextUtils;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class MicroblogShareRequest extends ApiRequest {

//    POST
    public MicroblogShareRequest(long fileId, String msg, String microblogCode) {
        super("POST");
        // TextUtils.isEmpty is true for both null and "", so either value leaves microblogCode out
        // of the request.
        if (!TextUtils.isEmpty(microblogCode)) {
            setRequestParam("microblogCode", microblogCode);
        }
        setRequestParam("fileId", String.valueOf(fileId));
        setRequestParam("shareFileMsg", msg);
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return shareMicroblog(apiSession);
    }

    public Void shareMicroblog(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "microblogShareFile.action");
        InputStream in = super.send("https://service.example/microblogShareFile.action");
        // The reply is not parsed, so a failure the server reports in the body is not raised to
        // the caller by this method; the stream is closed before cancellation is checked.
        if(in != null)
            in.close();
        if(this.mbCancelled)
            throw new CancellationException();
        return null;
    }
}
