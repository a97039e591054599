/*
 * Requests a display share link for one file in a corporate or co-share space and returns only the
 * link text. Unlike the sibling requests, send(Session) does not return the whole parsed bean.
 * After ShareLink4ShowAnalysis reports success, it unwraps shareLink4Show.shareLink. A cancelled
 * call raises CancellationException, and an empty body or an error result raises
 * CorpResponseException.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.ShareLink4ShowAnalysis;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class CreateShareLink4ShowRequest extends RestfulRequest<String> {

    private static final String ACTION_NAME = "api/createShareLink4Show.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/createShareLink4Show.action";

    /**
     * fileSource is a long here and is sent as its decimal text. coshareId is boxed so that null
     * can leave it out.
     */
    public CreateShareLink4ShowRequest(long corpId, long fileId, long fileSource, Long coshareId) {
        super("GET");
        setRequestParam("fileId", String.valueOf(fileId));
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("fileSource", String.valueOf(fileSource));
        if (coshareId != null) {
            setRequestParam("coshareId", String.valueOf(coshareId));
        }

    }


    @Override
    public String send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);

        InputStream in = send(REQUEST_URI);

        if (mbCancelled) {
            throw new CancellationException();
        }

        if (in == null) {
            throw new CorpResponseException("No response content!");
        }
        ShareLink4ShowAnalysis fca = new ShareLink4ShowAnalysis();
        Analysis.parser(fca, in);

        in.close();

        if (fca.succeeded()) {
            // The class's String type parameter matches this unwrapped link, so callers receive no
            // other field of the response.
            return fca.shareLink4Show.shareLink;
        }
        throw new CorpResponseException(fca._error._code, fca._error._message);
    }

}
