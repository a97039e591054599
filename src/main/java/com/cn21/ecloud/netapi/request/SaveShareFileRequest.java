/*
 * Asks the server to save a shared item identified by shareId, passing the verify and access
 * codes, and returns the SaveFileResult parsed from the reply. saveShareFile follows a fixed
 * order: add the session's URL parameters, send, stop on cancellation, stop on a missing body,
 * parse with SaveFileResultParser, close the stream, then check the status.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.SaveFileResultParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.SaveFileResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SaveShareFileRequest extends ApiRequest {

    public SaveShareFileRequest(long shareId, String verifyCode, String accessCode) {
        super("GET");
        setRequestParam("shareId", String.valueOf(shareId));
        // Both codes are set whatever their value; no null or empty check is made before they are
        // added.
        setRequestParam("verifyCode", verifyCode);
        setRequestParam("accessCode", accessCode);
    }

    public SaveFileResult saveShareFile(ApiSession session)
            throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "saveShareFile.action");
        InputStream in = super.send("https://service.example/saveShareFile.action");
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (in == null) {
            throw new ECloudResponseException("No response content!");
        }
        SaveFileResultParser handler = new SaveFileResultParser();
        XmlParsers.parser(handler, in);
        in.close();
        // A failing status turns the server's code and message into an ECloudResponseException, so
        // saveFileResult is returned only for a successful reply.
        if (!handler.succeeded()) {
            throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
        }
        return handler.saveFileResult;
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return saveShareFile(apiSession);
    }
}
