/*
 * Builds a GET request for the play address of a family file's video and sends it, with session
 * headers, to a URI fixed from the platform host. The send method checks for cancellation and
 * requires a response body. It then parses the body into a VideoPlayUrlAnalysis and turns an
 * unsuccessful result into a FamilyResponseException carrying the server's code and message. The
 * constructor must run first because it sets the HTTP method and the query parameters that send
 * uses.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.VideoPlayUrlAnalysis;
import com.cn21.sdk.family.netapi.bean.ErrorMessage;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class VlcVideoUrlRequest extends RestfulRequest<VideoPlayUrlAnalysis> {
    
    private static final String ACTION_NAME = "family/file/vlcVideoUrl.action";
    /**
     * Computed once when the class loads, so it keeps whatever host platformServerHost() returned
     * at that moment.
     */
    public static final String REQUEST_URI  = FamilyConfig.platformServerHost() + ACTION_NAME;
    
    public VlcVideoUrlRequest(long familyId, long fileId,  Long definition)
    {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("fileId", String.valueOf(fileId));

        // definition is optional: when it is null, no parameter is sent under this key at all.
        if(definition != null)
        	setRequestParam("defintion", String.valueOf(definition));
    }
    
    @Override
    public VideoPlayUrlAnalysis send(Session session)
            throws FamilyResponseException, ClientProtocolException, IOException,
            CancellationException, IllegalArgumentException {
        // Headers are attached for ACTION_NAME before the request goes out, so this call has to
        // come before send(REQUEST_URI).
        addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);
        // Cancellation is checked after the send returns, so a cancelled request throws even if a
        // body arrived.
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (in == null) {
            throw new FamilyResponseException("No response content!");
        }
        final VideoPlayUrlAnalysis result = new VideoPlayUrlAnalysis();
        // The parser fills result in place from the stream; result.succeeded() then decides the
        // outcome, and on failure _error supplies the code and message for the exception.
        Analysis.parser(result, in);
        in.close();
        if (!result.succeeded()) {
            ErrorMessage error = result._error;
            throw new FamilyResponseException(error._code, error._message);
        }
        return result;
    }
}
